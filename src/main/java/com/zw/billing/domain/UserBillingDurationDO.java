/*
 * Stores the billable duration balance that one user holds for one device type, one object per
 * user and type pair. UserBillingDurationUpdateDTO carries lists of these as the rows to write.
 */
package com.zw.billing.domain;

/**
 * Description 用户终端计费时长表DO
 */
public class UserBillingDurationDO {

    /** 用户id **/
    private String userId;
    /** 设备类型，1:定位终端  2:智能视频终端  3.传感器终端 **/
    private Integer deviceType;
    /** 计费时长 **/
    private Integer durationValue;

    public UserBillingDurationDO() {
    }

    /**
     * Fills all three fields in one call. The no-argument constructor leaves each field null, to
     * be populated through the setters.
     */
    public UserBillingDurationDO(String userId, Integer deviceType, Integer durationValue) {
        this.userId = userId;
        this.deviceType = deviceType;
        this.durationValue = durationValue;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public Integer getDurationValue() {
        return durationValue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setDurationValue(Integer durationValue) {
        this.durationValue = durationValue;
    }
}
