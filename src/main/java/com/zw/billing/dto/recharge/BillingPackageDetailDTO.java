package com.zw.billing.dto.recharge;

import lombok.Data;

/**
 * Days and amount (fen) of an order's packages of one device type, summed over their quantities.
 */
@Data
public class BillingPackageDetailDTO {
    /**
     * Start at zero so sums add without null checks. Example: two 30-day packages give 60.
     */
    private Integer duration = 0;
    private Integer amount = 0;
}
