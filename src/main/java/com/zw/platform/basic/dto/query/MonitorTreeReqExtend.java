/*
 * Adds tree-query switches to MonitorTreeReq as plain mutable fields, each with a getter and
 * setter. needFilterOrg, filterExpired and needFilterEmptyGroup start true, while the other
 * booleans start false and billingDeviceType starts null. A builder that never touches one of
 * these filters therefore leaves it switched on.
 */
package com.zw.platform.basic.dto.query;

import java.util.List;

/**
 * <p>Description: 目录树请求参数扩展类</p>
 */
public class MonitorTreeReqExtend extends MonitorTreeReq{

    private boolean needFilterOrg = true;

    private boolean isBigData;

    /**
     * 计费设备类型
     */
    private List<Integer> billingDeviceType;

    // 是否返回全部
    private boolean isReturnAll;

    // 是否过滤到期、已过期的车辆
    private boolean filterExpired = true;

    // 是否过滤空分组
    private boolean needFilterEmptyGroup = true;

    // 是否只查询企业树
    private boolean onlyOrgTree;

    public boolean isNeedFilterOrg() {
        return needFilterOrg;
    }

    public boolean isBigData() {
        return isBigData;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this request.
     */
    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public boolean isReturnAll() {
        return isReturnAll;
    }

    public boolean isFilterExpired() {
        return filterExpired;
    }

    public boolean isNeedFilterEmptyGroup() {
        return needFilterEmptyGroup;
    }

    public boolean isOnlyOrgTree() {
        return onlyOrgTree;
    }

    public void setNeedFilterOrg(boolean needFilterOrg) {
        this.needFilterOrg = needFilterOrg;
    }

    /**
     * Both accessors map to the bean property bigData, even though the field is named isBigData.
     */
    public void setBigData(boolean bigData) {
        isBigData = bigData;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }

    public void setReturnAll(boolean returnAll) {
        isReturnAll = returnAll;
    }

    public void setFilterExpired(boolean filterExpired) {
        this.filterExpired = filterExpired;
    }

    public void setNeedFilterEmptyGroup(boolean needFilterEmptyGroup) {
        this.needFilterEmptyGroup = needFilterEmptyGroup;
    }

    public void setOnlyOrgTree(boolean onlyOrgTree) {
        this.onlyOrgTree = onlyOrgTree;
    }
}
