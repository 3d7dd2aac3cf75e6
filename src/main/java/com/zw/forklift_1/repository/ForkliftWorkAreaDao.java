package com.zw.forklift_1.repository;

import com.zw.forklift_1.domain.ForkliftWorkAreaDO;

import java.util.Collection;

/**
 * The forklifts' work areas (zw_m_forklift_work_area).
 */
public interface ForkliftWorkAreaDao {

    /**
     * One work area a monitor.
     */
    ForkliftWorkAreaDO getWorkAreaByMonitorId(String monitorId);

    ForkliftWorkAreaDO getWorkArea(String monitorId, String areaId);

    /**
     * Adds the monitor's work area, or replaces it.
     */
    boolean addWorkArea(ForkliftWorkAreaDO workArea);

    void deleteWorkAreaByMonitorId(String monitorId);

    /**
     * Deletes the rows of all the given areas at once.
     */
    void deleteWorkAreaByAreaId(Collection<String> areaIds);
}
