package com.zw.platform.basic.service;

import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.util.Collection;

import org.springframework.stereotype.Service;

/**
 * Tells the device communication server about binding changes.
 */
@Service
public class ConfigMessageService {

    /**
     * The bindings of these monitors changed (message 4094, the monitor ids as data; "" stands for all).
     */
    public void sendToF3(Collection<String> monitorIds) {
        // Sent to every connected client of the subscribe manager, not to one server.
        WebSubscribeManager.getInstance().sendMsgToAll(monitorIds, 4094);
    }
}
