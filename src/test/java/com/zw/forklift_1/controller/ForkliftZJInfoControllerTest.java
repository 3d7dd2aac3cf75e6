/*
 * Exercises the ZJ basic-info endpoints end to end through MockMvc. It saves info for one bound
 * and one unbound forklift, then waits for the bound one's push to be printed on the device sync
 * path. It then reads the bound one back through the reference and detail endpoints. Finally it
 * publishes unbind events and checks that the stored info is dropped. The save helper fills the
 * request by reflecting over ForkliftZJInfoDTO, so a field added there is sent without changing
 * this test.
 */
package com.zw.forklift_1.controller;

import com.zw.forklift_1.ForkliftStubSupport;
import com.zw.forklift_1.dto.zj.ForkliftZJInfoDTO;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.event.ConfigUnBindEvent;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class ForkliftZJInfoControllerTest extends ForkliftStubSupport {

    @Autowired
    private ApplicationEventPublisher publisher;

    /** A save of every field the ZJ platform needs. */
    private MockHttpServletRequestBuilder save(String monitorId, String brand) {
        MockHttpServletRequestBuilder request = as(post("/forklift_1/ZJ/basicInfo")).param("monitorId", monitorId);
        // One sample value per field type; for a field of any other type, values.get returns null.
        Map<Class<?>, String> values = Map.of(String.class, "v", Integer.class, "3",
            java.time.LocalDate.class, "2025-06-30", java.time.LocalDateTime.class, "2024-03-05 08:30:00");
        for (Field field : ForkliftZJInfoDTO.class.getDeclaredFields()) {
            // monitorId is set explicitly above, and boxCode and the DataUsername fields are never
            // sent; the test later expects boxCode to come from the bound config's SIM card.
            if (!field.getName().matches("monitorId|boxCode|.*DataUsername")) {
                // carBrand carries the per-call mark, such as "品牌" plus tag, so awaitPrinted can
                // tell this save's push from any other.
                request.param(field.getName(), field.getName().equals("carBrand") ? brand : values.get(field.getType()));
            }
        }
        return request;
    }

    @Test
    void savesAndSyncsABoundForkliftListsReadsAndDropsItOnUnbind() throws Exception {
        // The third argument chooses a bound or an unbound forklift; the names come back with tag
        // appended, which the later assertions rely on.
        String bound = forklift("镇江", "叉车ZJ", true);
        String unbound = forklift("未绑", "叉车ZJ", false);
        mvc.perform(save(bound, "品牌" + tag)).andExpect(jsonPath("$.success").value(true));
        mvc.perform(save(unbound, "未绑" + tag)).andExpect(jsonPath("$.success").value(true));

        // Only the bound forklift's brand is awaited; the unbound one is checked below never to be
        // printed.
        String sent = awaitPrinted(line -> line.contains("品牌" + tag));
        assertThat(sent).startsWith("received /threeParty/v2/deviceExSyncService")
            .contains("\"carNO\":\"镇江" + tag + "\"", "\"transforTime\":\"2024-03-05 08:30:00\"", "\"Owner\":\"企业" + tag);
        // Hamcrest contains matches the whole list, so the unbound forklift must not appear among
        // the references.
        mvc.perform(as(get("/forklift_1/ZJ/reference")))
            .andExpect(jsonPath("$.obj[*].monitorName", contains("镇江" + tag)));
        // carPowerOrigin was posted as the Integer sample "3", and boxCode was never posted, so
        // the detail fills it from the config's SIM card.
        mvc.perform(as(get("/forklift_1/ZJ/" + bound))).andExpect(jsonPath("$.obj.carBrand").value("品牌" + tag))
            .andExpect(jsonPath("$.obj.carPowerOrigin").value(3))
            .andExpect(jsonPath("$.obj.boxCode").value(config("镇江", 30).getSimCardNumber()));

        BindDTO unbind = new BindDTO();
        unbind.setId(bound);
        // An "update" event leaves the info in place; only the "unbind" event below removes it.
        publisher.publishEvent(new ConfigUnBindEvent(Collections.singletonList(unbind), "update"));
        mvc.perform(as(get("/forklift_1/ZJ/" + bound))).andExpect(jsonPath("$.obj.carBrand").value("品牌" + tag));
        publisher.publishEvent(new ConfigUnBindEvent(Collections.singletonList(unbind), "unbind"));
        mvc.perform(as(get("/forklift_1/ZJ/" + bound))).andExpect(jsonPath("$.obj.carBrand").doesNotExist());
        assertThat(printed(line -> line.contains("未绑" + tag))).isFalse();
        // No row remains for either monitor, although both saves reported success.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_forklift_zj_info WHERE monitor_id IN (?, ?)",
            Integer.class, bound, unbound)).isZero();
    }
}
