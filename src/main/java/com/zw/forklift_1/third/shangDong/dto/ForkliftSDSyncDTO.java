/*
 * Empty common base type for the payloads synced to the remote interface.
 */
package com.zw.forklift_1.third.shangDong.dto;

public class ForkliftSDSyncDTO {

    public ForkliftSDSyncDTO() {
    }

}
