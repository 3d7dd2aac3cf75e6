/*
 * Maps the transaction JSON returned by the WeChat Pay platform onto Java fields through Jackson.
 * Each @JsonProperty names the snake_case key a field binds to. For example, out_trade_no fills
 * tranId, the platform's own order number, while transaction_id fills wechatTranId, WeChat's
 * voucher number. The nested amount object binds to WechatAmount, so the money figures arrive as a
 * separate object rather than as top-level fields.
 */
package com.zw.billing.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Description 微信平台返回的交易信息数据
 */
public class WechatTransactionDTO {

    /** 微信平台的交易凭证号 **/
    @JsonProperty("transaction_id")
    private String wechatTranId;
    /** 平台的订单号 **/
    @JsonProperty("out_trade_no")
    private String tranId;
    /** 商户号 **/
    @JsonProperty("mchid")
    private String merchantId;
    /** 交易状态 **/
    @JsonProperty("trade_state")
    private String tradeState;
    /** 交易状态描述 **/
    @JsonProperty("trade_state_desc")
    private String tradeStateDesc;
    /** 交易支付成功时间 **/
    @JsonProperty("success_time")
    private String successTime;
    /** 订单金额 **/
    private WechatAmount amount;

    public String getWechatTranId() {
        return wechatTranId;
    }

    public String getTranId() {
        return tranId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getTradeStateDesc() {
        return tradeStateDesc;
    }

    /**
     * successTime stays the raw string from the JSON and is not parsed into a date-time, so
     * callers must parse it themselves.
     */
    public String getSuccessTime() {
        return successTime;
    }

    public WechatAmount getAmount() {
        return amount;
    }

    /**
     * Each annotated setter repeats the key already on its field, so both name the same JSON
     * property. When renaming a key, keep the field and setter annotations identical.
     */
    @JsonProperty("transaction_id")
    public void setWechatTranId(String wechatTranId) {
        this.wechatTranId = wechatTranId;
    }

    @JsonProperty("out_trade_no")
    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    @JsonProperty("mchid")
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    @JsonProperty("trade_state")
    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    @JsonProperty("trade_state_desc")
    public void setTradeStateDesc(String tradeStateDesc) {
        this.tradeStateDesc = tradeStateDesc;
    }

    @JsonProperty("success_time")
    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }

    public void setAmount(WechatAmount amount) {
        this.amount = amount;
    }

    /**
     * Declared static so that Jackson can create it without an outer WechatTransactionDTO
     * instance. payerTotal and total are primitive ints, so a key missing from the JSON leaves 0
     * rather than null.
     */
    public static class WechatAmount {
        /** 支付金额 **/
        @JsonProperty("payer_total")
        private int payerTotal;
        /** 订单总金额 **/
        @JsonProperty("total")
        private int total;
        /** 货币类型 **/
        @JsonProperty("currency")
        private String currency;
        /** 支付货币单位 **/
        @JsonProperty("payer_currency")
        private String payerCurrency;

        @JsonProperty("payer_total")
        public void setPayerTotal(int payerTotal) {
            this.payerTotal = payerTotal;
        }

        @JsonProperty("total")
        public void setTotal(int total) {
            this.total = total;
        }

        @JsonProperty("currency")
        public void setCurrency(String currency) {
            this.currency = currency;
        }

        @JsonProperty("payer_currency")
        public void setPayerCurrency(String payerCurrency) {
            this.payerCurrency = payerCurrency;
        }

        /**
         * payer_total is the amount the payer paid and total is the order total. Neither is
         * checked against the other here.
         */
        public int getPayerTotal() {
            return payerTotal;
        }

        public int getTotal() {
            return total;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPayerCurrency() {
            return payerCurrency;
        }
    }
}
