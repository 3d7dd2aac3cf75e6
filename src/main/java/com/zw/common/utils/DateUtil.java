package com.zw.common.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Date helpers over java.time with cached formatters.
 */
public final class DateUtil {
    /** Zone for turning a {@link Date} into local time: the JVM's default. */
    public static final ZoneId DEFAULT_ZONE = ZoneId.systemDefault();

    private static final Map<String, DateTimeFormatter> FORMATTERS = new ConcurrentHashMap<>();

    private DateUtil() {
    }

    public static DateTimeFormatter getFormatter(String pattern) {
        // One formatter per pattern, shared by all threads since DateTimeFormatter is immutable.
        // An invalid pattern throws and is not cached.
        return FORMATTERS.computeIfAbsent(pattern, DateTimeFormatter::ofPattern);
    }

    /** Parses a yyyy-MM-dd date; throws DateTimeParseException on other text. */
    public static LocalDate parseLocalDate(String date) {
        return LocalDate.parse(date, getFormatter("yyyy-MM-dd"));
    }

    public static String format(Date date, String pattern) {
        // Uses the JVM's zone. A null date throws NullPointerException.
        return LocalDateTime.ofInstant(date.toInstant(), DEFAULT_ZONE).format(getFormatter(pattern));
    }

    /** Reads a date-time written in the given pattern and writes it as yyyy-MM-dd HH:mm:ss. */
    public static String formatDate(String date, String pattern) {
        // The pattern must carry a time: LocalDateTime.parse fails on text with only a date.
        return LocalDateTime.parse(date, getFormatter(pattern)).format(getFormatter("yyyy-MM-dd HH:mm:ss"));
    }
}
