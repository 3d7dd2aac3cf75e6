package com.zw.platform.util.imports.lock;

/**
 * What an import brings in.
 */
public enum ImportModule {
    /**
     * Its name forms the lock key "IMPORT_CONFIG" and part of the error-rows key.
     */
    CONFIG
}
