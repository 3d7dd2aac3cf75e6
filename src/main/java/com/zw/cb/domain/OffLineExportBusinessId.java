package com.zw.cb.domain;

/**
 * Business ids of the offline exports: each is the PaaS cloud list whose rows the export writes.
 */
public final class OffLineExportBusinessId {
    /**
     * Each value is the path of a cloud list; changing one points the export at another list.
     */
    public static final String FORKLIFT_FAULT_CODE_LIST_REPORT = "/forklift/TBox/fault_code/list";
    public static final String FORKLIFT_ORIGINAL_VEHICLE_DATA_REPORT = "/forklift/TBox/original_data/list";

    private OffLineExportBusinessId() {
    }
}
