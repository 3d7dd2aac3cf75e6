/*
 * Base for recharge tests: before each test createUser adds a new user that user() signs in with
 * HTTP Basic, so every helper call needs that step first. order and paymentState go through the
 * platform's own endpoints and pull one field out of the JSON answer. notifyPaid builds a payment
 * notification the way WeChat Pay's API v3 does: the transaction JSON is AES-GCM encrypted with
 * the API v3 key, and timestamp, nonce and body are RSA-signed with the platform key found next to
 * the merchant key.
 */
package com.zw.billing;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Recharge tests run as a fresh non-admin user of the seeded organization "示例企业"; orders are paid only by
 * notifications signed here with the WeChat Pay stand-in's platform key (bin/setup-wechat.sh).
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class RechargeTestSupport {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Its UTF-8 bytes are the AES key itself, so they must be 16, 24 or 32 bytes long or
     * Cipher.init fails; the body names AES-256, which means 32.
     */
    @Value("${pay.wechat.api-v3-key}")
    private String apiV3Key;

    /**
     * Only the directory is used, to find platform_key.pem and platform_cert.pem beside it.
     */
    @Value("${pay.wechat.private-key-path}")
    private Path merchantKeyPath;

    protected String username;

    protected String userId;

    @BeforeEach
    void createUser() {
        // nanoTime keeps usernames apart when several tests write to the same database.
        username = "recharge" + System.nanoTime();
        userId = UUID.randomUUID().toString();
        // The {noop} prefix stores "secret" unencoded for Spring Security's delegating encoder,
        // which lets user() sign in with it; the empty authorities make the user non-admin.
        jdbc.update("INSERT INTO sys_user (uuid, username, password, entry_dn, org_id, authorities) VALUES (?, ?, "
                + "'{noop}secret', ?, '00000000-0000-0000-0000-000000000002', '')", userId, username,
                "uid=" + username + ",ou=demo,ou=organization");
    }

    protected RequestPostProcessor user() {
        return httpBasic(username, "secret");
    }

    /** Orders the packages through the platform and returns the order id. */
    protected String order(int amount, String... packageIds) throws Exception {
        // Each package id becomes one repeated packageIds parameter.
        String answer = mvc.perform(post("/billing/recharge/order").param("packageIds", packageIds)
                .param("amount", String.valueOf(amount)).with(user())).andReturn().getResponse().getContentAsString();
        return JsonPath.read(answer, "$.obj.orderId");
    }

    /** The order's payment state as the user reads it: "0" unpaid, "1" paid, "2" failed. */
    protected String paymentState(String orderId) throws Exception {
        String answer = mvc.perform(get("/billing/recharge/order/payment/" + orderId).with(user()))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(answer, "$.obj.paymentState");
    }

    /** Posts WeChat Pay's notification that the order was paid; signed with another message if not genuine. */
    protected ResultActions notifyPaid(String orderId, int payerTotal, boolean genuine) throws Exception {
        // The nonce is 12 ASCII characters, so 12 bytes, the usual GCM IV size, and it is sent
        // again in the body and the header.
        String nonce = UUID.randomUUID().toString().substring(0, 12);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // With a 128-bit tag, doFinal appends the 16-byte tag to the ciphertext, and both travel
        // together in the Base64 ciphertext field.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(apiV3Key.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, nonce.getBytes(StandardCharsets.UTF_8)));
        // The AAD must be set before doFinal and must equal the body's associated_data, or the
        // receiver's tag check fails.
        cipher.updateAAD("transaction".getBytes(StandardCharsets.UTF_8));
        // payerTotal fills both total and payer_total, so a test can report a paid amount
        // different from the one ordered; nanoTime keeps each transaction_id distinct.
        String transaction = "{\"out_trade_no\":\"" + orderId + "\",\"transaction_id\":\"42" + System.nanoTime()
                + "\",\"trade_state\":\"SUCCESS\",\"success_time\":\"2026-01-02T10:00:00+08:00\",\"amount\":{\"total\":"
                + payerTotal + ",\"payer_total\":" + payerTotal + ",\"currency\":\"CNY\"}}";
        // The body string is posted exactly as built, because the signature covers these very
        // bytes.
        String body = "{\"id\":\"" + UUID.randomUUID() + "\",\"create_time\":\"2026-01-02T10:00:01+08:00\","
                + "\"resource_type\":\"encrypt-resource\",\"event_type\":\"TRANSACTION.SUCCESS\",\"summary\":\"paid\","
                + "\"resource\":{\"original_type\":\"transaction\",\"algorithm\":\"AEAD_AES_256_GCM\",\"ciphertext\":\""
                + Base64.getEncoder().encodeToString(cipher.doFinal(transaction.getBytes(StandardCharsets.UTF_8)))
                + "\",\"associated_data\":\"transaction\",\"nonce\":\"" + nonce + "\"}}";
        Path dir = merchantKeyPath.getParent();
        // Stripping the BEGIN/END lines and all whitespace leaves the Base64 DER that
        // PKCS8EncodedKeySpec needs, so the file must hold a PKCS#8 key.
        String key = Files.readString(dir.resolve("platform_key.pem")).replaceAll("-----[A-Z ]+-----|\\s", "");
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(Files.newInputStream(dir.resolve("platform_cert.pem")));
        // The timestamp is in seconds, not milliseconds.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key))));
        // The signed message is timestamp, nonce and body, each followed by a newline; when not
        // genuine, a space is added after the body only here, so the signature no longer matches
        // the posted body.
        signer.update((timestamp + "\n" + nonce + "\n" + body + (genuine ? "" : " ") + "\n")
                .getBytes(StandardCharsets.UTF_8));
        // The serial goes out as upper-case hex, e.g. serial 255 as "FF", and must name the
        // certificate of the key that signed.
        return mvc.perform(post("/m/billing/wechat/notify").contentType(MediaType.APPLICATION_JSON).content(body)
                .header("Wechatpay-Serial", cert.getSerialNumber().toString(16).toUpperCase())
                .header("Wechatpay-Timestamp", timestamp).header("Wechatpay-Nonce", nonce)
                .header("Wechatpay-Signature", Base64.getEncoder().encodeToString(signer.sign())));
    }
}
