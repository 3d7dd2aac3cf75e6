package com.zw.forklift.ws;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The websocket sessions that watch the fingerprint sends of each monitor.
 */
public enum FingerprintWsSessionManager {
    INSTANCE;

    /**
     * Concurrent, as sessions of many monitors are read at once.
     */
    private final Map<String, Set<String>> sessions = new ConcurrentHashMap<>();

    public Set<String> getSessions(String monitorId) {
        // An unknown monitor gives an immutable empty set; callers mustn't add to it.
        return sessions.getOrDefault(monitorId, Collections.emptySet());
    }
}
