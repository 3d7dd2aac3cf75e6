/*
 * Gathers the options for building an organization tree. These are a request type, flags for
 * adding monitor and online counts, an optional billing device type filter, flags for dropping
 * expired and empty organizations, and paging query options. The flags are primitive booleans, so
 * any flag a caller leaves unset reads false.
 */
package com.zw.billing.dto.rep;

import java.util.List;

/**
 * 获取组织树的请求类
 */
public class BillingOrgTreeReq {
  //请求类型
  private String type;
  //是否需要车辆个数
  private boolean needMonitorNum;
  //是否需要在线车辆个数
  private boolean needOnlineNum;
  //指定计费车辆类型
  private List<Integer> billingDeviceType;
  //是否过滤掉过期企业(true:过滤 false:不过滤)
  private boolean filterExpired;
  //分页查询时查询的相关类型
  private String queryType;
  //分页查询模糊查询的字段
  private String keyword;
  //是否大数据量
  private boolean isBigData;
  //是否需要过滤出现空目录
  private boolean needFilterOrg;


  public String getType() {
    return type;
  }

  public boolean isNeedMonitorNum() {
    return needMonitorNum;
  }

  public boolean isNeedOnlineNum() {
    return needOnlineNum;
  }

  /**
   * May be null when no type filter is supplied; the stored list is returned as is, not copied.
   */
  public List<Integer> getBillingDeviceType() {
    return billingDeviceType;
  }

  public boolean isFilterExpired() {
    return filterExpired;
  }

  public String getQueryType() {
    return queryType;
  }

  public String getKeyword() {
    return keyword;
  }

  /**
   * The getter isBigData and the setter setBigData together name a bean property called bigData.
   * Binders that follow JavaBeans naming therefore expect the key bigData rather than isBigData.
   */
  public boolean isBigData() {
    return isBigData;
  }

  public boolean isNeedFilterOrg() {
    return needFilterOrg;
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

  public void setBillingDeviceType(List<Integer> billingDeviceType) {
    this.billingDeviceType = billingDeviceType;
  }

  public void setFilterExpired(boolean filterExpired) {
    this.filterExpired = filterExpired;
  }

  public void setQueryType(String queryType) {
    this.queryType = queryType;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public void setBigData(boolean isBigData) {
    this.isBigData = isBigData;
  }

  public void setNeedFilterOrg(boolean needFilterOrg) {
    this.needFilterOrg = needFilterOrg;
  }
}
