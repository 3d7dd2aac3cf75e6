package com.zw.ws.entity.t808.location.defence;

import com.zw.protocol.msg.t808.T808MsgBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Body of the area deletions (0x8601, 0x8603, 0x8605, 0x8607): the ids of the areas to delete.
 */
@Data
public class T808_0x8607 implements T808MsgBody {
    /**
     * Set separately; nothing here keeps areaSum equal to the list's size.
     */
    private Integer areaSum;
    private List<String> areaIDs = new ArrayList<>();
}
