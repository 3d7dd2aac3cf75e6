/*
 * Stand-in for the WeChat Pay API v3 host api.mch.weixin.qq.com (native payment), JDK only. It serves HTTPS with
 * the platform certificate that bin/setup-wechat.sh makes (the JVMs reach it through a hosts file and trust store):
 *   GET  /v3/certificates                              the platform certificate, AES-256-GCM under the APIv3 key
 *   POST /v3/pay/transactions/native                   a new order, answered with its code_url
 *   GET  /v3/pay/transactions/out-trade-no/{no}        the order: NOTPAY, or CLOSED once closed
 *   POST /v3/pay/transactions/out-trade-no/{no}/close  closes the order (204)
 * Requests must carry the merchant's WECHATPAY2-SHA256-RSA2048 signature, checked with the public half of the
 * merchant key; every answer is signed with the platform key. Orders live in memory and are never paid here.
 * Usage: java stubs/WechatPayStub.java <key dir> <APIv3 key> [port, default 443]
 */

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.math.BigInteger;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WechatPayStub {
    private static final Pattern ORDER_PATH = Pattern.compile("/v3/pay/transactions/out-trade-no/([^/]+)(/close)?");
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static PrivateKey platformKey;
    private static PublicKey merchantKey;
    private static X509Certificate platformCert;
    private static String serial;
    private static byte[] apiV3Key;

    static class Order {
        String appid;
        String mchid;
        int total;
        String codeUrl = "weixin://wxpay/bizpayurl?pr=" + nonce();
        volatile boolean closed;
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[0]);
        apiV3Key = args[1].getBytes(UTF_8);
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        platformKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(pem(dir.resolve("platform_key.pem"))));
        try (InputStream in = Files.newInputStream(dir.resolve("platform_cert.pem"))) {
            platformCert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        serial = platformCert.getSerialNumber().toString(16).toUpperCase();
        RSAPrivateCrtKey merchant = (RSAPrivateCrtKey) rsa.generatePrivate(
                new PKCS8EncodedKeySpec(pem(dir.resolve("merchant_key.pem"))));
        merchantKey = rsa.generatePublic(new RSAPublicKeySpec(merchant.getModulus(), merchant.getPublicExponent()));

        char[] pass = "stub".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("api", platformKey, pass, new Certificate[] {platformCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", WechatPayStub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("WeChat Pay stand-in on https://127.0.0.1:" + port + ", platform certificate " + serial);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Matcher orderPath = ORDER_PATH.matcher(path);
            int status = 200;
            String answer;
            if (!signedByMerchant(ex, body)) {
                status = 401;
                answer = error("SIGN_ERROR", "merchant signature does not verify");
            } else if ("GET".equals(method) && "/v3/certificates".equals(path)) {
                answer = certificates();
            } else if ("POST".equals(method) && "/v3/pay/transactions/native".equals(path)) {
                String no = field(body, "out_trade_no");
                String total = field(body, "total");
                Order order = no == null ? null : ORDERS.get(no);
                if (no == null || total == null) {
                    status = 400;
                    answer = error("PARAM_ERROR", "out_trade_no and amount.total are required");
                } else if (order != null && order.closed) {
                    status = 400;
                    answer = error("ORDER_CLOSED", "order closed");
                } else {
                    if (order == null) {
                        order = new Order();
                        order.appid = field(body, "appid");
                        order.mchid = field(body, "mchid");
                        order.total = Integer.parseInt(total);
                        ORDERS.put(no, order);
                    }
                    answer = "{\"code_url\":\"" + order.codeUrl + "\"}";
                }
            } else if (orderPath.matches() && ORDERS.containsKey(orderPath.group(1))) {
                Order order = ORDERS.get(orderPath.group(1));
                if (orderPath.group(2) != null && "POST".equals(method)) {
                    order.closed = true;
                    status = 204;
                    answer = "";
                } else {
                    answer = String.format("{\"appid\":\"%s\",\"mchid\":\"%s\",\"out_trade_no\":\"%s\","
                            + "\"trade_type\":\"NATIVE\",\"trade_state\":\"%s\",\"trade_state_desc\":\"%s\","
                            + "\"amount\":{\"total\":%d,\"currency\":\"CNY\"}}", order.appid, order.mchid,
                            orderPath.group(1), order.closed ? "CLOSED" : "NOTPAY",
                            order.closed ? "order closed" : "not paid", order.total);
                }
            } else {
                status = 404;
                answer = error(orderPath.matches() ? "ORDER_NOT_EXIST" : "NOT_FOUND", "not found");
            }
            System.out.println(method + " " + ex.getRequestURI() + " -> " + status);
            answer(ex, status, answer);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    /** Checks the Authorization header's signature over "method\nurl\ntimestamp\nnonce\nbody\n". */
    private static boolean signedByMerchant(HttpExchange ex, String body) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("WECHATPAY2-SHA256-RSA2048 ")) {
            return false;
        }
        Map<String, String> token = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
        while (m.find()) {
            token.put(m.group(1), m.group(2));
        }
        URI uri = ex.getRequestURI();
        String url = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String message = ex.getRequestMethod() + "\n" + url + "\n" + token.get("timestamp") + "\n"
                + token.get("nonce_str") + "\n" + body + "\n";
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(merchantKey);
            verifier.update(message.getBytes(UTF_8));
            return verifier.verify(Base64.getDecoder().decode(token.getOrDefault("signature", "")));
        } catch (Exception e) {
            return false;
        }
    }

    private static String certificates() throws Exception {
        String nonce = nonce().substring(0, 12);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(apiV3Key, "AES"), new GCMParameterSpec(128, nonce.getBytes(UTF_8)));
        cipher.updateAAD("certificate".getBytes(UTF_8));
        String pemText = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(UTF_8)).encodeToString(platformCert.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        String ciphertext = Base64.getEncoder().encodeToString(cipher.doFinal(pemText.getBytes(UTF_8)));
        return String.format("{\"data\":[{\"serial_no\":\"%s\",\"effective_time\":\"%s\",\"expire_time\":\"%s\","
                + "\"encrypt_certificate\":{\"algorithm\":\"AEAD_AES_256_GCM\",\"associated_data\":\"certificate\","
                + "\"nonce\":\"%s\",\"ciphertext\":\"%s\"}}]}", serial, time(platformCert.getNotBefore().getTime()),
                time(platformCert.getNotAfter().getTime()), nonce, ciphertext);
    }

    /** Sends the answer signed with the platform key over "timestamp\nnonce\nbody\n". */
    private static void answer(HttpExchange ex, int status, String body) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = nonce();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(platformKey);
        signer.update((timestamp + "\n" + nonce + "\n" + body + "\n").getBytes(UTF_8));
        Headers headers = ex.getResponseHeaders();
        headers.set("Content-Type", "application/json; charset=utf-8");
        headers.set("Request-ID", UUID.randomUUID().toString());
        headers.set("Wechatpay-Serial", serial);
        headers.set("Wechatpay-Timestamp", timestamp);
        headers.set("Wechatpay-Nonce", nonce);
        headers.set("Wechatpay-Signature", Base64.getEncoder().encodeToString(signer.sign()));
        byte[] bytes = body.getBytes(UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The value of the first "name": "text" or "name": number in the JSON text. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"([^\"]*)\"|(-?\\d+))").matcher(json);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static String error(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}";
    }

    private static String time(long millis) {
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.SECONDS)
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static String nonce() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return String.format("%032X", new BigInteger(1, bytes));
    }

    private static byte[] pem(Path file) throws IOException {
        return Base64.getDecoder().decode(Files.readString(file).replaceAll("-----[A-Z ]+-----|\\s", ""));
    }
}
