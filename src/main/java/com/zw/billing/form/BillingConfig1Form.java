/*
 * Adds a required billing terminal type to the inherited service-opening form and carries it into
 * the ConfigDTO built by the parent's conversion.
 */
package com.zw.billing.form;

import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.domain.infoconfig.form.Config1Form;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @description: 企业开通服务请求体
 **/
@Data
public class BillingConfig1Form  extends Config1Form {

    /**
     * 计费设备类型
     */
    @NotNull(message = "计费终端类型不能为空")
    private Integer billingDeviceType;

    /**
     * Calls super first so every inherited field is mapped, then sets the billing type on the DTO
     * it returns.
     */
    @Override
    public ConfigDTO convertAddConfig() {
        ConfigDTO configDTO = super.convertAddConfig();
        configDTO.setBillingDeviceType(billingDeviceType);
        return configDTO;
    }
}
