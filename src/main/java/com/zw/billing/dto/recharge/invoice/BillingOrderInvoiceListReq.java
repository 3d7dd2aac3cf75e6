package com.zw.billing.dto.recharge.invoice;

import com.zw.common.domain.BaseQueryBean;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Filters of the invoice list: application days (inclusive), state and part of the invoice organization's name.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BillingOrderInvoiceListReq extends BaseQueryBean {
    /**
     * Bound from yyyy-MM-dd text; any other format fails the request binding.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
    /** 1 applied, 2 issued; null for all. */
    private Integer invoiceState;
    /**
     * A piece of the name, matched anywhere within it.
     */
    private String fuzzyInvoiceOrg;
}
