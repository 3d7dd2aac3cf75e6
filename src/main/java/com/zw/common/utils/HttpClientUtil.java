package com.zw.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.UrlConvert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP calls to outside interfaces over Apache HttpClient.
 */
public final class HttpClientUtil {
    private static final Logger log = LoggerFactory.getLogger(HttpClientUtil.class);

    /**
     * One shared client for all calls: 10 s to connect and 60 s of waiting for data.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.custom().setDefaultRequestConfig(RequestConfig
        .custom().setConnectTimeout(10_000).setSocketTimeout(60_000).build()).build();

    private HttpClientUtil() {
    }

    /**
     * Sends the params to the interface, as a UTF-8 form body for POST, else as the query string, and returns the
     * answer's body.
     */
    public static String send(UrlConvert url, Map<String, String> params) throws IOException {
        RequestBuilder builder = RequestBuilder.create(url.getHttpMethod().name()).setUri(url.getUrl())
            .setCharset(StandardCharsets.UTF_8);
        // A null params map throws. By the method, values go to a form body or to the query
        // string.
        params.forEach(builder::addParameter);
        return execute(builder.build());
    }

    /**
     * Sends the JSON body with the headers by the interface's method and returns the answer as JSON; null when the
     * call fails or the answer is not a JSON object (logged).
     */
    public static JSONObject sendJsonType(UrlConvert url, String json, Map<String, String> headers) {
        try {
            RequestBuilder builder = RequestBuilder.create(url.getHttpMethod().name()).setUri(url.getUrl())
                .setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
            // A null headers map throws here and is caught, so the caller gets null.
            headers.forEach(builder::addHeader);
            String body = execute(builder.build());
            // A blank body gives null. A JSON array or non-JSON text throws in parseObject and
            // also ends as null.
            return StringUtils.isBlank(body) ? null : JSON.parseObject(body);
        } catch (Exception e) {
            // Only the URL is logged, not the request body.
            log.error("HTTP call to {} failed", url.getUrl(), e);
            return null;
        }
    }

    private static String execute(HttpUriRequest request) throws IOException {
        try (CloseableHttpResponse response = CLIENT.execute(request)) {
            // The whole body is read before the response closes. The status is not checked, so
            // error pages come back as text.
            return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }
}
