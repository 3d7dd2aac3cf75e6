/*
 * Holds the parameters of a monitor-state tree query in a mutable bean whose setters store values
 * unchanged and whose getters return them, with no validation or defaults.
 */
package com.zw.platform.basic.dto.query;

import java.util.List;

/**
 * 监控状态车辆树查询
 */
public class MonitorStateTreeQuery {

    /**
     * Being primitive, type and webType read as 0 when never set, which matches none of the listed
     * type codes 1 to 3.
     */
    private int type;//请求类型 type=1 车辆组普通结构树 type=2 车辆组聚类树
    // type=3 车辆 国标版
    private int webType;
    private String queryParam;
    private String devType;//2表示视频设备查询
    /**
     * Boxed, so unlike the int fields it stays null when the caller never sets it.
     */
    private Integer isCarousel;
    private List<Integer> billingDeviceType;

    public int getType() {
        return type;
    }

    public int getWebType() {
        return webType;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public String getDevType() {
        return devType;
    }

    public Integer getIsCarousel() {
        return isCarousel;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setIsCarousel(Integer isCarousel) {
        this.isCarousel = isCarousel;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through the getter.
     */
    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
