/*
 * Request bean for the alarm tree lookup, carrying the tree type string and an optional billing
 * device type filter list; both stay null until set.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 报警管理树接口入参
 * </p>
 */
public class AlarmSearchTreeReq {
    /**
     * 表示 区域树或分组树： zones:区域树 ； organization:组织树
     */
    private String type;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    public String getType() {
        return type;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
