/*
 * Request bean for monitor tree statistics, holding the web type and a billing device type filter
 * list.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 监控树统计接口入参
 * </p>
 */
public class MonitorTreeStatisticReq {
    /**
     * 网站类型，传99为大数据专用
     */
    private Integer webType;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    /**
     * The documented value 99 selects the big data variant; the field is a nullable Integer with
     * no default.
     */
    public Integer getWebType() {
        return webType;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setWebType(Integer webType) {
        this.webType = webType;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
