package com.zw.platform.basic.constant;

/**
 * Redis keys of what users saved before (their settings).
 */
public enum HistoryRedisKeyEnum implements RedisKeysConvert {

    /**
     * 用户实时监控树设置(JSON字符串: aliasesFlag, showTreeCountFlag), 参数: 用户名
     */
    USER_REALTIME_MONITORTREE_SET("USER_REALTIME_MONITORTREE_SET:%s", 11);

    /**
     * One key per user name, in database 11, apart from the databases of RedisKeyEnum.
     */
    private final String pattern;

    private final int dbIndex;

    HistoryRedisKeyEnum(String pattern, int dbIndex) {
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
