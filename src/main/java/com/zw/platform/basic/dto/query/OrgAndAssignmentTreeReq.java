/*
 * Holds options for querying an organization or assignment tree as a mutable bean, with one getter
 * and setter per field. It does not extend MonitorTreeReq, so it carries none of that class's
 * fields. Only filterExpired starts true. Every other boolean starts false and the strings and
 * list start null, so counts, org and group filtering, and big-data mode stay off unless a caller
 * sets them.
 */
package com.zw.platform.basic.dto.query;

import java.util.List;

/**
 * <p>业务或者组织树查询通用类
 *
 */
public class OrgAndAssignmentTreeReq {
    /**
     * 0 车辆对应checkbox显示,1原生radio显示
     */
    private String type;

    // 是否需要监控对象数量
    private boolean needMonitorNum;

    // 是否需要在线数量
    private boolean needOnlineNum;

    /**
     * 分组 0 entname,1 grId;
     */
    private String queryType;

    /**
     * 查询关键字
     */
    private String keyword;

    /**
     * 是否是大数据
     */
    private boolean isBigData;

    // 是否过滤当前企业树
    private boolean needFilterOrg;

    // 是否过滤当前分组
    private boolean needFilterGroup;

    // 计费设备类型
    private List<Integer> billingDeviceType;

    // 是否过滤到期的车辆
    private boolean filterExpired = true;

    public String getType() {
        return type;
    }

    public boolean isNeedMonitorNum() {
        return needMonitorNum;
    }

    public boolean isNeedOnlineNum() {
        return needOnlineNum;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isBigData() {
        return isBigData;
    }

    public boolean isNeedFilterOrg() {
        return needFilterOrg;
    }

    public boolean isNeedFilterGroup() {
        return needFilterGroup;
    }

    /**
     * Returns the stored list, not a copy. It stays null until setBillingDeviceType is called.
     */
    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public boolean isFilterExpired() {
        return filterExpired;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNeedMonitorNum(boolean needMonitorNum) {
        this.needMonitorNum = needMonitorNum;
    }

    public void setNeedOnlineNum(boolean needOnlineNum) {
        this.needOnlineNum = needOnlineNum;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * This setter and the isBigData getter both map to the bean property bigData, not isBigData.
     */
    public void setBigData(boolean bigData) {
        isBigData = bigData;
    }

    public void setNeedFilterOrg(boolean needFilterOrg) {
        this.needFilterOrg = needFilterOrg;
    }

    public void setNeedFilterGroup(boolean needFilterGroup) {
        this.needFilterGroup = needFilterGroup;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }

    /**
     * Passing false turns off the expiry filter, which is on by default.
     */
    public void setFilterExpired(boolean filterExpired) {
        this.filterExpired = filterExpired;
    }
}
