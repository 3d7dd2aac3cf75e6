/*
 * Request bean for the monitor tree used when binding fences or routes; it holds the tree mode,
 * web type, a polling flag and a billing device type filter list, all null until set.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 绑定电子围栏/路线树接口入参
 * </p>
 */
public class BindFenceMonitorTreeReq {
    /**
     * 车辆分组树标志：0：企业；1：分组；2：ALL
     * 聚合：0：企业；1：分组；2：ALL（不显示行政区域）
     */
    private String type;

    /**
     * 网站类型
     */
    private Integer webType;

    /**
     * 是否轮询：0：否 1：是
     */
    private Integer isCarousel;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    /**
     * Type is a String even though its documented values 0, 1 and 2 are numeric, so comparisons
     * must use strings such as "2" rather than integers.
     */
    public String getType() {
        return type;
    }

    public Integer getWebType() {
        return webType;
    }

    /**
     * Documented as 0 for no polling and 1 for polling; it is null if the client omitted it.
     */
    public Integer getIsCarousel() {
        return isCarousel;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setType(String type) {
        this.type = type;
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
