package com.zw.platform.util.excel;

import com.zw.common.SystemHelper;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.util.imports.ImportErrorData;
import com.zw.platform.util.imports.lock.ImportModule;

import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * Keeps the rows of a refused import, each with its errorMsg, for the user to fetch (one hour).
 */
public final class ImportErrorUtil {
    private ImportErrorUtil() {
    }

    /** Under IMPORT_ERROR of the signed-in user and the module, as JSON. */
    public static void putDataToRedis(List<? extends ImportErrorData> rows, ImportModule module) {
        // The key is per user and per module, so users do not overwrite each other's refused rows.
        RedisKey key = RedisKeyEnum.IMPORT_ERROR.of(SystemHelper.getCurrentUsername(), module);
        // The key is deleted first because the NX write only sets an absent key; without it, an
        // earlier import's rows would stay.
        RedisHelper.delete(key);
        // 3600 s is one hour.
        RedisHelper.setStringNxAndExpire(key, JSON.toJSONString(rows), 3600);
    }
}
