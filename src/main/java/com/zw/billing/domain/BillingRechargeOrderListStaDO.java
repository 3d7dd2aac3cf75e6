/*
 * Holds summary figures for a list of recharge orders: an order count, a summed duration and a
 * payment total in fen, read and written through plain accessors.
 */
package com.zw.billing.domain;

/**
 * Description 计费订单列表统计DO
 */
public class BillingRechargeOrderListStaDO {

    /** 订单总数 **/
    private Integer orderNum = 0;
    /** 时长 **/
    private Integer amount;
    /** 支付金额(分) **/
    private Integer paymentAmount;

    /**
     * orderNum starts at 0, so an object that is never populated still reports zero orders, while
     * amount and paymentAmount stay null until they are set.
     */
    public Integer getOrderNum() {
        return orderNum;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getPaymentAmount() {
        return paymentAmount;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setPaymentAmount(Integer paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
