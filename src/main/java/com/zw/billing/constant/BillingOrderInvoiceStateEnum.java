package com.zw.billing.constant;

/**
 * State of an invoice application; once issued it is 2.
 */
public enum BillingOrderInvoiceStateEnum {

    /**
     * 已申请
     */
    REQUESTED(1);

    /**
     * A boxed Integer: compare it with equals, not ==.
     */
    private final Integer state;

    BillingOrderInvoiceStateEnum(Integer state) {
        this.state = state;
    }

    public Integer getState() {
        return state;
    }
}
