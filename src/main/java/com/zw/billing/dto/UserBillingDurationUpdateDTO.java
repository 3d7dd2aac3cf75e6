/*
 * Bundles what an update of one user's billable durations needs: the user id, a remark, and the
 * durations before and after the update as maps keyed by BillingDeviceTypeEnum. It also carries
 * the UserBillingDurationDO rows to write. All fields are plain references with accessors, and no
 * derived value is computed.
 */
package com.zw.billing.dto;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.domain.UserBillingDurationDO;

import java.util.List;
import java.util.Map;

/**
 * Description  用户计费时长更新DTO
 */
public class UserBillingDurationUpdateDTO {

    /** 用户id **/
    private String userId;
    /** 备注 **/
    private String remark;
    /** 原始计费时长 **/
    private Map<BillingDeviceTypeEnum, Integer> sourceDuration;
    /** 更新后计费时长 **/
    private Map<BillingDeviceTypeEnum, Integer> updateDuration;
    /** 更新计费时长info **/
    private List<UserBillingDurationDO> updateDOList;

    public String getUserId() {
        return userId;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * sourceDuration and updateDuration share BillingDeviceTypeEnum keys, so a type's old and new
     * duration are read with the same key. The setters keep the caller's map objects, so any later
     * change to those maps shows through this DTO.
     */
    public Map<BillingDeviceTypeEnum, Integer> getSourceDuration() {
        return sourceDuration;
    }

    public Map<BillingDeviceTypeEnum, Integer> getUpdateDuration() {
        return updateDuration;
    }

    /**
     * The list is held by reference as well, and its rows are not checked against updateDuration
     * here.
     */
    public List<UserBillingDurationDO> getUpdateDOList() {
        return updateDOList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSourceDuration(Map<BillingDeviceTypeEnum, Integer> sourceDuration) {
        this.sourceDuration = sourceDuration;
    }

    public void setUpdateDuration(Map<BillingDeviceTypeEnum, Integer> updateDuration) {
        this.updateDuration = updateDuration;
    }

    public void setUpdateDOList(List<UserBillingDurationDO> updateDOList) {
        this.updateDOList = updateDOList;
    }
}
