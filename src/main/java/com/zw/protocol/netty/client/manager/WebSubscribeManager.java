package com.zw.protocol.netty.client.manager;

// placeholder, replaced by the device gateway issue
public class WebSubscribeManager {
    private static final WebSubscribeManager INSTANCE = new WebSubscribeManager();

    public static WebSubscribeManager getInstance() {
        return INSTANCE;
    }

    public void sendMsgToAll(Object msg, int msgId) {
    }
}
