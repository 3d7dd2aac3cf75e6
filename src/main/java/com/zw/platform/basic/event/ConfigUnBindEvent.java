package com.zw.platform.basic.event;

import com.zw.platform.basic.dto.BindDTO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Published when monitors leave their bindings: operation "unbind" (unbound or deleted) or "update" (a binding
 * moved to another monitor).
 */
@Data
@AllArgsConstructor
public class ConfigUnBindEvent {
    /**
     * The bindings as read before they were removed; for "update" the single binding the monitor
     * left.
     */
    private List<BindDTO> unbindList;
    private String operation;
}
