/*
 * Reads vehicle records for a collection of ids.
 */
package com.zw.platform.basic.repository;

import com.zw.platform.domain.basicinfo.VehicleInfo;

import java.util.Collection;
import java.util.List;

/**
 * Vehicles.
 */
public interface NewVehicleDao {

    List<VehicleInfo> getVehicleByIds(Collection<String> ids);
}
