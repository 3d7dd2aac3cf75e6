package com.zw.common;

import org.springframework.http.HttpMethod;

/**
 * An outside HTTP interface: its path, full URL and method.
 */
public interface UrlConvert {
    String getPath();

    String getUrl();

    /**
     * Decides between a form body (POST) and a query string in HttpClientUtil.send.
     */
    HttpMethod getHttpMethod();
}
