package com.zw.config;

import com.zw.forklift_1.constant.ForkliftPaasCloudUrlEnum;
import com.zw.talkback.constant.TalkbackPaasUrlEnum;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * Assembles the PaaS cloud's URLs under its base URL at start.
 */
@Configuration
public class PaasCloudUrlConfig {

    /**
     * paas.cloud.url has no default, so start fails without it; the enums' URLs are set once,
     * here.
     */
    public PaasCloudUrlConfig(@Value("${paas.cloud.url}") String paasCloudUrl) {
        ForkliftPaasCloudUrlEnum.assembleUrl(paasCloudUrl);
        TalkbackPaasUrlEnum.assembleUrl(paasCloudUrl);
    }
}
