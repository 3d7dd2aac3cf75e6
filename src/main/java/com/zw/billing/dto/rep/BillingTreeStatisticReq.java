/*
 * Holds the parameters for a billing organization-tree statistic: the requesting page code, an
 * optional list of billing device types, and a flag for skipping expired organizations. The page
 * code and the list may be null, while the primitive flag defaults to false.
 */
package com.zw.billing.dto.rep;

import java.util.List;

/**
 * @Description: 计费平台企业树统计参数
 **/
public class BillingTreeStatisticReq {

    //请求来源页面
    private Integer webType;

    //指定计费车辆类型
    private List<Integer> billingDeviceType;

    //是否过滤掉过期企业(true:过滤 false:不过滤)
    private boolean filterExpired;

    public Integer getWebType() {
        return webType;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public boolean isFilterExpired() {
        return filterExpired;
    }

    public void setWebType(Integer webType) {
        this.webType = webType;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }

    public void setFilterExpired(boolean filterExpired) {
        this.filterExpired = filterExpired;
    }
}
