/*
 * Checks the TBox fault-code and original-data endpoints against the user's forklifts. Records are
 * placed with paasData, keyed by request path. The listing must keep only the user's own monitors
 * and the asked time range, page with a limit of 2, add the monitor name and reformat the time.
 * Export requests queue offline exports for the user's forklift and fail for one that isn't the
 * user's. Once the records are emptied, the list reports "no records".
 */
package com.zw.forklift_1.controller;

import com.zw.forklift_1.ForkliftStubSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class ForkliftTBoxControllerTest extends ForkliftStubSupport {

    /**
     * Every call asks for the same one-day range, two rows per page, with the given monitor ids
     * and page.
     */
    private ResultActions call(String path, String monitorIds, int page) throws Exception {
        return mvc.perform(as(post("/forklift/TBox/" + path)).param("monitorIds", monitorIds)
            .param("startTime", "2024-01-01 00:00:00").param("endTime", "2024-01-02 00:00:00")
            .param("page", String.valueOf(page)).param("limit", "2"));
    }

    @Test
    void listsTheUsersForkliftsInTheRangePageByPageAndQueuesExports() throws Exception {
        String mine = forklift("故障", "叉车", true);
        String other = forklift("别人", "叉车", false);
        String row = "{\"monitorId\":\"%s\",\"time\":\"%s\",\"faultCode\":\"%s\",\"speed\":\"8\"}";
        // Five rows: three of the user's forklift inside the range, one of it four days later
        // outside the range, and one of the other forklift; so the total is 3.
        String rows = "[" + String.format(row, mine, "20240101100000", "E1") + ","
            + String.format(row, mine, "20240101110000", "E2") + "," + String.format(row, mine, "20240101120000", "E3")
            + "," + String.format(row, mine, "20240105100000", "E4") + ","
            + String.format(row, other, "20240101100000", "E5") + "]";
        paasData("{\"/forklift/TBox/fault_code/list\":" + rows + ",\"/forklift/TBox/original_data/list\":" + rows + "}");

        // Page 2 with limit 2 holds only the third in-range row, E3. Its compact time comes back
        // split into date and time with dashes, a space and colons, and the monitor name is the
        // forklift's name with the tag.
        call("fault_code/list", mine + "," + other, 2).andExpect(jsonPath("$.success").value(true))
            .andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.records[*].faultCode", contains("E3")))
            .andExpect(jsonPath("$.records[0].monitorName").value("故障" + tag))
            .andExpect(jsonPath("$.records[0].time").value("2024-01-01 12:00:00"));
        // Page 1 shows the first two of the three in-range rows.
        call("original_data/list", mine, 1).andExpect(jsonPath("$.total").value(3))
            .andExpect(jsonPath("$.records[*].speed", contains("8", "8")));
        // The other forklift isn't the user's: nothing is asked for or exported.
        call("fault_code/list", other, 1).andExpect(jsonPath("$.total").value(0));
        // An export for a forklift that isn't the user's fails.
        call("fault_code/export", other, 1).andExpect(jsonPath("$.success").value(false));

        call("fault_code/export", mine, 1).andExpect(jsonPath("$.success").value(true));
        call("original_data/export", mine, 1).andExpect(jsonPath("$.success").value(true));
        for (String module : new String[] {"叉车故障码", "叉车原车数据"}) {
            Map<String, Object> export = jdbc.queryForMap("SELECT * FROM zw_m_offline_export WHERE user_name = ? "
                + "AND module = ?", "u" + tag, module);
            // Each queued export must have status 2, and a query condition naming the forklift and
            // the range start in the same compact time form as the records.
            assertThat(export.get("status")).isEqualTo(2);
            assertThat((String) export.get("query_condition")).contains(mine, "20240101000000");
        }

        // With no records for any path, the list's message reports no records.
        paasData("{}");
        call("fault_code/list", mine, 1).andExpect(jsonPath("$.msg", containsString("no records")));
    }
}
