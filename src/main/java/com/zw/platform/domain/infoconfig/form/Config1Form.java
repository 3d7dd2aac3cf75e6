package com.zw.platform.domain.infoconfig.form;

import com.zw.platform.basic.dto.ConfigDTO;

import org.springframework.beans.BeanUtils;

import lombok.Data;

/**
 * The binding form: a monitor, its device and SIM card, groups, professionals and service period.
 */
@Data
public class Config1Form {
    /** Id of an existing monitor; blank to find or create one by name. */
    private String id;
    private String name;
    private String monitorType;
    private Integer plateColor;
    private String orgId;
    /** Group ids, comma-separated. */
    private String groupId;
    private String deviceNumber;
    private String deviceType;
    private String functionalType;
    private String terminalTypeId;
    private String simCardNumber;
    private String realSimCardNumber;
    /** Professional ids, comma-separated. */
    private String professionalIds;
    private String billingDate;
    private String expireDate;

    public ConfigDTO convertAddConfig() {
        ConfigDTO configDTO = new ConfigDTO();
        // Copies only properties whose names and types match on both sides; the DTO's other
        // properties keep their defaults.
        BeanUtils.copyProperties(this, configDTO);
        return configDTO;
    }
}
