package com.zw.adas.domain.riskManagement;

import com.zw.protocol.msg.t808.T808MsgBody;

import lombok.Data;

/**
 * The attachment upload command (0x9208): the file server to upload to and the alarm the files belong to.
 */
@Data
public class TADASMediaMessages implements T808MsgBody {

    /**
     * Address of the attachment server the device uploads to, over one of the ports below.
     */
    private String ftpUrl;

    private Integer tcpPort;

    private Integer udpPort;

    private AlarmSign alarmSign;

    private String alarmNumer;
}
