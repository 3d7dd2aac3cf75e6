package com.zw.platform.domain.multimedia.form;

import lombok.Data;

/**
 * A media record saved for a monitor (a capture or a face check), as the media-added event carries it.
 */
@Data
public class MediaForm {
    private String id;
    /**
     * Id of the monitor the media belongs to.
     */
    private String vehicleId;
    /** Supervising department. */
    private String supeDepaName;
    /** Path of the file under the media store. */
    private String mediaUrlNew;
    private String warningTime;
    private String longitude;
    private String latitude;
    /** 0 not the same person, 1 the same, 2 nobody recognized, else an active capture. */
    private Integer typeCode;
}
