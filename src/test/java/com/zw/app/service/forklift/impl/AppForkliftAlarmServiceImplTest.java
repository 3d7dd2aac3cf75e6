package com.zw.app.service.forklift.impl;

import com.zw.forklift_1.ForkliftStubSupport;

import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class AppForkliftAlarmServiceImplTest extends ForkliftStubSupport {

    @Test
    void listsDetailsAndShowsTheMediaOfTheUsersForkliftAlarms() throws Exception {
        String mine = forklift("报警", "电动叉车", true);
        String car = forklift("汽车", "轿车", true);
        // Argument 1 fills both monitorName and the id prefix, argument 2 both the type and the id
        // suffix, and argument 3 only the hour digit, so format(alarm, mine, 62005, 0) yields hour
        // 10 and id mine_2024010110_62005, the same id as at hour 19.
        String alarm = "{\"monitorId\":\"%s\",\"alarmType\":%d,\"alarmTime\":\"2024-01-01 1%d:00:00\","
            + "\"monitorName\":\"%1$s\",\"forkliftAlarmId\":\"%1$s_2024010110_%2$d\"}";
        String out = mine + "_2024010110_62005";
        paasData("{\"/forklift/alarm/list\":[" + String.format(alarm, mine, 62005, 0) + ","
            + String.format(alarm, mine, 8, 1) + "," + String.format(alarm, mine, 62005, 9) + ","
            + String.format(alarm, car, 62005, 0) + "],\"/forklift/alarm/detail\":[{\"forkliftAlarmId\":\"" + out
            + "\",\"monitorId\":\"" + mine + "\",\"alarmTypeName\":\"越区报警\",\"alarmMedias\":[{\"mediaType\":0,"
            + "\"mediaUrl\":\"/m/a.jpg\"}]},{\"forkliftAlarmId\":\"x_1_62005\",\"monitorId\":\"x\","
            + "\"alarmMedias\":[{\"mediaType\":0,\"mediaUrl\":\"/m/x.jpg\"}]}]}");

        // Of the four alarms, only mine's type 62005 at hour 10 and type 8 at hour 11 match types
        // and window; the hour 19 one is past the end and the car's is left out, so total 2, with
        // page size 1 two pages, the first holding out.
        mvc.perform(as(get("/app/forklift/alarmSearch/list")).param("alarmType", "62005,8,2")
                .param("startDate", "2024-01-01 00:00:00").param("endDate", "2024-01-01 12:00:00")
                .param("page", "1").param("pageSize", "1"))
            .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.pages").value(2))
            .andExpect(jsonPath("$.resultList[*].forkliftAlarmId", contains(out)));
        // No loaded alarm has type 2, so the answer is empty even without a time window.
        mvc.perform(as(get("/app/forklift/alarmSearch/list")).param("alarmType", "2").param("page", "1"))
            .andExpect(jsonPath("$.total").value(0)).andExpect(jsonPath("$.resultList").isEmpty());
        mvc.perform(as(get("/app/forklift/alarmSearch/detail")).param("forkliftAlarmId", out))
            .andExpect(jsonPath("$.alarmTypeName").value("越区报警"))
            .andExpect(jsonPath("$.simCardNumber").value(config("报警", 30).getSimCardNumber()))
            .andExpect(jsonPath("$.alarmMedias[0].mediaUrl").value("/m/a.jpg"));
        mvc.perform(as(get("/app/forklift/alarmSearch/media")).param("alarmId", out))
            .andExpect(jsonPath("$[*].mediaUrl", contains("/m/a.jpg")));
        // Monitor x is not created here, so its detail comes back without the type name.
        mvc.perform(as(get("/app/forklift/alarmSearch/detail")).param("forkliftAlarmId", "x_1_62005"))
            .andExpect(jsonPath("$.alarmTypeName").doesNotExist());
        mvc.perform(as(get("/app/forklift/alarmSearch/media")).param("alarmId", "x_1_62005"))
            .andExpect(jsonPath("$").isEmpty());
    }
}
