package com.zw.platform.util.imports;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.util.imports.lock.BaseImportHandler;
import com.zw.platform.util.imports.lock.ImportModule;

import java.util.List;

/**
 * The scope in which an import's handlers run: one import of a module at a time (a Redis lock held by the user,
 * at most 30 minutes), released on close.
 */
public class ImportCache implements AutoCloseable {
    private final RedisKey lock;

    public ImportCache(ImportModule module, String username, List<BaseImportHandler> handlers) {
        // There is one lock per module, shared by all users.
        lock = RedisKeyEnum.COMMON_LOCK.of("IMPORT_" + module);
        // NX fails while another import holds the lock. The 1800 s expiry frees it if close never
        // runs, and the value records the holder.
        if (!RedisHelper.setStringNxAndExpire(lock, String.valueOf(username), 1800)) {
            throw new ZwImportException("其他用户正在导入，请稍后再试");
        }
    }

    @Override
    public void close() {
        // Used in try-with-resources, the lock is released on exceptions as well.
        RedisHelper.delete(lock);
    }
}
