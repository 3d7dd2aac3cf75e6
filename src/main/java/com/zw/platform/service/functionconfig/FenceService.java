package com.zw.platform.service.functionconfig;

import com.alibaba.fastjson.JSONObject;
import com.zw.platform.domain.functionconfig.FenceInfo;

import java.util.List;
import java.util.Map;

/**
 * Fences and their shapes.
 */
public interface FenceService {

    /**
     * The fences (id, name) of the type (zw_m_polygon ...) of the organizations.
     */
    List<Map<String, Object>> findFenceByType(String type, List<String> orgIds);

    /**
     * fenceType and fenceData (a polygon's vertices, each with the name); empty for an unknown fence.
     */
    JSONObject getFenceDetail(String fenceId);

    FenceInfo getFenceInfoById(String fenceId);

    FenceInfo findFenceInfoById(String fenceId);

    /**
     * shapeId is the id of the fence's shape row, e.g. a polygon's.
     */
    FenceInfo getFenceInfoByShape(String shapeId);
}
