/*
 * Fires the Quartz job "serviceExpirationReminderJob" by hand and waits for it to sort two bound
 * monitors into the billing Redis sets. The monitor whose service lifecycle still runs must go
 * into the expiring set. The one whose expiry was moved to yesterday must go into the
 * already-expired set and not into the expiring set. The test polls because triggerJob only
 * schedules the run.
 */
package com.zw.billing.task;

import com.zw.billing.BindingTestSupport;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.service.ConfigService;

import java.time.LocalDate;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest
class ServiceExpirationReminderJobTest extends BindingTestSupport {

    @Autowired
    private Scheduler scheduler;

    @Autowired
    private ConfigService configService;

    /**
     * Reads the one set through the batch call and checks whether it holds the id.
     */
    private static boolean in(RedisKey key, String monitorId) {
        return RedisHelper.batchGetSet(Collections.singletonList(key)).contains(monitorId);
    }

    @Test
    void firedJobFillsTheExpiringAndExpiredSets() throws Exception {
        ConfigDTO soon = config("甲", 10);
        ConfigDTO gone = config("乙", 10);
        configService.add(soon);
        configService.add(gone);
        // Backdates only the second monitor's lifecycle expiry to yesterday, reaching the
        // lifecycle row through the config row of that monitor.
        jdbc.update("UPDATE zw_m_service_lifecycle l JOIN zw_m_config c ON c.service_lifecycle_id = l.id "
            + "SET l.expire_date = ? WHERE c.monitor_id = ?", LocalDate.now().minusDays(1), gone.getId());
        RedisKey expiring = UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(0);
        RedisKey expired = UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(0);
        // Both ids are removed from the expiring set first, so finding one there afterwards can
        // only come from the job run.
        RedisHelper.delSetItem(expiring, soon.getId());
        RedisHelper.delSetItem(expiring, gone.getId());

        scheduler.triggerJob(JobKey.jobKey("serviceExpirationReminderJob"));
        // Waits at most 100 times 100 ms, about ten seconds, and stops early once both expected
        // entries are present.
        for (int i = 0; i < 100 && !(in(expiring, soon.getId()) && in(expired, gone.getId())); i++) {
            Thread.sleep(100);
        }
        assertThat(in(expiring, soon.getId())).isTrue();
        assertThat(in(expired, gone.getId())).isTrue();
        // The backdated monitor must be only in the expired set, not in the expiring one too.
        assertThat(in(expiring, gone.getId())).isFalse();
    }
}
