package com.zw.platform.basic.service;

import com.zw.platform.basic.dto.BindDTO;
import com.zw.ws.entity.vehicle.ClientVehicleInfo;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Monitors of one type (beans vehicleService, peopleService, thingService); the filters and statuses work on
 * monitors of any type.
 */
public interface MonitorService {

    /** The monitor of this type with the name, with its bindType; null when none. */
    BindDTO getByName(String name);

    /** Keeps the monitors whose device type is one of the given. */
    void filterByDeviceType(Collection<String> deviceTypes, Set<String> monitorIds);

    /** Keeps the monitors whose vehicle type name holds the text. */
    void filterByContainsVehicleTypeName(String vehicleTypeName, Set<String> monitorIds);

    /** The last status of each online monitor (MONITOR_STATUS), by monitor id. */
    Map<String, ClientVehicleInfo> getMonitorStatus(Collection<String> monitorIds);
}
