/*
 * Records one change to a user's billable duration for a single device type. It keeps the balance
 * before and after the change, the change amount, a change-type code, a remark and the creation
 * time, all held as plain fields with accessors. Each instance stands for one history entry and is
 * linked to its balance only through userId and deviceType.
 */
package com.zw.billing.domain;

import java.time.LocalDateTime;

/**
 * Description 用户终端计费时长充值记录表DO
 */
public class UserBillingDurationRecordDO {

    /** 用户id **/
    private String userId;
    /** 设备类型，1:定位终端  2:智能视频终端  3.传感器终端 **/
    private Integer deviceType;
    /** 变更前计费时长 **/
    private Integer beforeValue;
    /** 变更后计费时长 **/
    private Integer afterValue;
    /** 变更值 **/
    private Integer durationValue;
    /** 变更类型 1:系统充值  2:续费  3:终端激活  4:历史数据 **/
    private Integer type;
    /** 备注 **/
    private String remark;
    /** 创建时间 **/
    private LocalDateTime createDataTime;

    public String getUserId() {
        return userId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    /**
     * beforeValue, afterValue and durationValue are set independently through their setters, and
     * no arithmetic relation between them is computed or checked in this class.
     */
    public Integer getBeforeValue() {
        return beforeValue;
    }

    public Integer getAfterValue() {
        return afterValue;
    }

    public Integer getDurationValue() {
        return durationValue;
    }

    /**
     * The codes follow the field comment: 1 system recharge, 2 renewal, 3 terminal activation, 4
     * historical data. Any other Integer is stored unchanged.
     */
    public Integer getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Being a LocalDateTime, the creation time carries no zone or offset, so its meaning depends
     * on the zone of whoever sets it.
     */
    public LocalDateTime getCreateDataTime() {
        return createDataTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setBeforeValue(Integer beforeValue) {
        this.beforeValue = beforeValue;
    }

    public void setAfterValue(Integer afterValue) {
        this.afterValue = afterValue;
    }

    public void setDurationValue(Integer durationValue) {
        this.durationValue = durationValue;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateDataTime(LocalDateTime createDataTime) {
        this.createDataTime = createDataTime;
    }
}
