package com.zw.platform.util.common;

import com.zw.common.domain.BaseQueryBean;

import java.util.List;

import com.github.pagehelper.Page;

/**
 * Pages of lists read from Redis.
 */
public final class RedisQueryUtil {
    private RedisQueryUtil() {
    }

    /** The rows of the requested page (already cut) with the total of the whole list. */
    public static <T> Page<T> getListToPage(List<T> rows, BaseQueryBean query, int total) {
        Page<T> page = new Page<>(query.getPage().intValue(), query.getLimit().intValue());
        // The total is set apart from the rows, so the page reports the whole list's size and not
        // rows.size().
        page.setTotal(total);
        page.addAll(rows);
        return page;
    }
}
