// Stand-in for the ZJ smart forklift platform; see the class comment.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ZJ (Zhenjiang) smart forklift platform's third-party interface.
 * Run: java stubs/ZjPlatformStub.java PORT ACCESS_CODE
 * <ul>
 * <li>Each POST must carry the header Access-Code: ACCESS_CODE and a JSON body whose requestSignature is the MD5
 * (hex) of ACCESS_CODE followed by its processNumber.</li>
 * <li>It prints "received PATH BODY" for a request that passes, "refused PATH (reason) BODY" for one that doesn't,
 * and answers {"code": 200, "message": "success"}, or code 401 with the reason.</li>
 * </ul>
 */
public class ZjPlatformStub {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> handle(exchange, args[1]));
        server.start();
        System.out.println("listening on " + args[0]);
    }

    private static void handle(HttpExchange exchange, String accessCode) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reason = null;
        if (!accessCode.equals(exchange.getRequestHeaders().getFirst("Access-Code"))) {
            reason = "wrong Access-Code";
        } else if (!md5(accessCode + field(body, "processNumber")).equals(field(body, "requestSignature"))) {
            reason = "wrong requestSignature";
        }
        System.out.println((reason == null ? "received " + path : "refused " + path + " (" + reason + ")") + " " + body);
        String answer = reason == null ? "{\"code\":200,\"message\":\"success\"}"
            : "{\"code\":401,\"message\":\"" + reason + "\"}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The text of the first "name": "text" in the JSON body; empty when none. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
