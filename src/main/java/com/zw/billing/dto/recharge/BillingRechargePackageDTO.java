package com.zw.billing.dto.recharge;

import lombok.Data;

/**
 * A recharge package as offered to users: days and the amount in yuan.
 */
@Data
public class BillingRechargePackageDTO {
    private String id;
    private Integer duration;
    /**
     * Yuan with a fraction, e.g. 12.5. The same price in fen is 1250.
     */
    private Double amount;
}
