package com.zw.platform.basic.constant;

import com.zw.platform.basic.core.RedisKey;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A Redis key definition: a {@link String#format} pattern and the database index of its keys.
 */
public interface RedisKeysConvert {

    String getPattern();

    int getDbIndex();

    /**
     * The key with the pattern's placeholders filled by {@code args}.
     */
    default RedisKey of(Object... args) {
        // For example, MONITOR_INFO.of("42") gives "MONITOR_INFO:42" in database 1. Too few args
        // makes String.format throw, and extra ones are ignored.
        return new RedisKey(String.format(getPattern(), args), getDbIndex());
    }

    /**
     * One key per element, each filling the pattern's single placeholder.
     */
    default List<RedisKey> ofs(Collection<?> args) {
        // Only for patterns with one placeholder; duplicate args give duplicate keys.
        return args.stream().map(arg -> of(arg)).collect(Collectors.toList());
    }
}
