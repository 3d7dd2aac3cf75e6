package com.zw.billing.dto.recharge.invoice;

import lombok.Data;

/**
 * An applied invoice marked issued, with the number of the invoice made out.
 */
@Data
public class BillingOrderInvoiceIssuedReq {
    private String invoiceId;
    /**
     * The number printed on the issued invoice, distinct from invoiceId.
     */
    private String invoiceNumber;
}
