package com.zw.common.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Messages of i18n/messages*.properties; an unknown key gives the key itself.
 */
public final class LocalMsgUtil {
    private LocalMsgUtil() {
    }

    public static String getMessage(String key, Locale locale) {
        try {
            // Falls back through the bundle's parent chain to messages.properties when the locale
            // has no file of its own.
            return ResourceBundle.getBundle("i18n/messages", locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The message in the current locale with its {0}, {1} ... filled. */
    public static String getMessage(String key, Object... args) {
        // MessageFormat treats single quotes as escapes, so a message needs '' for one quote.
        return MessageFormat.format(getMessage(key, LocaleContextHolder.getLocale()), args);
    }
}
