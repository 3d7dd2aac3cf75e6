package com.zw.common.domain;

import com.github.pagehelper.Page;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of a grid: {"success":..,"msg":..,"records":[..],"total":..,"page":..,"size":..}.
 */
@Data
@NoArgsConstructor
public class PageGridBean {
    private boolean success;
    private String msg;
    private List<?> records;
    private long total;
    private Long page;
    private Long size;

    public PageGridBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    /** A success holding the rows and total of the given page, with page and size as requested. */
    public PageGridBean(Page<?> result, BaseQueryBean query) {
        this.success = true;
        // Copies this page's rows into a plain list, while total counts every matching row.
        this.records = new ArrayList<>(result);
        this.total = result.getTotal();
        // page and size echo the request, not what the query applied.
        this.page = query.getPage();
        this.size = query.getLimit();
    }
}
