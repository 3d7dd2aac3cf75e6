/*
 * Keeps the access token for a remote forklift supervision interface whose base url, username,
 * password, referer and media path come from Spring properties that default to empty. After
 * injection, init checks that all five are non-blank, fills the url table of
 * ForkliftThirdSDUrlEnum from the base url, then fetches a first token. getAccessToken fetches
 * again whenever no token is held or its expiry has passed, and cleanToken drops both values.
 * These methods synchronize on the bean so token and expireTime change together.
 */
package com.zw.forklift_1.third.shangDong.config;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.forklift_1.third.shangDong.util.ForkliftThirdSDUrlEnum;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ForkliftSDTokenHolder {
    private static final Logger logger = LoggerFactory.getLogger(ForkliftSDTokenHolder.class);

    @Value("${forklift.third.SD.url:}")
    private String url;

    @Value("${forklift.third.SD.username:}")
    private String username;

    @Value("${forklift.third.SD.password:}")
    private String password;

    @Value("${forklift.third.SD.referer:}")
    private String referer;

    @Value("${forklift.third.SD.media.path:}")
    private String mediaPath;

    /**
     * Token text from the last successful fetch, or null before the first one and after a failed
     * fetch.
     */
    private String token;

    /**
     * Expiry parsed from the same response as token, and cleared together with it.
     */
    private LocalDateTime expireTime;

    @PostConstruct
    public void init() {
        if (isEnable()) {
            // 使用配置的url拼接枚举中所有接口的完整url
            ForkliftThirdSDUrlEnum.assembleUrl(url);
            // Runs after assembleUrl because the enum's getUrl returns null until its table is
            // filled.
            initAccessToken();
        }
    }

    /**
     * All five settings must be non-blank; a single empty one skips url assembly and the startup
     * token fetch.
     */
    public boolean isEnable() {
        return StringUtils.isNotBlank(url) && StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)
                && StringUtils.isNotBlank(referer) && StringUtils.isNotBlank(mediaPath);
    }

    /**
     * 初始化token
     */
    public synchronized void initAccessToken() {
        try {
            Map<String, String> headers = ImmutableMap.of("referer", referer);
            JSONObject params = new JSONObject();
            params.put("username", username);
            params.put("password", password);
            JSONObject queryResult = HttpClientUtil.sendJsonType(
                    ForkliftThirdSDUrlEnum.FORKLIFT_THIRD_GET_TOKEN,
                    params.toJSONString(),
                    headers);

            if (Objects.isNull(queryResult)) {
                logger.info("初始化山东省叉车智慧监管数据接入的token失败,详情见httpClientUtil日志");
                return;
            }
            // A missing status becomes an empty string so it fails the prefix check instead of
            // throwing; for example a status of 1000 passes while 200 or 10 is rejected.
            String code = Optional.ofNullable(queryResult.getString("status")).orElse("");
            if (!code.startsWith("100")) {
                logger.info("初始化山东省叉车智慧监管数据接入的token失败，code=[{}]，message=[{}]", code, queryResult.getString("msg"));
                return;
            }
            JSONObject tokenData = queryResult.getJSONObject("data");
            if (Objects.isNull(tokenData) || !tokenData.containsKey("token") || !tokenData.containsKey("expiration")) {
                logger.info("初始化山东省叉车智慧监管数据接入的token失败,data数据错误，status=[{}]，message=[{}], data=[{}]"
                        , code, queryResult.getString("msg"), Objects.isNull(tokenData) ? "null" : tokenData.toJSONString());
            }
            this.token = tokenData.getString("token");
            // An expiration not matching this pattern throws into the catch below, which clears
            // both fields.
            this.expireTime = LocalDateTime.parse(tokenData.getString("expiration"), DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss.SSS"));
        } catch (Exception e) {
            logger.error("初始化山东省叉车智慧监管数据接入的token失败", e);
            // Leaving token null makes the next getAccessToken call retry the fetch.
            cleanToken();
        }
    }

    public synchronized String getAccessToken() {
        // While fetches keep failing, each call retries once and then returns null.
        if (null == this.token || this.expireTime.isBefore(LocalDateTime.now())) {
            initAccessToken();
        }
        return this.token;
    }

    public synchronized void cleanToken() {
        this.token = null;
        this.expireTime = null;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getReferer() {
        return referer;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getToken() {
        return token;
    }

    public LocalDateTime getExpireTime() {
        return expireTime;
    }

}
