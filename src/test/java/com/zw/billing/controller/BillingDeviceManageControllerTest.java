/*
 * Drives the billing device endpoints under /m/billing/device/ over MockMvc as the user that
 * BindingTestSupport sets up, after binding monitors through ConfigService so that each binding
 * deducts days. Each test then checks the outcome in three places that must agree: the config and
 * service lifecycle tables through JDBC, the monitor's Redis info hash, and the Redis sets keyed
 * by billing device type. The balances in these tests start from the user's default type 0
 * balance, which the assertions show as 100.
 */
package com.zw.billing.controller;

import com.zw.billing.BindingTestSupport;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.service.ConfigService;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest
@AutoConfigureMockMvc
class BillingDeviceManageControllerTest extends BindingTestSupport {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ConfigService configService;

    /**
     * Every endpoint here is a POST authenticated as the support class's test user "u" + tag, so
     * calls are charged to that user's balance.
     */
    private MockHttpServletRequestBuilder call(String path) {
        return post("/m/billing/device/" + path).with(httpBasic("u" + tag, "secret"));
    }

    /**
     * Binds through the real ConfigService, so the configured number of days is deducted from the
     * balance before the endpoint under test runs.
     */
    private ConfigDTO bind(String name, int days) {
        ConfigDTO config = config(name, days);
        configService.add(config);
        return config;
    }

    /**
     * Reads the expiry date stored on the service lifecycle row that the config points to, which
     * is where renewals and the default-filling endpoint write it.
     */
    private String dbExpireDate(String monitorId) {
        return jdbc.queryForObject("SELECT l.expire_date FROM zw_m_config c JOIN zw_m_service_lifecycle l "
            + "ON l.id = c.service_lifecycle_id WHERE c.monitor_id = ?", String.class, monitorId);
    }

    private String info(String monitorId, String field) {
        return RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), field);
    }

    /**
     * Unlike the inherited no-argument balance(), this reads the balance of any device type;
     * queryForObject fails if the user has no row for that type.
     */
    private int balance(int type) {
        return jdbc.queryForObject("SELECT duration_value FROM zw_m_user_billing_duration WHERE user_id = ? "
            + "AND device_type = ?", Integer.class, userId, type);
    }

    /**
     * Reads the Redis set for one billing device type, for example BILLING_DEVICE_MONITOR_SET of
     * type 1, to check which type's set a monitor sits in.
     */
    private static Set<String> set(UserBillingRedisKeyEnum key, int type) {
        return RedisHelper.batchGetSet(Collections.singletonList(key.of(type)));
    }

    /**
     * A monitor with 10 days left is reported with expire state 1 and one with 60 days with state
     * 0, which is what both the organization and the group filters rely on.
     */
    @Test
    void listsByOrganizationGroupAndKeywordWithTheExpireState() throws Exception {
        ConfigDTO soon = bind("甲", 10);
        ConfigDTO later = bind("乙", 60);
        // A JsonPath filter yields a list even when one record matches, which is why the values
        // are matched with contains(...).
        String state = "$.records[?(@.monitorId == '%s')].expireState";
        mvc.perform(call("list").param("groupType", "1").param("groupId", orgId))
            .andExpect(jsonPath("$.total").value(2))
            .andExpect(jsonPath(state, soon.getId()).value(contains(1)))
            .andExpect(jsonPath(state, later.getId()).value(contains(0)));
        // Group type 2 filters by group; adding expire state 0 leaves only the 60-day monitor.
        mvc.perform(call("list").param("groupType", "2").param("groupId", groupId).param("expireState", "0"))
            .andExpect(jsonPath("$.records[*].monitorId").value(contains(later.getId())));
        mvc.perform(call("list").param("simpleQueryParam", soon.getName()).param("billingDeviceType", "0"))
            .andExpect(jsonPath("$.records[*].monitorId").value(contains(soon.getId())));
    }

    @Test
    void renewsByDaysAndToADateDeductingTheBalance() throws Exception {
        // Binding 10 days takes the balance from 100 to 90, and renewing 30 more takes it to 60
        // and moves the expiry to today plus 40.
        ConfigDTO soon = bind("甲", 10);
        String newDate = LocalDate.now().plusDays(40).toString();
        mvc.perform(call("renewalByDays").param("monitorIds", soon.getId()).param("renewalDay", "30"))
            .andExpect(jsonPath("$.obj").value(true));
        assertThat(balance()).isEqualTo(60);
        assertThat(dbExpireDate(soon.getId())).isEqualTo(newDate);
        assertThat(info(soon.getId(), "expireDate")).isEqualTo(newDate);
        // A renewed monitor is no longer listed in the type 0 expire set.
        assertThat(set(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET, 0)).doesNotContain(soon.getId());

        // Only 60 days remain, so 61 is refused with a message containing "不足", and the balance
        // must not change.
        mvc.perform(call("renewalByDays").param("monitorIds", soon.getId()).param("renewalDay", "61"))
            .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value(containsString("不足")));
        assertThat(balance()).isEqualTo(60);

        // Renewing to a date is charged by the days added: today plus 45 against the current today
        // plus 40 costs 5, leaving 55.
        newDate = LocalDate.now().plusDays(45).toString();
        mvc.perform(call("renewalByDate").param("monitorIds", soon.getId()).param("updateExpireDate", newDate))
            .andExpect(jsonPath("$.obj").value(true));
        assertThat(balance()).isEqualTo(55);
        assertThat(dbExpireDate(soon.getId())).isEqualTo(newDate);
        assertThat(info(soon.getId(), "expireDate")).isEqualTo(newDate);
    }

    @Test
    void changesTheBillingTypeMovingTheDaysLeft() throws Exception {
        // Gives the user 100 days of types 1 and 2 so that monitors can be moved into those types;
        // type 0 is already 100 minus the 40 and 10 bound below, which is 50.
        jdbc.update("INSERT INTO zw_m_user_billing_duration VALUES (?, 1, 100), (?, 2, 100)", userId, userId);
        ConfigDTO first = bind("甲", 40);
        ConfigDTO second = bind("乙", 10);
        // Moving the 40-day monitor refunds its days to type 0 (50 + 40 = 90) and charges them to
        // type 1 (100 - 40 = 60).
        mvc.perform(call("type/update").param("monitorId", first.getId()).param("targetType", "1"))
            .andExpect(jsonPath("$.obj").value(true));
        assertThat(balance(0)).isEqualTo(90);
        assertThat(balance(1)).isEqualTo(60);
        assertThat(info(first.getId(), "billingDeviceType")).isEqualTo("1");
        assertThat(set(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET, 1)).contains(first.getId());

        // The batch moves the first monitor from type 1 and the second from type 0, refunding 40
        // and 10 so both come back to 100, and charges 40 + 10 to type 2, leaving 50.
        mvc.perform(call("type/update/batch").param("monitorIds", first.getId() + "," + second.getId())
            .param("targetType", "2")).andExpect(jsonPath("$.obj").value(true));
        assertThat(balance(0)).isEqualTo(100);
        assertThat(balance(1)).isEqualTo(100);
        assertThat(balance(2)).isEqualTo(50);
        assertThat(jdbc.queryForList("SELECT billing_device_type FROM zw_m_config WHERE monitor_id IN (?, ?)",
            Integer.class, first.getId(), second.getId())).containsOnly(2);
        assertThat(info(second.getId(), "billingDeviceType")).isEqualTo("2");
        // The second monitor's expire set entry moves from type 0 to type 2 along with its billing
        // type.
        assertThat(set(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET, 2)).contains(second.getId());
        assertThat(set(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET, 0)).doesNotContain(second.getId());
    }

    @Test
    void fillsMissingBillingTypeAndServicePeriod() throws Exception {
        // Clears the billing type and lifecycle link directly in the database so that the config
        // looks like one that never had them.
        ConfigDTO config = bind("甲", 10);
        jdbc.update("UPDATE zw_m_config SET billing_device_type = NULL, service_lifecycle_id = NULL WHERE monitor_id = ?",
            config.getId());
        // The endpoint fills in billing type 0 and an expiry of today plus 30, in both the
        // database and the Redis info hash.
        mvc.perform(call("defaultValue")).andExpect(jsonPath("$.success").value(true));
        String expireDate = LocalDate.now().plusDays(30).toString();
        assertThat(jdbc.queryForObject("SELECT billing_device_type FROM zw_m_config WHERE monitor_id = ?",
            Integer.class, config.getId())).isZero();
        assertThat(dbExpireDate(config.getId())).isEqualTo(expireDate);
        assertThat(info(config.getId(), "expireDate")).isEqualTo(expireDate);
    }
}
