package com.zw.platform.basic.event;

import com.zw.platform.basic.dto.BindDTO;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Published when a binding is changed: as it is now and as it was.
 */
@Data
@AllArgsConstructor
public class ConfigUpdateEvent {
    /**
     * Read back from the database after the save, or the submitted DTO when that read finds
     * nothing.
     */
    private BindDTO curBindDTO;
    private BindDTO oldBindDTO;
}
