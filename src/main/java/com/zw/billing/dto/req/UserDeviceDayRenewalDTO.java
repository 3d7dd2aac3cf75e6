/*
 * Request body that extends a list of monitored objects by a whole number of days. Validation
 * requires a non-empty id list and a renewal length of at least one day.
 */
package com.zw.billing.dto.req;

import java.util.List;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * @description: 设备续期时间
 **/
public class UserDeviceDayRenewalDTO {

    /**
     * 监控对象id
     */
    @NotEmpty(message = "监控对象id必填")
    private List<String> monitorIds;

    /**
     * 续期时间(天)
     */
    @Min(value = 1,message = "续期时长错误")
    @NotNull(message = "续期时长必填")
    private Integer renewalDay;

    public List<String> getMonitorIds() {
        return monitorIds;
    }

    /**
     * Once validation has run this is at least 1; if validation is skipped, null or smaller values
     * can come back.
     */
    public Integer getRenewalDay() {
        return renewalDay;
    }

    public void setMonitorIds(List<String> monitorIds) {
        this.monitorIds = monitorIds;
    }

    public void setRenewalDay(Integer renewalDay) {
        this.renewalDay = renewalDay;
    }

}
