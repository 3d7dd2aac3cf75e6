package com.zw.platform.basic.service;

import com.zw.common.SystemHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Gives a service the address of the client whose request it serves.
 */
public interface IpAddressService {

    default String getIpAddress() {
        HttpServletRequest request = SystemHelper.getRequest();
        // Outside a request, such as in a scheduled task, the loopback address is reported.
        if (request == null) {
            return "127.0.0.1";
        }
        String forwarded = request.getHeader("X-Forwarded-For");
        // Of a proxy chain "client, proxy1, proxy2" the first entry, the client, is taken.
        return StringUtils.isNotBlank(forwarded) ? forwarded.split(",")[0].trim() : request.getRemoteAddr();
    }
}
