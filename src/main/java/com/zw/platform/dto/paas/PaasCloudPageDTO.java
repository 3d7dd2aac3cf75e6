package com.zw.platform.dto.paas;

import lombok.Data;

/**
 * Paging of a PaaS cloud list: rows in all, pages in all, this page (1-based) and its size.
 */
@Data
public class PaasCloudPageDTO {
    private Long total;
    /**
     * Follows from total and pageSize, e.g. 45 rows at 20 a page make 3 pages.
     */
    private Integer totalPage;
    private Integer page;
    private Integer pageSize;
}
