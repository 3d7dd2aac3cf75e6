package com.zw.platform.basic.event;

import com.zw.platform.basic.dto.BindDTO;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Published when a binding is added.
 */
@Data
@AllArgsConstructor
public class ConfigAddEvent {
    /**
     * The binding as it was added.
     */
    private BindDTO bindDTO;
}
