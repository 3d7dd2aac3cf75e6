/*
 * Enables STOMP messaging at the /websocket endpoint under the context path. Spring's in-memory
 * simple broker relays the /topic destinations.
 */
package com.zw.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * STOMP over websocket at /clbs/websocket: the pushes to the pages (/topic/..., per session under /user).
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        // Only destinations starting with /topic go to the broker. No application destination
        // prefix is set.
        registry.enableSimpleBroker("/topic");
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // Neither allowed origins nor SockJS is set, so Spring's defaults apply.
        registry.addEndpoint("/websocket");
    }
}
