package com.zw;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Stand-ins of stubs/ run as processes on free ports, with the lines they print (all in one list).
 */
public class StubProcess {
    private final List<String> lines = new ArrayList<>();

    /** The process started last. */
    public Process process;

    /** Runs {@code java stubs/<stub> <free port> args...} and waits for its "listening" line; the port. */
    public int start(String stub, String... args) throws IOException {
        int port;
        // Port 0 lets the OS pick a free port. The socket is closed again so the stub can bind
        // that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java")
            .toString(), "stubs/" + stub, String.valueOf(port)));
        command.addAll(List.of(args));
        // stderr is merged in, so errors show up in the printed lines too.
        Process started = new ProcessBuilder(command).redirectErrorStream(true).start();
        process = started;
        // Kills the stub if the test JVM exits without stopping it.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(started.getInputStream(),
            StandardCharsets.UTF_8)).lines().forEach(line -> {
                // Reader threads add lines while tests read them, so every access locks the list.
                synchronized (lines) {
                    lines.add(line);
                }
            }));
        // A daemon reader does not keep the JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
        // Accepts both "listening 1234" and "listening on 1234".
        await(line -> line.matches("listening (on )?" + port));
        return port;
    }

    public List<String> printed(Predicate<String> test) {
        synchronized (lines) {
            return lines.stream().filter(test).collect(Collectors.toList());
        }
    }

    /** The printed lines passing the test, waiting up to 20 s for one. */
    public List<String> await(Predicate<String> test) {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            List<String> found = printed(test);
            if (!found.isEmpty()) {
                return found;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws an AssertionFailedError, so this never returns. The return only satisfies
        // the type.
        return fail("No stand-in printed such a line; they printed " + printed(line -> true));
    }
}
