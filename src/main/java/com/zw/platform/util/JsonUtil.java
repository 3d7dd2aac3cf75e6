package com.zw.platform.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON helpers.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The object as the class: itself when it is one, else converted from its JSON form (a JSON object or array).
     */
    public static <T> T cast(Object obj, Class<T> clazz) {
        return clazz.isInstance(obj) ? clazz.cast(obj) : JSON.toJavaObject((JSON) obj, clazz);
    }
}
