package com.zw.protocol.msg.t808.body;

import com.alibaba.fastjson.JSONArray;

import lombok.Data;

/**
 * A location report (0x0200 body): alarm and status bits, position, time and the additional items.
 */
@Data
public class LocationInfo {

    private Long alarm;

    private Long status;

    private Double latitude;

    private Double longitude;

    private Integer altitude;

    private Double speed;

    private Integer direction;

    /**
     * Kept as the text received; it is not parsed here.
     */
    private String time;

    /**
     * Additional items, each with its "gpsAttachInfoID".
     */
    private JSONArray gpsAttachInfoList;
}
