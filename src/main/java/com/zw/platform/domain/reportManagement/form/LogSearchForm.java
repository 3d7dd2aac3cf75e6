package com.zw.platform.domain.reportManagement.form;

import java.util.Date;

import lombok.Data;

/**
 * One entry of the operation log.
 */
@Data
public class LogSearchForm {

    private Date eventDate;

    private String username;

    private String ipAddress;

    private String message;

    /**
     * Where the operation came from; "3" is the platform.
     */
    private String logSource;

    private String module;

    /**
     * Uuid of the organization the operation belongs to.
     */
    private String groupId;

    private String monitoringOperation;

    /**
     * The monitor's name (plate number) the operation concerns.
     */
    private String brand;

    private Integer plateColor;
}
