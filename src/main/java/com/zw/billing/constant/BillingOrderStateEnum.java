/*
 * Lists recharge order states 0 unpaid, 1 completed and 2 invalid, each with a remark label, plus
 * static helpers that check a stored integer state or turn it into its label.
 */
package com.zw.billing.constant;

import java.util.Objects;

public enum BillingOrderStateEnum {

    /**
     * 待支付
     */
    UNPAID(0, "待支付"),

    /**
     * 已完成
     */
    SUCCESS(1, "已完成"),

    /**
     * 失效
     */
    FAILED(2, "失效");

    private Integer state;

    private String remark;

    BillingOrderStateEnum(Integer state, String remark) {
        this.state = state;
        this.remark = remark;
    }

    public Integer getState() {
        return state;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A null or unlisted code, such as 3, gives false.
     */
    public static boolean isContainsState(Integer state){
        if (Objects.isNull(state)){
            return false;
        }

        for (BillingOrderStateEnum e : BillingOrderStateEnum.values()) {
            if (e.getState().equals(state)){
                return true;
            }
        }
        return false;
    }

    /**
     * Gives an empty string, not null, for a null or unlisted state, so the result can go straight
     * into display text; state 1 yields the completed label.
     */
    public static String getStateRemark(Integer state){
        if (Objects.isNull(state)){
            return "";
        }

        for (BillingOrderStateEnum orderStateEnum : BillingOrderStateEnum.values()) {
            if (orderStateEnum.getState().equals(state)){
                return orderStateEnum.getRemark();
            }
        }
        return "";
    }
}
