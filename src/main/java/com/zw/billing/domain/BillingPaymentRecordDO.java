/*
 * Records one payment callback against an order: the transaction id, the paid amount, the trade
 * state as text and the raw callback data.
 */
package com.zw.billing.domain;

public class BillingPaymentRecordDO {

    /**
     * Sits next to orderId, so a single record links a transaction to its order.
     */
    private String transactionId;

    /**订单Id*/
    private String orderId;

    /**支付金额*/
    private Integer amount;
    /**支付状态*/
    private String tradeState;
    /**回调数据*/
    private String wechatCallbackData;

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getWechatCallbackData() {
        return wechatCallbackData;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public void setWechatCallbackData(String wechatCallbackData) {
        this.wechatCallbackData = wechatCallbackData;
    }
}
