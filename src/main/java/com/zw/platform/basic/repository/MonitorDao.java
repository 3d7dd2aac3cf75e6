package com.zw.platform.basic.repository;

import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.MonitorBaseDTO;

import org.apache.ibatis.annotations.Param;

/**
 * Vehicles, people and things (each type its own table, all in the view zw_v_monitor).
 */
public interface MonitorDao {

    /** The monitor with its bindType (1 bound); null when none. */
    BindDTO getById(String id);

    /**
     * monitorType is the type code; the result carries bindType.
     */
    BindDTO getByName(@Param("monitorType") String monitorType, @Param("name") String name);

    /** Inserts into the table of the monitor's type. */
    int insert(MonitorBaseDTO monitor);

    /** Sets the name, organization and the plate color (when given). */
    int update(MonitorBaseDTO monitor);

    /**
     * Called only after the monitor's binding was removed.
     */
    int delete(MonitorBaseDTO monitor);
}
