package com.zw.protocol.msg.t809.body;

import com.zw.protocol.msg.t809.T809MsgBody;

import lombok.Data;

/**
 * The body of the 809 main link's vehicle messages (0x1600 ...): vehicle, data type, data and its byte length.
 */
@Data
public class MainVehicleInfo implements T809MsgBody {

    private String vehicleNo;

    private Integer vehicleColor;

    private Integer dataType;

    /**
     * Byte length of data; set it together with data.
     */
    private Integer dataLength;

    private Object data;

    /**
     * The request this message answers.
     */
    private Integer sourceDataType;

    /**
     * Serial number of the request being answered, paired with sourceDataType.
     */
    private Integer sourceMsgSn;
}
