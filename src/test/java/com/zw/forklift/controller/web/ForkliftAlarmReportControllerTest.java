/*
 * Checks access to and content of the forklift alarm search page for the user that
 * ForkliftStubSupport signs in. Without an authority the page is forbidden. With the authority it
 * lists forklift alarm types only, and opened from an alarm with a monitor id it also carries that
 * monitor's group.
 */
package com.zw.forklift.controller.web;

import com.zw.forklift_1.ForkliftStubSupport;

import org.junit.jupiter.api.Test;
import org.springframework.security.test.context.TestSecurityContextHolder;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class ForkliftAlarmReportControllerTest extends ForkliftStubSupport {

    @Test
    void opensWithTheForkliftAlarmTypesAndFromAnAlarmWithTheMonitorsAssignments() throws Exception {
        // The forklift is bound, so it sits in the user's group, whose id the last request expects
        // on the page.
        String id = forklift("报表", "叉车", true);
        // HTTP Basic keeps a sign-in of the same user that the thread holds, with its authorities of then.
        TestSecurityContextHolder.clearContext();
        mvc.perform(as(get("/forklift/alarm/search/list"))).andExpect(status().isForbidden());
        // Grants the authority by writing the user row directly; the context is cleared again so
        // the next request signs in afresh and picks it up.
        jdbc.update("UPDATE sys_user SET authorities = 'forklift_alarm_search' WHERE uuid = ?", userId);
        TestSecurityContextHolder.clearContext();

        // Without a monitor id, the page shows the forklift alarm types but no group id.
        mvc.perform(as(get("/forklift/alarm/search/list")))
            .andExpect(content().string(allOf(containsString("越区报警"), containsString("超速报警"),
                not(containsString("疲劳驾驶")), not(containsString(groupId)))));
        mvc.perform(as(get("/forklift/alarm/search/list")).param("monitorId", id)
                .param("alarmTime", "2024-01-01 10:00:00").param("alarmTypeArr", "62005"))
            .andExpect(content().string(allOf(containsString(groupId), containsString("越区报警"))));
    }
}
