/*
 * Checks that the billing side reacts to a configuration unbind event by taking the bound
 * monitor's id out of the billing Redis sets, and that an event of another type leaves those sets
 * alone. The test seeds the sets directly and publishes through Spring's event publisher. It then
 * reads the sets back right after each publish with no wait, so the listener's work must be done
 * by the time publishEvent returns.
 */
package com.zw.billing.service.impl;

import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.event.ConfigUnBindEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationEventPublisher;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest
class BillingDeviceManageServiceImplTest {

    @Autowired
    private ApplicationEventPublisher publisher;

    @Test
    void unbindingRemovesTheMonitorFromTheBillingSets() {
        BindDTO bind = new BindDTO();
        bind.setId(UUID.randomUUID().toString());
        List<RedisKey> keys = new ArrayList<>();
        for (UserBillingRedisKeyEnum key : new UserBillingRedisKeyEnum[] {
            UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET, UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET,
            UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET}) {
            // Each of the three keys is seeded under both of(0) and of(2), six sets in all, so the
            // test covers removal from both variants of every set.
            keys.add(key.of(0));
            keys.add(key.of(2));
        }
        keys.forEach(key -> RedisHelper.addToSet(key, bind.getId()));

        // An event of type "update" must not remove anything, so the id is still found in the
        // combined contents of the six sets.
        publisher.publishEvent(new ConfigUnBindEvent(Collections.singletonList(bind), "update"));
        assertThat(RedisHelper.batchGetSet(keys)).contains(bind.getId());
        publisher.publishEvent(new ConfigUnBindEvent(Collections.singletonList(bind), "unbind"));
        // After the "unbind" event, none of the six sets may still hold the id.
        assertThat(RedisHelper.batchGetSet(keys)).doesNotContain(bind.getId());
    }
}
