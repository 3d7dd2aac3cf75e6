package com.zw.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.zw.protocol.msg.t808.body.LocationInfo;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Monitors' state as the device communication server holds it.
 */
public final class MonitorUtils {

    /**
     * Asks the communication server for the last locations of data.monitorIds; its answer's data holds
     * "locations": {monitorId: location}.
     */
    public static final int LAST_LOCATION_QUERY = 0x0FFD;

    private MonitorUtils() {
    }

    /**
     * Online: the communication server holds a location of it.
     */
    public static boolean isOnLine(String monitorId) {
        // Online means the server holds a location, so a monitor never located counts as offline.
        return getLastLocationMap(Collections.singleton(monitorId)).containsKey(monitorId);
    }

    public static Map<String, LocationInfo> getLastLocationMap(Collection<String> monitorIds) {
        return getLastLocationMap(monitorIds, false);
    }

    /**
     * The last location of each monitor that has one, by monitor id; empty without a link.
     *
     * @param getAddress whether the server is to resolve the addresses
     */
    public static Map<String, LocationInfo> getLastLocationMap(Collection<String> monitorIds, boolean getAddress) {
        Map<String, LocationInfo> result = new HashMap<>();
        WebSubscribeManager manager = WebSubscribeManager.getInstance();
        JSONObject query = new JSONObject();
        // With getAddress false, the server skips resolving addresses.
        query.put("monitorIds", monitorIds);
        query.put("getAddress", getAddress);
        // Without a manager, meaning no link to the server, the result is an empty map rather than
        // an error.
        JSONObject answer = manager == null ? null : manager.request(LAST_LOCATION_QUERY, query);
        JSONObject locations = answer == null ? null : answer.getJSONObject("locations");
        if (locations != null) {
            // Each value is read as a JSON object. Ids the answer leaves out stay absent from the
            // map.
            locations.forEach((id, location) -> result.put(id, ((JSONObject) location).toJavaObject(LocationInfo.class)));
        }
        return result;
    }
}
