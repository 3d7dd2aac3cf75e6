/*
 * Tests the screen and endpoints under /c/user/billing/duration/ that let one user hand part of
 * their own duration balance to another user. Moving days takes them from the operator and credits
 * the target, is limited by what the operator has, and must change neither side when writing the
 * account records fails. The test adds a target user in the same organization as the
 * BindingTestSupport user and checks both balances after each step.
 */
package com.zw.billing.controller;

import com.zw.billing.BindingTestSupport;
import com.zw.billing.service.UserBillingAccountService;
import com.zw.billing.service.impl.UserBillingDurationServiceImpl;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.mockito.Mockito.mock;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

@SpringBootTest
@AutoConfigureMockMvc
class UserBillingDurationControllerTest extends BindingTestSupport {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private UserBillingDurationServiceImpl durationService;

    @Test
    void opensTheRenewalPageMovesDaysAndShowsTheBalances() throws Exception {
        // The target user is added straight into sys_user with a plain-text password in the same
        // organization, so the operator is allowed to manage it.
        String targetId = UUID.randomUUID().toString();
        jdbc.update("INSERT INTO sys_user (uuid, username, password, entry_dn, org_id) VALUES (?, ?, '{noop}secret', ?, ?)",
            targetId, "t" + tag, "uid=t" + tag + ",ou=" + tag + ",ou=organization", orgId);
        RequestPostProcessor user = httpBasic("u" + tag, "secret");
        // The setting page shows the operator's location terminal balance of 100 and the target's
        // 0 as model attributes.
        mvc.perform(get("/c/user/billing/duration/setting_" + targetId).with(user))
            .andExpect(view().name("core/uum/user/edit"))
            .andExpect(model().attribute("operationUserDuration", hasProperty("locationTerminalDuration", is(100))))
            .andExpect(model().attribute("targetUserDuration", hasProperty("locationTerminalDuration", is(0))))
            .andExpect(content().string(containsString("t" + tag)));
        // A user opening the setting page for themselves gets the error page instead.
        mvc.perform(get("/c/user/billing/duration/setting_" + userId).with(user))
            .andExpect(view().name("html/errors/error_exception"));

        // 30 of the operator's 100 location days go to the target, leaving 70, so asking for 71
        // next is refused.
        mvc.perform(post("/c/user/billing/duration/setting").param("id", targetId)
            .param("locationTerminalDuration", "30").with(user)).andExpect(jsonPath("$.success").value(true));
        mvc.perform(post("/c/user/billing/duration/setting").param("id", targetId)
            .param("locationTerminalDuration", "71").with(user)).andExpect(jsonPath("$.success").value(false));
        // The admin account can hand the target 5 smart video days even though the test operator
        // has none of that type.
        mvc.perform(post("/c/user/billing/duration/setting").param("id", targetId)
            .param("smartVideoTerminalDuration", "5").with(httpBasic("admin", "admin123")))
            .andExpect(jsonPath("$.success").value(true));

        // The operator reads 70 location days and no video days, and the target reads 30 and 5.
        mvc.perform(get("/c/user/billing/duration/current").with(user))
            .andExpect(jsonPath("$.obj.locationTerminalDuration").value(70))
            .andExpect(jsonPath("$.obj.smartVideoTerminalDuration").value(0));
        mvc.perform(get("/c/user/billing/duration/" + targetId).with(user))
            .andExpect(jsonPath("$.obj.locationTerminalDuration").value(30))
            .andExpect(jsonPath("$.obj.smartVideoTerminalDuration").value(5));

        // The account records fail to be written: neither balance changes.
        Object service = AopTestUtils.getTargetObject(durationService);
        Object records = ReflectionTestUtils.getField(service, "userBillingAccountService");
        // A Mockito mock returns default values from every method, which the service treats as a
        // failed write, so the request reports success false.
        ReflectionTestUtils.setField(service, "userBillingAccountService", mock(UserBillingAccountService.class));
        try {
            mvc.perform(post("/c/user/billing/duration/setting").param("id", targetId)
                .param("locationTerminalDuration", "10").with(user)).andExpect(jsonPath("$.success").value(false));
        } finally {
            // Restoring in finally keeps the real account service in place for later tests even if
            // the request fails.
            ReflectionTestUtils.setField(service, "userBillingAccountService", records);
        }
        // Both balances must read as they were before the failed move: 70 for the operator and 30
        // for the target.
        mvc.perform(get("/c/user/billing/duration/current").with(user))
            .andExpect(jsonPath("$.obj.locationTerminalDuration").value(70));
        mvc.perform(get("/c/user/billing/duration/" + targetId).with(user))
            .andExpect(jsonPath("$.obj.locationTerminalDuration").value(30));
    }
}
