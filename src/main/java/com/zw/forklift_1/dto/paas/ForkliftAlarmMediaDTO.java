package com.zw.forklift_1.dto.paas;

import lombok.Data;

/**
 * A photo or video of a forklift alarm.
 */
@Data
public class ForkliftAlarmMediaDTO {
    /** 0 photo, 2 video. */
    private Integer mediaType;
    /**
     * Where the photo or video is fetched.
     */
    private String mediaUrl;
}
