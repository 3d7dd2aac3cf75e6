package com.zw.common.domain;

import lombok.Data;

/**
 * Paging fields of a list request: page is 1-based, limit the rows a page; simpleQueryParam is the keyword.
 */
@Data
public class BaseQueryBean {
    /**
     * Example: page 3 with limit 20 covers rows 41 to 60.
     */
    private Long page = 1L;
    private Long limit = 20L;
    private String simpleQueryParam;
}
