package com.zw.platform.basic.core;

import lombok.Data;

/**
 * A Redis key and the index of the database it lives in.
 */
@Data
public class RedisKey {

    private final String key;

    private final int dbIndex;
}
