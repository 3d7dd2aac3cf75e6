package com.zw.forklift_1.dto.tbox.req;

/**
 * 叉车原车数据查询: the same monitor ids, time range and paging as the fault code query.
 */
public class ForkliftOriginalVehicleDataReq extends ForkliftFaultCodeReq {
}
