package com.zw.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.StubProcess;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The program linked to the gateway stand-in (stubs/DeviceGatewayStub.java, started once): feeds it device messages
 * and reads the commands it prints.
 */
@SpringBootTest(properties = "protocol.xizang.enable=true")
public abstract class DeviceGatewaySupport {

    /**
     * One gateway process is shared by every test class in the JVM.
     */
    private static final StubProcess STUB = new StubProcess();

    private static int port;

    @Autowired
    private WebSubscribeManager manager;

    @DynamicPropertySource
    static synchronized void gateway(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 means the process has not started yet. The method is synchronized so that two
        // contexts built at once cannot start two processes.
        if (port == 0) {
            port = STUB.start("DeviceGatewayStub.java");
        }
        // The platform connects to the gateway through this property.
        registry.add("f3.server.port", () -> port);
    }

    @BeforeEach
    void linked() {
        // Another test context may have taken the static instance since this one started.
        ReflectionTestUtils.setField(WebSubscribeManager.class, "instance", manager);
        // The gateway forwards device lines only to platforms already connected, so feeding must
        // wait for this connection.
        awaitPrinted("platform connected"::equals);
    }

    protected static void feed(String json) throws IOException {
        // The gateway reads one device message per line from its stdin. Without the newline and
        // flush, it never sees the message.
        OutputStream in = STUB.process.getOutputStream();
        in.write((json + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
    }

    protected static List<String> printed(Predicate<String> test) {
        return STUB.printed(test);
    }

    protected static String awaitPrinted(Predicate<String> test) {
        return STUB.await(test).get(0);
    }

    /**
     * The commands of the message id sent so far whose text contains the mark.
     */
    protected static List<JSONObject> commands(int msgId, String mark) {
        // For example, 0x0900 gives "command 0x0900 ", the gateway's own lowercase four-digit
        // form. This returns what has been printed so far without waiting, so call it after an
        // await.
        String prefix = String.format("command 0x%04x ", msgId);
        return printed(line -> line.startsWith(prefix) && line.contains(mark)).stream()
            .map(line -> JSON.parseObject(line.substring(prefix.length()))).collect(Collectors.toList());
    }

    /**
     * The first command of the message id whose text contains the mark, waiting for it.
     */
    protected static JSONObject awaitCommand(int msgId, String mark) {
        // Stripping the prefix leaves only the JSON the platform sent.
        String prefix = String.format("command 0x%04x ", msgId);
        return JSON.parseObject(awaitPrinted(line -> line.startsWith(prefix) && line.contains(mark))
            .substring(prefix.length()));
    }
}
