package com.zw.app.domain.common;

import com.github.pagehelper.Page;

import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A page of an app list: rows in all, pages in all, this page, its size and its rows.
 */
@Data
@NoArgsConstructor
public class AppPageResult {
    private long total;
    private int pages;
    private int page;
    private int pageSize;
    /**
     * Empty rather than null under the no-arg constructor, so an empty page still serializes a
     * list.
     */
    private List<?> resultList = Collections.emptyList();

    public AppPageResult(Page<?> page) {
        this.total = page.getTotal();
        this.pages = page.getPages();
        this.page = page.getPageNum();
        this.pageSize = page.getPageSize();
        this.resultList = page.getResult();
    }

    /** An empty page. */
    public static AppPageResult defaultResult() {
        // All counts are zero and there are no rows.
        return new AppPageResult();
    }
}
