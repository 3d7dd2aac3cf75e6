package com.zw.forklift.dto.device;

import lombok.Data;

/**
 * A pack of a driver's fingerprint for a device, with the pack's and the whole data's checksums.
 */
@Data
public class ForkliftSendFpMsg extends ForkliftDeviceMsg {
    private String number;
    private String driver;
    private Integer id;
    /**
     * This pack's place among totalCount; data holds only this pack's bytes.
     */
    private int packageNo;
    private int totalCount;
    private int totalLen;
    private Integer packChecksum;
    private Integer totalChecksum;
    private byte[] data;
}
