/*
 * Request bean for the big data tree, holding the tree type, a flag for showing counts of valid
 * vehicles per node, and a billing device type filter list.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 大数据树接口入参
 * </p>
 */
public class BigDataTreeReq {
    /**
     * 表示 区域树或分组树： zones:区域树 ； orgs:组织树
     */
    private String type;

    /**
     * 显示树各节点有效车辆数,0:不显示，1：显示
     */
    private Integer showTreeCountFlag;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    public String getType() {
        return type;
    }

    /**
     * The documented values are 0 to hide counts and 1 to show them; nothing here rejects other
     * values, and null comes back if the flag is unset.
     */
    public Integer getShowTreeCountFlag() {
        return showTreeCountFlag;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShowTreeCountFlag(Integer showTreeCountFlag) {
        this.showTreeCountFlag = showTreeCountFlag;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
