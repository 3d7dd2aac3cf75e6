/*
 * Request bean for fuzzy searching the fence binding tree, carrying the tree type, search text,
 * match type and a billing device type filter list. It has no defaults or checks, so each getter
 * can return null.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 绑定电子栅栏树模糊查询参数
 * </p>
 */
public class BindFenceVehicleTreeFuzzyReq {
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
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    public String getType() {
        return type;
    }

    /**
     * Raw search text as received; no trimming or empty check happens here.
     */
    public String getQueryParam() {
        return queryParam;
    }

    public String getQueryType() {
        return queryType;
    }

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

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
