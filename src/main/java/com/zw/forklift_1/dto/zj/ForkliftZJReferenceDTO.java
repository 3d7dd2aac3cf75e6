package com.zw.forklift_1.dto.zj;

import lombok.Data;

/**
 * A forklift whose ZJ information is set, offered as a reference to copy from.
 */
@Data
public class ForkliftZJReferenceDTO {
    /**
     * A monitor whose ZJ information can be copied.
     */
    private String monitorId;
    private String monitorName;
}
