/*
 * Gives static access to the current user and request, so code outside Spring beans can use them.
 * The UserService that user lookups need is stored in a static field when Spring creates this
 * component, so getCurrentUser and getCurrentUserUuid work only after that. Each user lookup
 * starts from the name in the security context and yields null when there is no authentication.
 */
package com.zw.common;

import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.UserLdap;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The signed-in user and the current request, read from the security context.
 */
@Component
public class SystemHelper {

    private static UserService userService;

    public SystemHelper(UserService userService) {
        SystemHelper.userService = userService;
    }

    public static String getCurrentUsername() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // This is null only when there is no Authentication at all. An anonymous authentication
        // still gives a name, which getCurrentUser then looks up.
        return authentication == null ? null : authentication.getName();
    }

    public static UserLdap getCurrentUser() {
        String username = getCurrentUsername();
        return username == null ? null : userService.getUserByUsername(username);
    }

    public static String getCurrentUserUuid() {
        UserLdap user = getCurrentUser();
        return user == null ? null : user.getUuid();
    }

    public static boolean isAdmin() {
        // Admin is decided by the user name alone, not by authorities, and a null name gives
        // false.
        return "admin".equals(getCurrentUsername());
    }

    public static Locale getLocale() {
        return LocaleContextHolder.getLocale();
    }

    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // This is null outside a request-bound thread, and the cast assumes a servlet request.
        return attributes == null ? null : ((ServletRequestAttributes) attributes).getRequest();
    }
}
