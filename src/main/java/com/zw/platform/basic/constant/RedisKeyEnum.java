package com.zw.platform.basic.constant;

/**
 * Redis keys of the platform core.
 */
public enum RedisKeyEnum implements RedisKeysConvert {

    /**
     * 监控对象信息(hash), 参数: 监控对象id
     */
    MONITOR_INFO("MONITOR_INFO:%s", 1),

    /**
     * 监控对象排序(list, 监控对象id)
     */
    CONFIG_SORT_LIST("CONFIG_SORT_LIST", 1),

    /**
     * 组织信息(hash, 含字段name), 参数: 组织id
     */
    ORGANIZATION_INFO("ORGANIZATION_INFO:%s", 1),

    /**
     * 通用互斥锁, 参数: 锁名
     */
    COMMON_LOCK("COMMON_LOCK:%s", 2),

    /**
     * 媒体文件上传记录(list), 参数: 日期 yyyy-MM-dd
     */
    USER_MEDIA_UPLOAD_HISTORY("USER_MEDIA_UPLOAD_HISTORY:%s", 10),

    /**
     * 监控对象最后状态(hash, 字段见ClientVehicleInfo), 参数: 监控对象id
     */
    MONITOR_STATUS("MONITOR_STATUS:%s", 1),

    /**
     * 导入失败的数据(JSON, 含errorMsg), 参数: 用户名, 导入模块
     */
    IMPORT_ERROR("IMPORT_ERROR:%s:%s", 1);

    /**
     * Placeholders are filled in order by the parameters listed above each key; CONFIG_SORT_LIST
     * takes none.
     */
    private final String pattern;

    /**
     * Index of the database RedisHelper serves the key from; the same text in another index is
     * another key.
     */
    private final int dbIndex;

    RedisKeyEnum(String pattern, int dbIndex) {
        this.pattern = pattern;
        this.dbIndex = dbIndex;
    }

    @Override
    public String getPattern() {
        return pattern;
    }

    @Override
    public int getDbIndex() {
        return dbIndex;
    }
}
