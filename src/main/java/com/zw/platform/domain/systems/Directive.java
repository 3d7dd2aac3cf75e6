package com.zw.platform.domain.systems;

import java.util.Date;

import lombok.Data;

/**
 * A command sent to a monitor's device: its type and name, serial number, status (DirectiveStatusEnum) and time.
 */
@Data
public class Directive {

    private String id;

    private String monitorObjectId;

    private String parameterName;

    private String parameterType;

    private Integer swiftNumber;

    private Integer status;

    private Date downTime;
}
