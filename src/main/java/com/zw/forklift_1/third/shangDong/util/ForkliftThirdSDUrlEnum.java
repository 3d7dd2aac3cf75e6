/*
 * Lists the remote interface's endpoints as relative paths with their HTTP method, and resolves
 * full urls through a static name-to-url table. getUrl gives null for every constant until
 * assembleUrl has filled that table from a base address.
 */
package com.zw.forklift_1.third.shangDong.util;

import com.zw.common.UrlConvert;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * 统一的url路径管理枚举
 * 使用ForkliftThirdSDUrlEnum#assembleUrl(String address)方法批量拼接完整url
 */
public enum ForkliftThirdSDUrlEnum implements UrlConvert {
    /**
     * 接入认证
     */
    FORKLIFT_THIRD_GET_TOKEN("/api/gettoken", HttpMethod.POST),
    /**
     * 叉车信息同步
     */
    FORKLIFT_THIRD_SAVE_INFO("/api/exteinterface/access/savefirklift", HttpMethod.POST),
    /**
     * 驾驶员信息同步
     */
    FORKLIFT_THIRD_SAVE_PERSON("/api/exteinterface/access/saveperson", HttpMethod.POST),
    /**
     * 巡检信息同步
     */
    FORKLIFT_THIRD_SAVE_PATROL_INSPECTION("/api/exteinterface/access/savepatrolinspection", HttpMethod.POST),
    /**
     * 报警统计信息同步
     */
    FORKLIFT_THIRD_SAVE_WARN("/api/exteinterface/access/saveforkliftwarn", HttpMethod.POST),
    /**
     * 电子栅栏信息同步
     */
    FORKLIFT_THIRD_SAVE_ELECTRONIC_FENCE("/api/exteinterface/access/saveelectronicfence", HttpMethod.POST),
    /**
     * 叉车绑定栅栏
     */
    FORKLIFT_THIRD_SAVE_WORK_AREA("/api/exteinterface/access/saveforkliftelecfence", HttpMethod.POST);

    private final String path;

    private final HttpMethod httpMethod;

    ForkliftThirdSDUrlEnum(final String path, final HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    /**
     * Shared by all constants and keyed by constant name; a plain HashMap that stays empty until
     * assembleUrl runs.
     */
    private static final Map<String, String> API_URL = new HashMap<>(ForkliftThirdSDUrlEnum.values().length);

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
        return this.httpMethod;
    }

    /**
     * 拼接url
     */
    public static void assembleUrl(String address) {
        for (ForkliftThirdSDUrlEnum value : ForkliftThirdSDUrlEnum.values()) {
            // Plain concatenation: base X gives X/api/gettoken for the token entry, while a base
            // ending in a slash yields a double slash; a later call replaces every entry.
            API_URL.put(value.name(), address + value.getPath());
        }
    }
}
