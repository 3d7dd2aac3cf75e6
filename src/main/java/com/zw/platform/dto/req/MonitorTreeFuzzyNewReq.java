/*
 * Request bean for fuzzy searching the monitor tree, the widest of these fuzzy requests. Besides
 * tree type, search text and match type, it adds device type, web type, a polling flag and a
 * billing device type filter list. Every field is a nullable object with a plain getter and
 * setter.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 监控树模糊查询参数
 * </p>
 */
public class MonitorTreeFuzzyNewReq {
    /**
     * 表示 区域树或分组树
     */
    private String type;

    /**
     * 查询参数
     */
    private String queryParam;

    /**
     *   模糊匹配类型
     */
    private String queryType;

    /**
     * 机构树中返回前端是否拥有所有产品使能需要
     */
    private String deviceType;

    /**
     * 网站类型
     */
    private Integer webType;

    /**
     * 是否轮询，0：查所有，用户监控对象能力；1：查有效的车辆
     */
    private Integer isCarousel;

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

    public String getQueryType() {
        return queryType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Integer getWebType() {
        return webType;
    }

    /**
     * Documented meaning: 0 queries all monitored objects and 1 only valid vehicles. Null is
     * possible and is not mapped to either value here.
     */
    public Integer getIsCarousel() {
        return isCarousel;
    }

    /**
     * Returned without copying, so a caller still sees the difference between an empty list and a
     * null list.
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

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setWebType(Integer webType) {
        this.webType = webType;
    }

    public void setIsCarousel(Integer isCarousel) {
        this.isCarousel = isCarousel;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
