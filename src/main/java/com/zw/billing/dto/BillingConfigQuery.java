/*
 * Carries the filters for querying platform billing data, adding terminal type, expiry state,
 * group type and group id to the paging and query fields inherited from BaseQueryBean. Each filter
 * is a nullable wrapper or String, so an unset filter can be told apart from a zero code.
 */
package com.zw.billing.dto;

import com.zw.common.domain.BaseQueryBean;

/**
 * Description 平台计费接口查询条件实体
 */
public class BillingConfigQuery extends BaseQueryBean {

    /** 计费终端类型 1：定位终端 2：智能视频终端 3：传感器终端 **/
    private Integer billingDeviceType;
    /** 过期状态 0：未过期 1：即将过期 2：已过期 3：未开通 4：定位终端免费 **/
    private Integer expireState;
    /** 分组类型 1：所有企业 2：服务商 3：企业 **/
    private Integer groupType;
    /** 分组id **/
    private String groupId;

    public Integer getBillingDeviceType() {
        return billingDeviceType;
    }

    /**
     * The expiry codes 0 to 4 follow the field comment. Nothing in this class checks the range,
     * and 0 means not expired rather than no filter.
     */
    public Integer getExpireState() {
        return expireState;
    }

    /**
     * groupType and groupId are stored separately, and no rule here ties a group id to a
     * particular group type.
     */
    public Integer getGroupType() {
        return groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setBillingDeviceType(Integer billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }

    public void setExpireState(Integer expireState) {
        this.expireState = expireState;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
