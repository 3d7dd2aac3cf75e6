package com.zw.protocol.handler;

import com.zw.protocol.msg.Message;

/**
 * A handler of the messages that arrive from the device communication server; every bean gets every message.
 */
public interface ZwMessageHandler {

    /**
     * Runs on the single dispatch thread; an exception is logged and the next handler still runs.
     */
    void handle(Message message);
}
