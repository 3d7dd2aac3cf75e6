package com.zw.platform.basic.core;

import com.zw.platform.basic.domain.DictionaryDO;
import com.zw.platform.basic.repository.DeviceNewDao;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The platform's dictionaries (table zw_c_dictionary), for code that is not a bean.
 */
@Component
public class TypeCacheManger {
    private static TypeCacheManger instance;

    private final DeviceNewDao deviceNewDao;

    public TypeCacheManger(DeviceNewDao deviceNewDao) {
        this.deviceNewDao = deviceNewDao;
        instance = this;
    }

    public static TypeCacheManger getInstance() {
        return instance;
    }

    /** The entries of the dictionary type, e.g. TERMINAL_MANUFACTURER. */
    public List<DictionaryDO> getDictionaryList(String type) {
        return deviceNewDao.getDictionaryList(type);
    }
}
