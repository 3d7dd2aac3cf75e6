/*
 * Each constant pairs a PaaS cloud path with its HTTP method, and full URLs come from a static map
 * shared by all constants. assembleUrl must run with the base address before getUrl is used. Until
 * then getUrl returns null, because the map has no entry for that name. Calling assembleUrl again
 * overwrites every entry with the new base.
 */
package com.zw.forklift_1.constant;

import com.zw.common.UrlConvert;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * 叉车 PaaS 云平台接口定义
 */
public enum ForkliftPaasCloudUrlEnum implements UrlConvert {

    FORKLIFT_ALARM_QUERY("/forklift/alarm/list", HttpMethod.POST),
    FORKLIFT_ALARM_DETAIL("/forklift/alarm/detail", HttpMethod.GET),
    FORKLIFT_DRIVER_WORK("/forklift_1/driver/work/statistic", HttpMethod.POST),
    FORKLIFT_DRIVER_WORK_DETAIL("/forklift_1/driver/work/detail", HttpMethod.POST),

    FORKLIFT_VEHICLE_WORK("/forklift_1/work/statistic", HttpMethod.POST),
    FORKLIFT_VEHICLE_WORK_DETAIL("/forklift_1/work/detail", HttpMethod.POST),
    FORKLIFT_WORK_STATISTIC_DAILY("/forklift_1/work/daily", HttpMethod.POST),
    FORKLIFT_TBOX_FAULT_CODE_QUERY("/forklift/TBox/fault_code/list", HttpMethod.POST),
    FORKLIFT_TBOX_ORIGINAL_DATA_QUERY("/forklift/TBox/original_data/list", HttpMethod.POST);

    /**
     * Maps each constant's name to its full URL and is sized to the number of constants.
     */
    private static final Map<String, String> API_URL = new HashMap<>(ForkliftPaasCloudUrlEnum.values().length);

    ForkliftPaasCloudUrlEnum(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    private final String path;

    private final HttpMethod httpMethod;

    public static void assembleUrl(String address) {
        for (ForkliftPaasCloudUrlEnum value : ForkliftPaasCloudUrlEnum.values()) {
            // The address and path are joined as they are, so a base ending in "/" gives a double
            // slash before paths such as "/forklift/alarm/list".
            API_URL.put(value.name(), address + value.getPath());
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getUrl() {
        return API_URL.get(name());
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
