package com.zw.forklift_1.dto.bind;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * A driver bound to a forklift, with the driver's data and the directive that last sent it.
 */
@Data
public class ForkliftDriverRelatedDetailDTO {
    private String monitorId;
    private String driverId;
    /**
     * The directive that last sent this driver to the forklift.
     */
    private String directiveId;
    private String name;
    private String credentialNum;
    private Integer workStatus;
    /**
     * A date-time here; the device messages take yyMMdd text.
     */
    private LocalDateTime credentialExpireDate;
    private String credentialPhotoUrl;
    private String headPortraitUrl;
}
