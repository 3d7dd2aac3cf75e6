// Stand-in for the device communication server (the 808/809 gateway); see the class comment.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device communication server, the gateway between the platform and the 808 devices and 809
 * platforms. Run: java stubs/DeviceGatewayStub.java PORT [FEED_PORT]
 * <ul>
 * <li>The platform connects on PORT; both ways carry JSON lines {"desc": {...}, "data": ...}.</li>
 * <li>Each message the platform sends is printed: "command 0x9208 {...}".</li>
 * <li>Each JSON line given on stdin, or on a connection to FEED_PORT, is a device message: it goes to every connected
 * platform, and a location report (desc.msgID 0x0200) is kept as the last location (data.msgBody) of its
 * desc.monitorId. Without FEED_PORT the stand-in ends with its stdin.</li>
 * <li>A platform message whose data has a "queryId" asks for the last locations of data.monitorIds; the answer has
 * the same msgID and data {"queryId": ..., "locations": {monitorId: location}} (no addresses: no geocoder here).</li>
 * </ul>
 */
public class DeviceGatewayStub {

    private static final List<Writer> PLATFORMS = new CopyOnWriteArrayList<>();

    private static final Map<String, Object> LOCATIONS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("listening on " + args[0]);
        thread(() -> {
            while (true) {
                Socket socket = server.accept();
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                PLATFORMS.add(out);
                System.out.println("platform connected");
                thread(() -> {
                    lines(socket.getInputStream(), line -> command(line, out));
                    PLATFORMS.remove(out);
                    System.out.println("platform disconnected");
                });
            }
        });
        if (args.length > 1) {
            ServerSocket feed = new ServerSocket(Integer.parseInt(args[1]));
            thread(() -> {
                while (true) {
                    Socket socket = feed.accept();
                    thread(() -> lines(socket.getInputStream(), DeviceGatewayStub::device));
                }
            });
        }
        lines(System.in, DeviceGatewayStub::device);
        if (args.length < 2) {
            System.exit(0);
        }
    }

    private static void command(String line, Writer out) {
        Map<?, ?> msg = (Map<?, ?>) new Json(line).value();
        Object msgId = ((Map<?, ?>) msg.get("desc")).get("msgID");
        System.out.println("command 0x" + String.format("%04x", ((BigDecimal) msgId).intValue()) + " " + line);
        if (msg.get("data") instanceof Map && ((Map<?, ?>) msg.get("data")).containsKey("queryId")) {
            Map<?, ?> data = (Map<?, ?>) msg.get("data");
            Map<String, Object> locations = new LinkedHashMap<>();
            for (Object id : (List<?>) data.get("monitorIds")) {
                if (LOCATIONS.containsKey(id)) {
                    locations.put((String) id, LOCATIONS.get(id));
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("queryId", data.get("queryId"));
            answer.put("locations", locations);
            send(out, "{\"desc\":{\"msgID\":" + msgId + "},\"data\":" + write(answer) + "}");
        }
    }

    private static void device(String line) {
        if (line.isBlank()) {
            return;
        }
        Map<?, ?> msg = (Map<?, ?>) new Json(line).value();
        Map<?, ?> desc = (Map<?, ?>) msg.get("desc");
        int msgId = ((BigDecimal) desc.get("msgID")).intValue();
        if (msgId == 0x0200 && desc.get("monitorId") != null) {
            LOCATIONS.put((String) desc.get("monitorId"), ((Map<?, ?>) msg.get("data")).get("msgBody"));
        }
        PLATFORMS.forEach(out -> send(out, line));
        System.out.println("device 0x" + String.format("%04x", msgId) + " to " + PLATFORMS.size() + " platform(s)");
    }

    private static void send(Writer out, String line) {
        synchronized (out) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                PLATFORMS.remove(out);
            }
        }
    }

    interface Body {
        void run() throws Exception;
    }

    interface LineConsumer {
        void accept(String line) throws Exception;
    }

    private static void thread(Body body) {
        new Thread(() -> {
            try {
                body.run();
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }).start();
    }

    private static void lines(InputStream in, LineConsumer consumer) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                try {
                    consumer.accept(line);
                } catch (Exception e) {
                    System.out.println("bad line (" + e + "): " + line);
                }
            }
        } catch (IOException e) {
            System.out.println("error: " + e);
        }
    }

    private static String write(Object o) {
        if (o instanceof Map) {
            List<String> items = new ArrayList<>();
            ((Map<?, ?>) o).forEach((k, v) -> items.add(write(k) + ":" + write(v)));
            return "{" + String.join(",", items) + "}";
        }
        if (o instanceof List) {
            List<String> items = new ArrayList<>();
            ((List<?>) o).forEach(v -> items.add(write(v)));
            return "[" + String.join(",", items) + "]";
        }
        if (o instanceof String) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) o).toCharArray()) {
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : c);
            }
            return b.append('"').toString();
        }
        return String.valueOf(o);
    }

    /**
     * A JSON reader: objects to maps, arrays to lists, numbers to BigDecimal.
     */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                if (close('}')) {
                    return map;
                }
                do {
                    space();
                    String key = string();
                    space();
                    i++;
                    map.put(key, value());
                    space();
                } while (s.charAt(i++) == ',');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                if (close(']')) {
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return list;
            }
            if (c == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return "null".equals(word) ? null : "true".equals(word) || "false".equals(word)
                ? Boolean.valueOf(word) : new BigDecimal(word);
        }

        private boolean close(char end) {
            i++;
            space();
            if (s.charAt(i) == end) {
                i++;
                return true;
            }
            return false;
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    int at = "bfnrt".indexOf(c);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (at >= 0) {
                        c = "\b\f\n\r\t".charAt(at);
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}
