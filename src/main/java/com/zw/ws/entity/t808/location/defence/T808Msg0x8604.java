package com.zw.ws.entity.t808.location.defence;

import com.zw.protocol.msg.t808.T808MsgBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Body of 0x8604 (set a polygon area): id, property, vertices.
 */
@Data
public class T808Msg0x8604 implements T808MsgBody {
    private Integer areaId;
    private Long areaParam;
    /**
     * topSum and packageVertexCount are set separately from topItems; nothing here keeps them
     * equal to its size.
     */
    private Integer topSum;
    private Integer packageVertexCount;
    /**
     * Starts empty, so vertices can be added without a null check.
     */
    private List<PolygonNodeItem> topItems = new ArrayList<>();
    /** 2019 protocol only. */
    private Integer nightMaxSpeed;
    private String polygonAreaName;

    /** Fills the fields the 2019 protocol added. */
    public void initParam2019() {
        // For other protocols nightMaxSpeed stays null.
        nightMaxSpeed = 0;
    }
}
