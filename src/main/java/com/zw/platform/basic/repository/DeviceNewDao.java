package com.zw.platform.basic.repository;

import com.zw.platform.basic.domain.DictionaryDO;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.basicinfo.TerminalTypeInfo;

import java.util.List;

/**
 * Devices, terminal models and the dictionaries about them.
 */
public interface DeviceNewDao {

    List<TerminalTypeInfo> getAllTerminalType();

    /** The entries of a dictionary, e.g. TERMINAL_MANUFACTURER. */
    List<DictionaryDO> getDictionaryList(String type);

    /** deviceId, deviceNumber and the configId of its binding (null when unbound); null when none. */
    BindDTO getDeviceByNumber(String deviceNumber);

    /** Inserts the device deviceId of the binding. */
    int insertDevice(BindDTO bind);

    /**
     * Called when a free device is reused for a binding.
     */
    int updateDevice(BindDTO bind);

    int deleteDevice(String id);
}
