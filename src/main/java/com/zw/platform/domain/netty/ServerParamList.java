package com.zw.platform.domain.netty;

import lombok.Getter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The device communication server the platform links to, and the id of the link that carries 809 messages.
 */
@Getter
@Component
public class ServerParamList {

    /**
     * Each value comes from configuration; an unresolved key fails bean creation.
     */
    @Value("${f3.server.id}")
    private String serverId;

    @Value("${f3.server.host}")
    private String host;

    /**
     * A non-numeric value fails conversion when the bean is created.
     */
    @Value("${f3.server.port}")
    private int port;

    @Value("${f3.server.id809}")
    private String serverId809;
}
