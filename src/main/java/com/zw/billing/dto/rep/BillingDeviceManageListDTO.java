/*
 * Represents one row of a billing device management list. A row combines a monitor's id, name and
 * type, its organization and assignment, its device and SIM card numbers, and its billing type,
 * expiry state and dates. The dates are plain strings, so their format is whatever the producer
 * writes, and nothing here parses or checks them. There is no logic: each field is reached only
 * through its getter and setter.
 */
package com.zw.billing.dto.rep;

public class BillingDeviceManageListDTO {
  private String key;
  private String configId;
  private String monitorId;
  private String monitorName;
  private String monitorType;
  private String orgId;
  private String orgName;
  private String assignmentName;
  private String assignmentId;
  private String deviceNumber;
  private String simCardNumber;
  private Integer billingDeviceType;
  private Integer expireState;
  private String billingDate;
  private String expireDate;
  private String createDateTime;

  /**
   * The row key is kept apart from configId and monitorId; nothing here derives it from them.
   */
  public String getKey() {
    return key;
  }

  public String getConfigId() {
    return configId;
  }

  public String getMonitorId() {
    return monitorId;
  }

  public String getMonitorName() {
    return monitorName;
  }

  public String getMonitorType() {
    return monitorType;
  }

  public String getOrgId() {
    return orgId;
  }

  public String getOrgName() {
    return orgName;
  }

  public String getAssignmentName() {
    return assignmentName;
  }

  public String getAssignmentId() {
    return assignmentId;
  }

  public String getDeviceNumber() {
    return deviceNumber;
  }

  public String getSimCardNumber() {
    return simCardNumber;
  }

  /**
   * The Integer code is passed through unchecked. No range is enforced in this class, and null is
   * possible, as it is for expireState.
   */
  public Integer getBillingDeviceType() {
    return billingDeviceType;
  }

  public Integer getExpireState() {
    return expireState;
  }

  /**
   * Returns the exact string stored. Comparing it with expireDate here would be a text comparison,
   * not a date comparison.
   */
  public String getBillingDate() {
    return billingDate;
  }

  public String getExpireDate() {
    return expireDate;
  }

  public String getCreateDateTime() {
    return createDateTime;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setConfigId(String configId) {
    this.configId = configId;
  }

  public void setMonitorId(String monitorId) {
    this.monitorId = monitorId;
  }

  public void setMonitorName(String monitorName) {
    this.monitorName = monitorName;
  }

  public void setMonitorType(String monitorType) {
    this.monitorType = monitorType;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public void setAssignmentName(String assignmentName) {
    this.assignmentName = assignmentName;
  }

  public void setAssignmentId(String assignmentId) {
    this.assignmentId = assignmentId;
  }

  public void setDeviceNumber(String deviceNumber) {
    this.deviceNumber = deviceNumber;
  }

  public void setSimCardNumber(String simCardNumber) {
    this.simCardNumber = simCardNumber;
  }

  public void setBillingDeviceType(Integer billingDeviceType) {
    this.billingDeviceType = billingDeviceType;
  }

  public void setExpireState(Integer expireState) {
    this.expireState = expireState;
  }

  public void setBillingDate(String billingDate) {
    this.billingDate = billingDate;
  }

  public void setExpireDate(String expireDate) {
    this.expireDate = expireDate;
  }

  public void setCreateDateTime(String createDateTime) {
    this.createDateTime = createDateTime;
  }
}
