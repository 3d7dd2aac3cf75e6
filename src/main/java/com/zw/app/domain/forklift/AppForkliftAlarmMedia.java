package com.zw.app.domain.forklift;

import com.zw.forklift_1.dto.paas.ForkliftAlarmMediaDTO;

import lombok.Data;

/**
 * A photo or video of a forklift alarm in the app.
 */
@Data
public class AppForkliftAlarmMedia {
    /** 0 photo, 2 video. */
    private Integer mediaType;
    private String mediaUrl;

    public static AppForkliftAlarmMedia from(ForkliftAlarmMediaDTO media) {
        // Copies only the type and the URL. A null media throws NullPointerException.
        AppForkliftAlarmMedia result = new AppForkliftAlarmMedia();
        result.setMediaType(media.getMediaType());
        result.setMediaUrl(media.getMediaUrl());
        return result;
    }
}
