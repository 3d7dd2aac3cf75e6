package com.zw.platform.basic.dto.query;

import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * A request for the monitor tree: which monitors it shows and what each node carries.
 */
@Data
public class MonitorTreeReq {
    /** webType of the real-time video page. */
    public static final Integer REAL_TIME_VIDEO = 2;

    /** "single" or "multiple" choice. */
    private String type;
    /**
     * An Integer, null when not sent; compare it with REAL_TIME_VIDEO by equals.
     */
    private Integer webType;
    /** "org", "group" or a monitor search; see keyword. */
    private String queryType;
    /**
     * What the keyword matches depends on queryType.
     */
    private String keyword;
    /** "monitor" for all, else the English name of a monitor type. */
    private String monitorType;
    /** Device types the monitors must have; empty for all. */
    private List<String> deviceTypes;
    private String vehicleTypeName;
    /**
     * The flags default to false, so nodes carry only what is asked for.
     */
    private boolean needCarousel;
    private boolean needOnlineMonitorCount;
    private boolean needMonitorCount;
    private boolean needAccStatus;
    private boolean needQuitPeople;
    private boolean checked;
    /** Monitors of the tree, set while it is built. */
    private Set<String> monitorIds;
    /** Most monitor nodes to build; 0 for no limit. */
    private int limitMonitorNum;
}
