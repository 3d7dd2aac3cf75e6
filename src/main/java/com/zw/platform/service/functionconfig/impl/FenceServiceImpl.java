/*
 * Answers fence queries by reading fences and polygon shapes through ManageFenceDao.
 * getFenceDetail joins a fence with its polygon, turning the comma-separated longitude and
 * latitude columns into a list of points. The by-id lookups share one DAO call.
 */
package com.zw.platform.service.functionconfig.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.platform.domain.functionconfig.FenceInfo;
import com.zw.platform.domain.functionconfig.Polygon;
import com.zw.platform.domain.functionconfig.form.PolygonForm;
import com.zw.platform.repository.modules.ManageFenceDao;
import com.zw.platform.service.functionconfig.FenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Fences over MariaDB; polygons are the shapes kept here.
 */
@Service
public class FenceServiceImpl implements FenceService {

    @Autowired
    private ManageFenceDao manageFenceDao;

    @Override
    public List<Map<String, Object>> findFenceByType(String type, List<String> orgIds) {
        return manageFenceDao.listFenceByType(type, orgIds);
    }

    @Override
    public JSONObject getFenceDetail(String fenceId) {
        JSONObject detail = new JSONObject();
        FenceInfo fence = manageFenceDao.getFenceInfo(fenceId);
        if (fence == null) {
            return detail;
        }
        // fenceType is set for every fence that exists, even when no shape data follows.
        detail.put("fenceType", fence.getType());
        // Only fences of type zw_m_polygon have their shape looked up, with the fence's shape as
        // the polygon id; other types get no fenceData.
        PolygonForm polygon = "zw_m_polygon".equals(fence.getType()) ? manageFenceDao.getPolygonForm(fence.getShape())
            : null;
        // A polygon fence whose polygon row is missing also gets no fenceData.
        if (polygon != null) {
            String[] longitudes = polygon.getLongitudes().split(",");
            String[] latitudes = polygon.getLatitudes().split(",");
            List<Polygon> points = new ArrayList<>();
            // Pairs coordinates by index and stops at the shorter list: longitudes "1,2,3" with
            // latitudes "4,5" give two points, (1,4) and (2,5).
            for (int i = 0; i < Math.min(longitudes.length, latitudes.length); i++) {
                Polygon point = new Polygon();
                point.setName(polygon.getName());
                // Parts are trimmed first, so spaces after commas are allowed; a non-numeric part
                // throws NumberFormatException.
                point.setLongitude(Double.valueOf(longitudes[i].trim()));
                point.setLatitude(Double.valueOf(latitudes[i].trim()));
                points.add(point);
            }
            detail.put("fenceData", points);
        }
        return detail;
    }

    @Override
    public FenceInfo getFenceInfoById(String fenceId) {
        return manageFenceDao.getFenceInfo(fenceId);
    }

    @Override
    public FenceInfo findFenceInfoById(String fenceId) {
        // Same result as getFenceInfoById.
        return getFenceInfoById(fenceId);
    }

    @Override
    public FenceInfo getFenceInfoByShape(String shapeId) {
        return manageFenceDao.getFenceInfoByShape(shapeId);
    }
}
