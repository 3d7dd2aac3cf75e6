package com.zw.forklift_1.dto.driver.req;

import com.zw.common.domain.BaseQueryBean;

import lombok.Data;

/**
 * The drivers' list request: parts of the organization's name, the driver's name and credential number.
 */
@Data
public class ForkliftDriverInfoListQuery extends BaseQueryBean {
    /**
     * Each holds a part of the value to match.
     */
    private String fuzzyOrgName;
    private String fuzzyName;
    private String fuzzyCredentialNum;
}
