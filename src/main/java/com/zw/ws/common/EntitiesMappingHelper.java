package com.zw.ws.common;

import com.zw.platform.domain.functionconfig.Polygon;
import com.zw.ws.entity.t808.location.defence.PolygonNodeItem;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Maps the platform's fence shapes to the area items of the 808 messages.
 */
public final class EntitiesMappingHelper {
    private EntitiesMappingHelper() {
    }

    /**
     * {latitude, longitude} in the 808 messages' precision (1e-6 degree).
     */
    public static double[] getCoordinates(Double latitude, Double longitude) {
        // A null latitude or longitude throws NullPointerException on unboxing. For example,
        // 30.12345678 becomes 30.123457; halves round toward positive infinity.
        return new double[] {Math.round(latitude * 1e6) / 1e6, Math.round(longitude * 1e6) / 1e6};
    }

    /**
     * Keeps the vertices in list order. An empty list gives an empty list.
     */
    public static List<PolygonNodeItem> mappingPolygons(List<Polygon> points) {
        return points.stream().map(point -> {
            double[] location = getCoordinates(point.getLatitude(), point.getLongitude());
            PolygonNodeItem item = new PolygonNodeItem();
            item.setNodeLatitude(location[0]);
            item.setNodeLongitude(location[1]);
            return item;
        }).collect(Collectors.toList());
    }
}
