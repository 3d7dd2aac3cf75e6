/*
 * Describes one quick-recharge package for a terminal: the device type it applies to, the duration
 * it grants and its price in fen, held as a plain bean.
 */
package com.zw.billing.domain;

/**
 * Description 终端快捷充值DO
 */
public class BillingRechargePackageDO {

    /** id **/
    private String id;
    /** 设备类型 1=定位终端  2=智能视频终端  3=传感器终端 **/
    private Integer deviceType;
    /** 时长 **/
    private Integer duration;
    /** 金额(分) **/
    private Integer amount;

    public String getId() {
        return id;
    }

    /**
     * Uses the codes given in the field comment (1, 2 or 3), but the setter stores any Integer as
     * passed, null included, without range checks.
     */
    public Integer getDeviceType() {
        return deviceType;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
