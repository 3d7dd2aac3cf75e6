package com.zw.platform.basic.event;

import java.util.Collection;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Published when fences are deleted: their ids.
 */
@Data
@AllArgsConstructor
public class FenceDeleteEvent {
    /**
     * Holds the ids of every fence deleted at once, not only one.
     */
    private Collection<String> fenceInfoId;
}
