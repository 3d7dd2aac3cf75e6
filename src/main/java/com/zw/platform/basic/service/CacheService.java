package com.zw.platform.basic.service;

/**
 * A service that keeps a Redis cache of its data.
 */
public interface CacheService {

    /**
     * Builds the cache anew from the database.
     */
    void initCache();
}
