// Stand-in for the ShanDong forklift supervision platform; see the class comment.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ShanDong forklift supervision platform (forklift.third.SD.url), which the platform's
 * ForkliftSDPlatformThird feeds with forklifts, drivers, patrol captures, fences and work areas.
 * Run: java stubs/ShanDongStub.java PORT USERNAME PASSWORD REFERER [TOKEN_MINUTES]
 * <ul>
 * <li>POST /api/gettoken {"username", "password"} with the referer header: issues a token
 * ({"status": "1000", "data": {"token", "expiration": "yyyy-MM-dd HH:mm:ss.SSS"}}) and prints "token TOKEN".</li>
 * <li>POST /api/exteinterface/access/*: with the referer and a live token in the access-token header it prints
 * "received PATH TOKEN BODY" and answers {"status": "1000"}; otherwise it prints "refused PATH ..." and answers
 * status 4001.</li>
 * </ul>
 */
public class ShanDongStub {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    private static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true,
        StandardCharsets.UTF_8);

    private static final Map<String, LocalDateTime> TOKENS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        String referer = args[3];
        long minutes = args.length > 4 ? Long.parseLong(args[4]) : 120;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/gettoken", exchange -> {
            String body = body(exchange);
            if (!referer.equals(exchange.getRequestHeaders().getFirst("referer"))
                || !body.contains("\"username\":\"" + args[1] + "\"")
                || !body.contains("\"password\":\"" + args[2] + "\"")) {
                OUT.println("refused /api/gettoken " + body);
                answer(exchange, "{\"status\":\"4000\",\"msg\":\"用户名、密码或来源错误\"}");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            LocalDateTime expiration = LocalDateTime.now().plusMinutes(minutes);
            TOKENS.put(token, expiration);
            OUT.println("token " + token);
            answer(exchange, "{\"status\":\"1000\",\"msg\":\"成功\",\"data\":{\"token\":\"" + token
                + "\",\"expiration\":\"" + expiration.format(TIME) + "\"}}");
        });
        server.createContext("/api/exteinterface/access/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String token = exchange.getRequestHeaders().getFirst("access-token");
            LocalDateTime expiration = token == null ? null : TOKENS.get(token);
            String body = body(exchange);
            boolean ok = expiration != null && expiration.isAfter(LocalDateTime.now())
                && referer.equals(exchange.getRequestHeaders().getFirst("referer"));
            OUT.println((ok ? "received " : "refused ") + path + " " + token + " " + body);
            answer(exchange, ok ? "{\"status\":\"1000\",\"msg\":\"成功\"}"
                : "{\"status\":\"4001\",\"msg\":\"token无效或已过期\"}");
        });
        server.start();
        OUT.println("listening " + args[0]);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
