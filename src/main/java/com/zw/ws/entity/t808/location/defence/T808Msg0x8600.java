package com.zw.ws.entity.t808.location.defence;

import com.zw.protocol.msg.t808.T808MsgBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Body of 0x8600 (set circle areas); setParam 0 updates, 1 appends, 2 modifies.
 */
@Data
public class T808Msg0x8600 implements T808MsgBody {
    private Integer setParam;
    /**
     * Set separately; nothing here keeps areaSum equal to areaParams' size.
     */
    private Integer areaSum;
    /**
     * Starts empty, so items can be added without a null check.
     */
    private List<CircleAreaItem> areaParams = new ArrayList<>();
}
