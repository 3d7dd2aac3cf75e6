/*
 * Mutable request bean for a fuzzy search over the alarm monitor tree. Each private field has a
 * plain getter and setter with no default or validation, so any field the client leaves out reads
 * as null.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 报警管理树查询参数
 * </p>
 */
public class AlarmSeaMonitorTreeFuzzyReq {
    /**
     * 表示 区域树或分组树
     */
    private String type;

    /**
     * 查询参数
     */
    private String queryParam;

    /**
     * 机构树中返回前端是否拥有所有产品使能需要
     */
    private String deviceType;

    /**
     * 网站类型
     */
    private Integer webType;

    /**
     *   模糊匹配类型
     */
    private String queryType;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    public String getType() {
        return type;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * This is a boxed Integer, so code that unboxes it must handle null when the client omitted
     * webType.
     */
    public Integer getWebType() {
        return webType;
    }

    public String getQueryType() {
        return queryType;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes this
     * request.
     */
    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setWebType(Integer webType) {
        this.webType = webType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
