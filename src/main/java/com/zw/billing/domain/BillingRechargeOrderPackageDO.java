package com.zw.billing.domain;

import lombok.Data;

/**
 * A package bought in an order and how many times.
 */
@Data
public class BillingRechargeOrderPackageDO {
    private Long id;
    private String orderId;
    private String packageId;
    /**
     * In totals, duration and amount count once per unit of quantity.
     */
    private Integer quantity;
}
