/*
 * 809 message body holding only the owner id, which the handler matches against organization
 * numbers.
 */
package com.zw.forklift_1.protocol.body;

import com.zw.protocol.msg.t809.T809MsgBody;

public class ForkliftEnterpriseReq implements T809MsgBody {
    private String owersId;

    public String getOwersId() {
        return owersId;
    }

    public void setOwersId(String owersId) {
        this.owersId = owersId;
    }
}
