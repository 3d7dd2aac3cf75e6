/*
 * Request body that sets a new expiry date for a list of monitored objects. Validation requires at
 * least one id, and the date is bound from a yyyy-MM-dd string.
 */
package com.zw.billing.dto.req;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * @description: 设备到期时间变更
 **/
public class UserDeviceDateRenewalDTO {

    /**
     * 监控对象id
     */
    @NotEmpty(message = "监控对象id必填")
    private List<String> monitorIds;

    /**
     * 变更时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate updateExpireDate;

    public List<String> getMonitorIds() {
        return monitorIds;
    }

    /**
     * No constraint is declared on the date, so it can still be null after binding and validation.
     */
    public LocalDate getUpdateExpireDate() {
        return updateExpireDate;
    }

    public void setMonitorIds(List<String> monitorIds) {
        this.monitorIds = monitorIds;
    }

    public void setUpdateExpireDate(LocalDate updateExpireDate) {
        this.updateExpireDate = updateExpireDate;
    }


}
