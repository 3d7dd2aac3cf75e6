package com.zw.billing.dto.recharge;

import com.zw.common.domain.BaseQueryBean;

import java.time.LocalDate;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Filters of the recharge order list, statistic and export; the order days run from startDate to endDate inclusive.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BillingOrderListReq extends BaseQueryBean {
    /** Organizations of the ordering users; empty means all the current user may see. */
    private Set<String> orgIds;
    /**
     * Bound from yyyy-MM-dd text. Both ends are included, so one day means startDate equals
     * endDate.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
    /** BillingOrderStateEnum's state; null for all. */
    private Integer orderState;
    /** 0 not applied, 1 applied, 2 issued; null for all. */
    private Integer invoiceState;
}
