/*
 * Sends a payload to a single websocket session through Spring's SimpMessagingTemplate, addressing
 * it by session id instead of by user name.
 */
package com.zw.platform.push.common;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Component;

/**
 * Pushes messages to the STOMP websocket clients.
 */
@Component
public class SimpMessagingTemplateUtil {

    @Autowired
    private SimpMessagingTemplate template;

    /**
     * Sends the payload to the destination of one websocket session.
     */
    public void sendToSession(String destination, String sessionId, Object payload) {
        SimpMessageHeaderAccessor headers = SimpMessageHeaderAccessor.create(SimpMessageType.MESSAGE);
        headers.setSessionId(sessionId);
        // Leaving the headers mutable lets the template add its own headers to this header set
        // instead of copying it.
        headers.setLeaveMutable(true);
        // The session id is passed as the user, and the sessionId header in the headers lets user
        // destination resolution reach that one session.
        template.convertAndSendToUser(sessionId, destination, payload, headers.getMessageHeaders());
    }
}
