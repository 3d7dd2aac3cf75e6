package com.zw.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The program linked to the gateway stand-in (stubs/DeviceGatewayStub.java, started once): feeds it device messages
 * and reads the commands it prints.
 */
@SpringBootTest(properties = "protocol.xizang.enable=true")
public abstract class DeviceGatewaySupport {

    private static final List<String> PRINTED = new ArrayList<>();

    private static Process stub;

    private static int port;

    @Autowired
    private WebSubscribeManager manager;

    @DynamicPropertySource
    static void gateway(DynamicPropertyRegistry registry) throws IOException {
        startStub();
        registry.add("f3.server.port", () -> port);
    }

    private static synchronized void startStub() throws IOException {
        if (stub != null) {
            return;
        }
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        stub = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "stubs/DeviceGatewayStub.java", String.valueOf(port)).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(stub.getInputStream(),
            StandardCharsets.UTF_8)).lines().forEach(line -> {
                synchronized (PRINTED) {
                    PRINTED.add(line);
                }
            }));
        reader.setDaemon(true);
        reader.start();
        awaitPrinted(line -> line.startsWith("listening"));
    }

    @BeforeEach
    void linked() {
        // Another test context may have taken the static instance since this one started.
        ReflectionTestUtils.setField(WebSubscribeManager.class, "instance", manager);
        awaitPrinted("platform connected"::equals);
    }

    protected static void feed(String json) throws IOException {
        OutputStream in = stub.getOutputStream();
        in.write((json + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
    }

    protected static List<String> printed(Predicate<String> test) {
        synchronized (PRINTED) {
            return PRINTED.stream().filter(test).collect(Collectors.toList());
        }
    }

    protected static String awaitPrinted(Predicate<String> test) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            List<String> lines = printed(test);
            if (!lines.isEmpty()) {
                return lines.get(0);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return fail("The stand-in printed no such line; it printed " + printed(line -> true));
    }

    /**
     * The commands of the message id sent so far whose text contains the mark.
     */
    protected static List<JSONObject> commands(int msgId, String mark) {
        String prefix = String.format("command 0x%04x ", msgId);
        return printed(line -> line.startsWith(prefix) && line.contains(mark)).stream()
            .map(line -> JSON.parseObject(line.substring(prefix.length()))).collect(Collectors.toList());
    }

    /**
     * The first command of the message id whose text contains the mark, waiting for it.
     */
    protected static JSONObject awaitCommand(int msgId, String mark) {
        String prefix = String.format("command 0x%04x ", msgId);
        return JSON.parseObject(awaitPrinted(line -> line.startsWith(prefix) && line.contains(mark))
            .substring(prefix.length()));
    }
}
