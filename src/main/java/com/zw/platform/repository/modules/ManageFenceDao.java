package com.zw.platform.repository.modules;

import com.zw.platform.domain.functionconfig.FenceInfo;
import com.zw.platform.domain.functionconfig.form.PolygonForm;

import java.util.List;
import java.util.Map;

/**
 * Fences (zw_m_fence_info) and their polygon shapes (zw_m_polygon).
 */
public interface ManageFenceDao {

    /**
     * polygonId is a fence's shape, as FenceInfo.getShape gives it.
     */
    PolygonForm getPolygonForm(String polygonId);

    FenceInfo getFenceInfo(String id);

    FenceInfo getFenceInfoByShape(String shape);

    /**
     * The fences (id, name) of the type whose shapes belong to the organizations.
     */
    List<Map<String, Object>> listFenceByType(String type, List<String> orgIds);
}
