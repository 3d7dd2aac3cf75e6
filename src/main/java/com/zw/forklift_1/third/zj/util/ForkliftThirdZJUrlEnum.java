/*
 * Pairs each third-party forklift endpoint with its HTTP method and relative path, and builds full
 * URLs from a base address. getUrl returns null for every constant until assembleUrl has been
 * called.
 */
package com.zw.forklift_1.third.zj.util;

import com.zw.common.UrlConvert;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

public enum ForkliftThirdZJUrlEnum implements UrlConvert {


    FORKLIFT_DEVICE_SYNC("/threeParty/v2/deviceExSyncService", HttpMethod.POST);

    /**
     * Full request URLs keyed by constant name, filled by {@link #assembleUrl(String)}.
     */
    private static final Map<String, String> API_URL = new HashMap<>(values().length);

    private final String path;
    private final HttpMethod httpMethod;

    ForkliftThirdZJUrlEnum(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getUrl() {
        return API_URL.get(this.name());
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }


    /**
     * Joins the address and path directly, so an address ending in "/" gives a double slash before
     * "threeParty". A later call overwrites the URLs from an earlier one.
     */
    public static void assembleUrl(String address) {
        for (ForkliftThirdZJUrlEnum value : ForkliftThirdZJUrlEnum.values()) {
            API_URL.put(value.name(), address + value.getPath());
        }
    }

}
