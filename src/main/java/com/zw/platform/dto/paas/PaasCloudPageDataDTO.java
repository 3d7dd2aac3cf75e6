package com.zw.platform.dto.paas;

import java.util.List;

import lombok.Data;

/**
 * One page of a PaaS cloud list: its rows and paging.
 */
@Data
public class PaasCloudPageDataDTO<T> {
    /**
     * Only this page's rows, so at most pageInfo.pageSize of them.
     */
    private List<T> items;
    private PaasCloudPageDTO pageInfo;
}
