/*
 * Wraps merchant payment calls to the WeChat Pay v3 API: native-QR order creation, order query by
 * merchant order number, order closing, and parsing of signed payment callbacks. init runs once
 * after Spring injects the configured merchant settings. It builds the signing HTTP client and the
 * callback handler that every other method reads. If init fails, both stay null, so each call
 * falls back to an empty string, null or false instead of throwing. Responses and decrypted
 * callbacks are mapped into WechatTransactionDTO with Jackson.
 */
package com.zw.billing.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.wechat.pay.contrib.apache.httpclient.WechatPayHttpClientBuilder;
import com.wechat.pay.contrib.apache.httpclient.auth.PrivateKeySigner;
import com.wechat.pay.contrib.apache.httpclient.auth.Verifier;
import com.wechat.pay.contrib.apache.httpclient.auth.WechatPay2Credentials;
import com.wechat.pay.contrib.apache.httpclient.auth.WechatPay2Validator;
import com.wechat.pay.contrib.apache.httpclient.cert.CertificatesManager;
import com.wechat.pay.contrib.apache.httpclient.exception.HttpCodeException;
import com.wechat.pay.contrib.apache.httpclient.exception.NotFoundException;
import com.wechat.pay.contrib.apache.httpclient.exception.ParseException;
import com.wechat.pay.contrib.apache.httpclient.exception.ValidationException;
import com.wechat.pay.contrib.apache.httpclient.notification.Notification;
import com.wechat.pay.contrib.apache.httpclient.notification.NotificationHandler;
import com.wechat.pay.contrib.apache.httpclient.notification.NotificationRequest;
import com.wechat.pay.contrib.apache.httpclient.util.PemUtil;
import com.zw.billing.domain.WechatTransactionDTO;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;

import javax.annotation.PostConstruct;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 微信支付-工具类
 */
@Component
public class WechatPay {
    private static final Logger logger = LogManager.getLogger(WechatPay.class);
    
    /**
     * 微信AppId
     */
    @Value("${pay.wechat.appid}")
    private String appId;
    
    /**
     * 微信商户Id
     */
    @Value("${pay.wechat.mchid}")
    private String merchantId;
    
    /**
     * 商户证书序列号
     */
    @Value("${pay.wechat.serial}")
    private String merchantSerialNumber;
    
    /**
     * 商户私钥文件路径
     */
    @Value("${pay.wechat.private-key-path}")
    private String privateKeyPath;
    
    /**
     * 商户APIv3密钥
     */
    @Value("${pay.wechat.api-v3-key}")
    private String apiV3Key;
    
    /**
     * 通知地址
     */
    @Value("${pay.wechat.notify-url}")
    private String notifyUrl;

    /**
     * Set only by init; a null value here or in httpClient means init failed and payment is
     * effectively disabled, which wechatPayIsEnable reports and every request method checks first.
     */
    private NotificationHandler handler;
    private CloseableHttpClient httpClient = null;
    
    
    /**
     * 生成httpClient和验签器
     */
    @PostConstruct
    public void init() {
        // Each failure is only logged, so the bean is still created and the application starts
        // without payment support.
        try{
            // The whole key file is read as UTF-8 PEM text before parsing; a missing file ends up
            // in the IOException branch.
            PrivateKey merchantPrivateKey = PemUtil.loadPrivateKey(
                    new String(Files.readAllBytes(Paths.get(privateKeyPath)), StandardCharsets.UTF_8));

            //通过证书管理器构造验签器
            CertificatesManager certificatesManager = CertificatesManager.getInstance();
            // The certificate serial number goes with each signature so the server can tell which
            // merchant certificate to check it against.
            PrivateKeySigner signer = new PrivateKeySigner(merchantSerialNumber, merchantPrivateKey);
            WechatPay2Credentials credentials = new WechatPay2Credentials(merchantId, signer);
            // Registering the merchant lets the manager fetch platform certificates using the
            // signed credentials and the API v3 key; this must happen before getVerifier, which
            // throws NotFoundException for an unregistered merchant.
            certificatesManager.putMerchant(merchantId, credentials, apiV3Key.getBytes(StandardCharsets.UTF_8));
            
            // The verifier is shared: the HTTP client uses it to check response signatures and the
            // notification handler uses it to check callback signatures.
            Verifier verifier = certificatesManager.getVerifier(merchantId);
            //构造一个httpClient
            WechatPayHttpClientBuilder builder = WechatPayHttpClientBuilder.create()
                    .withMerchant(merchantId, merchantSerialNumber, merchantPrivateKey)
                    .withValidator(new WechatPay2Validator(verifier));
            // Both timeouts are in milliseconds, so 1000 gives one second to get a pooled
            // connection and one second to connect.
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectionRequestTimeout(1000)
                    .setConnectTimeout(1000)
                    .build();
            builder.setDefaultRequestConfig(requestConfig);
            httpClient = builder.build();
            // The handler checks callback signatures with the verifier and decrypts the callback
            // resource with the same API v3 key.
            handler = new NotificationHandler(verifier, apiV3Key.getBytes(StandardCharsets.UTF_8));
        }catch (IOException e) {
            logger.error("微信支付-初始化失败", e);
        }catch (GeneralSecurityException | HttpCodeException e) {
            logger.error("微信支付-证书管理器增加商户信息失败", e);
        }catch (NotFoundException e) {
            logger.error("微信支付-从证书管理器中获取verifier失败", e);
        }
    }
    
    /**
     * 创建订单
     * @param tranId 订单ID
     * @param total 金额 分为单位
     * @param desc 商品描述
     * @return 二维码链接，失败时为空串
     */
    public String createOrder(String tranId, int total, String desc) {
        // A null client means init failed, so no request is attempted.
        if(httpClient == null) {
            return "";
        }
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        // out_trade_no carries the caller's tranId, which queryOrder and closeOrder later use to
        // address the same order.
        objectNode.put("mchid", merchantId)
                .put("appid", appId)
                .put("description", desc)
                .put("notify_url", notifyUrl)
                .put("out_trade_no", tranId);
        // The amount is an integer in fen, so total 1999 is sent as 19.99 CNY.
        objectNode.putObject("amount")
                .put("total", total)
                .put("currency", "CNY");
        try {
            String body = objectMapper.writeValueAsString(objectNode);
            HttpUriRequest request = RequestBuilder.post("https://api.mch.weixin.qq.com/v3/pay/transactions/native")
                    .addHeader("Accept", ContentType.APPLICATION_JSON.getMimeType())
                    .addHeader("Content-Type", ContentType.APPLICATION_JSON.getMimeType())
                    .setEntity(new StringEntity(body, ContentType.APPLICATION_JSON))
                    .build();
            // 提交请求
            try(CloseableHttpResponse response = httpClient.execute(request)) {
                // Only 200 counts as success; any other status is logged at info level and turned
                // into an empty string.
                int statusCode = response.getStatusLine().getStatusCode();
                if(statusCode == 200) {
                    String res = EntityUtils.toString(response.getEntity());
                    JsonNode jsonNode = objectMapper.readTree(res);
                    JsonNode codeUrlNode = jsonNode.get("code_url");
                    // An empty string means failure whether the client was missing, the call
                    // failed, or code_url was absent.
                    return codeUrlNode != null ? codeUrlNode.textValue() : "";
                } else {
                    logger.info("微信支付-下单失败，错误码：{}", statusCode);
                    return "";
                }
            }catch(IOException e) {
                logger.error("微信支付-下单失败", e);
                return "";
            }
            
        }catch (JsonProcessingException e) {
            logger.info("微信支付-下单失败", e);
            return "";
        }
    }
    
    /**
     * 是否启用微信支付
     */
    public boolean wechatPayIsEnable() {
        return httpClient != null;
    }
    
    /**
     * 查询订单
     * @param tranId 订单ID
     */
    public WechatTransactionDTO queryOrder(String tranId) {
        // Null covers every failure here, so callers cannot tell a disabled client from a failed
        // or rejected query.
        if(httpClient == null) {
            return null;
        }
        HttpUriRequest request;
        try {
            // tranId becomes a path segment and mchid a query parameter; if the resulting URI does
            // not parse, the method returns null without logging.
            URIBuilder uriBuilder = new URIBuilder("https://api.mch.weixin.qq.com/v3/pay/transactions/out-trade-no/" + tranId);
            uriBuilder.setParameter("mchid", merchantId);
            request = RequestBuilder.get(uriBuilder.build())
                    .addHeader("Accept", ContentType.APPLICATION_JSON.getMimeType()).build();
        }catch(URISyntaxException e) {
            return null;
        }
        
        // 提交请求
        try(CloseableHttpResponse response = httpClient.execute(request)) {
            int statusCode = response.getStatusLine().getStatusCode();
            if(statusCode == 200) {
                String res = EntityUtils.toString(response.getEntity());
                ObjectMapper objectMapper = new ObjectMapper();
                // Turning off unknown-property failures lets the DTO map only the fields it
                // declares while the response carries more.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                return objectMapper.readValue(res, WechatTransactionDTO.class);
            } else {
                logger.info("微信支付-查询订单状态失败，错误码：{}", statusCode);
                return null;
            }
        }catch(IOException e) {
            logger.error("微信支付-查询订单状态失败", e);
            return null;
        }
    }
    
    /**
     * 关闭订单
     * @param tranId 订单ID
     */
    public boolean closeOrder(String tranId) {
        if(httpClient == null) {
            return false;
        }
        // The close request body carries only the merchant id; the order itself is identified by
        // the path.
        String body = "{\"mchid\":\"" + merchantId + "\"}";
        HttpUriRequest request = RequestBuilder.post("https://api.mch.weixin.qq.com/v3/pay/transactions/out-trade-no/" + tranId + "/close")
                .addHeader("Accept", ContentType.APPLICATION_JSON.getMimeType())
                .addHeader("Content-Type", ContentType.APPLICATION_JSON.getMimeType())
                .setEntity(new StringEntity(body, ContentType.APPLICATION_JSON))
                .build();
        
        // 提交请求
        try(CloseableHttpResponse response = httpClient.execute(request)) {
            int statusCode = response.getStatusLine().getStatusCode();
            // Both 200 and 204 are treated as a successful close.
            if(statusCode == 200 || statusCode == 204) {
                // Consuming the entity releases the connection for reuse, since the body is not
                // otherwise read.
                EntityUtils.consume(response.getEntity());
                return true;
            } else {
                logger.info("微信支付-关闭订单失败，错误码：{}", statusCode);
                return false;
            }
        }catch(IOException e) {
            logger.error("微信支付-关闭订单失败", e);
            return false;
        }
    }
    
    /**
     * 解析回调信息
     */
    public WechatTransactionDTO parseCallback(NotificationRequest request) throws ValidationException, ParseException {
        // Without a handler, which init did not finish building, callbacks are not checked or
        // decrypted and null is returned.
        if(handler == null) {
            return null;
        }
        // ValidationException for a bad signature and ParseException for a malformed notification
        // propagate to the caller.
        Notification notification = handler.parse(request);
        // The decrypted data is the plaintext resource JSON, mapped with the same lenient settings
        // as queryOrder.
        String decryptData = notification.getDecryptData();
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            // A mapping failure is logged and returned as null, so callers must handle null even
            // after signature checking succeeds.
            return objectMapper.readValue(decryptData, WechatTransactionDTO.class);
        } catch (JsonProcessingException e) {
            logger.error("微信支付-关闭订单失败", e);
            return null;
        }
    }
}
