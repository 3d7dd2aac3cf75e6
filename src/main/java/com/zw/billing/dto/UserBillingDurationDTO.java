/*
 * Carries one user's billing durations with one field per terminal type: location, smart video and
 * sensor. UserBillingDurationDO holds the same data as one object per user and device type, so
 * building this DTO collapses up to three of those into a single object. All fields are wrappers
 * with plain accessors.
 */
package com.zw.billing.dto;

/**
 * Description  用户终端充值时长DTO
 */
public class UserBillingDurationDTO {

    /** 用户id **/
    private String userId;
    /** 定位终端 **/
    private Integer locationTerminalDuration;
    /** 智能视频终端 **/
    private Integer smartVideoTerminalDuration;
    /** 传感器终端 **/
    private Integer sensorTerminalDuration;

    public String getUserId() {
        return userId;
    }

    /**
     * Each duration is an Integer and stays null until set, so an unset value is distinct from a
     * balance of zero.
     */
    public Integer getLocationTerminalDuration() {
        return locationTerminalDuration;
    }

    public Integer getSmartVideoTerminalDuration() {
        return smartVideoTerminalDuration;
    }

    public Integer getSensorTerminalDuration() {
        return sensorTerminalDuration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLocationTerminalDuration(Integer locationTerminalDuration) {
        this.locationTerminalDuration = locationTerminalDuration;
    }

    public void setSmartVideoTerminalDuration(Integer smartVideoTerminalDuration) {
        this.smartVideoTerminalDuration = smartVideoTerminalDuration;
    }

    public void setSensorTerminalDuration(Integer sensorTerminalDuration) {
        this.sensorTerminalDuration = sensorTerminalDuration;
    }
}
