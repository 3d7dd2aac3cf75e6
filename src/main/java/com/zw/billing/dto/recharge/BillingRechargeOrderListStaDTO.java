/*
 * Carries summary figures for an order list as boxed Integers: the order count, the total order
 * amount and the total payment amount. It also offers a factory for an instance with every figure
 * at zero.
 */
package com.zw.billing.dto.recharge;

public class BillingRechargeOrderListStaDTO {

    /**
     * 订单数量
     */
    private Integer orderNum;

    /**
     * 订单总金额
     */
    private Integer amount;

    /**
     * 支付总金额
     */
    private Integer paymentAmount;


    /**
     * Returns a new instance with all three totals set to 0 instead of null. Callers can then add
     * to the totals or show them without null checks when no orders match.
     */
    public static BillingRechargeOrderListStaDTO getDefaultStaDTO(){
        BillingRechargeOrderListStaDTO statisticDTO = new BillingRechargeOrderListStaDTO();
        statisticDTO.setOrderNum(0);
        statisticDTO.setAmount(0);
        statisticDTO.setPaymentAmount(0);
        return statisticDTO;
    }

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
