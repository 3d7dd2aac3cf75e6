/*
 * Redis key patterns for forklift locks and cached data, each paired with the Redis database index
 * it uses.
 */
package com.zw.forklift_1.constant;

import com.zw.platform.basic.constant.RedisKeysConvert;

/**
 * Redis Key 定义枚举
 *
 */
public enum ForkliftRedisKeyEnum implements RedisKeysConvert {

    /**
     * 叉车操作互斥锁
     */
    FORKLIFT_OPERATION_LOCK("forklift_operation_lock_%s", 2),

    /**
     * 新增叉车司机互斥锁
     */
    FORKLIFT_DRIVER_ADD_LOCK("forklift_driver_add_lock_%s_%s", 2),

    /**
     * 叉车司机操作互斥锁
     */
    FORKLIFT_DRIVER_OPERATION_LOCK("forklift_driver_operation_lock_%s", 2),

    /**
     * 批量设置围栏区域 互斥锁
     */
    FORKLIFT_SET_AREA_LOCK("forklift_set_area_lock_%s", 2),

    /**
     * 叉车司机信息
     */
    FORKLIFT_DRIVER_INFO_MAP("FORKLIFT:DRIVER_INFO_%s", 10),

    /**
     * 上传媒体文件信息化list
     */
    FORKLIFT_ALARM_MEDIA_UPLOAD_LIST("FORKLIFT:ALARM_MEDIA_UPLOAD_List", 10);

    /**
     * The locks use database 2, while the driver info and media upload list use database 10.
     */
    private final int dbIndex;

    /**
     * A format pattern whose %s placeholders take arguments: two for the driver-add lock, one for
     * the other locks and driver info, none for the upload list.
     */
    private final String pattern;

    ForkliftRedisKeyEnum(String pattern, int dbIndex) {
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
