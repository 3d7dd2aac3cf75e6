package com.zw.platform.util.common;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Between beans and the string maps of Redis hashes.
 */
public final class MapUtil {
    private MapUtil() {
    }

    /** The bean with the map's values, converted to the properties' types. */
    public static <T> T mapToObj(Map<String, String> map, Class<T> clazz) {
        // The map goes through a JSON string so that fastjson converts each string value to the
        // property's type, for example "1" to an Integer.
        return JSON.parseObject(JSON.toJSONString(map), clazz);
    }

    /** The bean's non-null properties as strings. */
    public static Map<String, String> objToMap(Object obj) {
        Map<String, String> map = new HashMap<>();
        ((JSONObject) JSON.toJSON(obj)).forEach((key, value) -> {
            // Null properties are left out rather than being stored as the text "null".
            if (value != null) {
                map.put(key, String.valueOf(value));
            }
        });
        return map;
    }
}
