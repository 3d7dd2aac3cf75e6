package com.zw.platform.basic.core;

import com.zw.platform.basic.domain.DictionaryDO;
import com.zw.platform.basic.repository.DeviceNewDao;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The platform's dictionaries (table zw_c_dictionary), for code that is not a bean.
 */
@Component
public class TypeCacheManager {
    /**
     * Set by the constructor so code outside beans can reach it; null until Spring builds the
     * bean.
     */
    private static TypeCacheManager instance;

    private final DeviceNewDao deviceNewDao;

    public TypeCacheManager(DeviceNewDao deviceNewDao) {
        this.deviceNewDao = deviceNewDao;
        instance = this;
    }

    public static TypeCacheManager getInstance() {
        return instance;
    }

    /** The entries of the dictionary type, e.g. TERMINAL_MANUFACTURER. */
    public List<DictionaryDO> getDictionaryList(String type) {
        // Queries the DAO on every call; nothing is held here.
        return deviceNewDao.getDictionaryList(type);
    }
}
