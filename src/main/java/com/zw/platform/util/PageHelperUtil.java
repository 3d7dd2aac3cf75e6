package com.zw.platform.util;

import com.github.pagehelper.ISelect;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.zw.common.domain.BaseQueryBean;

/**
 * PageHelper paging driven by a list request.
 */
public final class PageHelperUtil {
    private PageHelperUtil() {
    }

    /** Runs the select as page {@code query.page} of {@code query.limit} rows, with the total counted. */
    public static <T> Page<T> doSelect(BaseQueryBean query, ISelect select) {
        // page is 1-based, and page and limit must both be set. startPage applies only to the
        // first query the select runs.
        return PageHelper.startPage(query.getPage().intValue(), query.getLimit().intValue()).doSelectPage(select);
    }
}
