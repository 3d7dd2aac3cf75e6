package com.zw.forklift_1.repository;

import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedDetailDTO;
import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedNumDTO;

import java.util.Collection;
import java.util.List;

/**
 * Drivers bound to forklifts (zw_m_forklift_driver_monitor).
 */
public interface ForkliftDriverRelatedDao {

    /**
     * The count of forklifts of each of the drivers that has one.
     */
    List<ForkliftDriverRelatedNumDTO> getDriverRelatedMonitorNum(Collection<String> driverIds);

    /**
     * Looks the driver up by forklift and credential number together.
     */
    ForkliftDriverRelatedDetailDTO getRelatedDriverByCredentialNum(String monitorId, String credentialNum);
}
