package com.zw.forklift_1.dto.driver;

import lombok.Data;

/**
 * A driver in the list, with the count of forklifts bound to it.
 */
@Data
public class ForkliftDriverInfoListDTO {
    private String id;
    private String key;
    private String name;
    private String credentialNum;
    private String orgId;
    private String orgName;
    private Integer workStatus;
    /** yyyy-MM-dd */
    private String credentialExpireDate;
    private String phone;
    /**
     * The count of forklifts bound to this driver.
     */
    private Integer relatedVehicle;
}
