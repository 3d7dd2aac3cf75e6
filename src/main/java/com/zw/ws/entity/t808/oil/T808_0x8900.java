package com.zw.ws.entity.t808.oil;

import com.zw.protocol.msg.t808.T808MsgBody;

import java.util.List;

import lombok.Data;

/**
 * Body of 0x8900 (data pass-through down): the data type and its items.
 */
@Data
public class T808_0x8900<T> implements T808MsgBody {
    /**
     * These primitives read 0 when unset, while sensorDatas stays null.
     */
    private int type;
    private int sum;
    private List<T> sensorDatas;
}
