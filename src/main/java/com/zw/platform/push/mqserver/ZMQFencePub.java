package com.zw.platform.push.mqserver;

import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * Tells the fence server over a ZeroMQ PUB socket (connected to zmq.fence.address) that fences or bindings of a
 * kind changed; the message is the kind.
 */
@Component
public class ZMQFencePub {
    /**
     * Static so pubChangeFence can be called without the bean; it works only once Spring has built
     * this bean.
     */
    private static ZContext context;
    private static ZMQ.Socket socket;

    public ZMQFencePub(@Value("${zmq.fence.address}") String address) {
        context = new ZContext();
        socket = context.createSocket(SocketType.PUB);
        // A PUB socket drops what it sends while no subscriber is linked, so changes published
        // before the link is up are lost.
        socket.connect(address);
    }

    /** kind: 1 vehicles, 2 people, 17 things, 6 work areas ... */
    public static synchronized void pubChangeFence(String kind) {
        // Synchronized because a ZeroMQ socket must not be used by two threads at once.
        socket.send(kind);
    }

    @PreDestroy
    public void close() {
        context.close();
    }
}
