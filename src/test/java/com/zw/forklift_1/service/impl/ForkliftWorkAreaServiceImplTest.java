/*
 * Drives ForkliftWorkAreaService through a work area's full life against the database and the
 * device gateway. It inserts polygon fences and sends one to a forklift as a 0x8604 command, then
 * reads it back. It then requests an unbind with 0x8605, answers that command and waits until the
 * binding is gone. Finally it binds a second fence and deletes it through FenceDeleteEvent.
 * Bindings are checked directly in zw_m_forklift_work_area through the workArea helper.
 */
package com.zw.forklift_1.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.forklift_1.ForkliftTestSupport;
import com.zw.forklift_1.dto.workarea.ForkliftWorkAreaDTO;
import com.zw.forklift_1.dto.workarea.req.ForkliftWorkAreaSendReq;
import com.zw.forklift_1.service.ForkliftWorkAreaService;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.event.FenceDeleteEvent;
import com.zw.platform.dto.fence.FenceListDTO;
import com.zw.platform.util.CommonUtil;
import com.zw.platform.util.common.DirectiveStatusEnum;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

class ForkliftWorkAreaServiceImplTest extends ForkliftTestSupport {

    @Autowired
    private ForkliftWorkAreaService workAreaService;

    @Autowired
    private ApplicationEventPublisher publisher;

    /**
     * Creates a three-vertex polygon row typed as a work area plus a fence_info row that points at
     * it, and returns the fence id, not the polygon id.
     */
    private String fence(String name) {
        String fenceId = UUID.randomUUID().toString();
        String polygonId = UUID.randomUUID().toString();
        jdbc.update("INSERT INTO zw_m_polygon (id, name, type, longitudes, latitudes, org_id) VALUES (?, ?, ?, ?, ?, ?)",
            polygonId, name + tag, "工作区域", "104.06,104.07,104.07", "30.54,30.54,30.55", orgId);
        jdbc.update("INSERT INTO zw_m_fence_info (id, type, shape) VALUES (?, 'zw_m_polygon', ?)", fenceId, polygonId);
        return fenceId;
    }

    /**
     * Returns the first bound area id, or null when the monitor has none.
     */
    private String workArea(String monitorId) {
        return jdbc.queryForList("SELECT area_id FROM zw_m_forklift_work_area WHERE monitor_id = ?", String.class,
            monitorId).stream().findFirst().orElse(null);
    }

    @Test
    void setsSendsReadsUnbindsOnTheAnswerAndDropsDeletedFences() throws Exception {
        BindDTO forklift = forklift();
        String fenceId = fence("库区");
        String otherId = fence("站台");
        // Polygon fences are listed with the fence type "多边形".
        assertThat(workAreaService.listFenceByType()).extracting(FenceListDTO::getFenceInfoId, FenceListDTO::getFenceType)
            .contains(tuple(fenceId, "多边形"));
        ForkliftWorkAreaSendReq req = new ForkliftWorkAreaSendReq();
        req.setMonitorId(forklift.getId());
        req.setAreaId(fenceId);
        // A platformAlarm of 1 is stored as alarm_source 2 in zw_m_fence_config, as checked below.
        req.setPlatformAlarm(1);

        workAreaService.sendWorkAreaToDevice(req);
        // Rebuilds the device-side area id: the fence id without dashes is hashed with
        // String.hashCode and made non-negative by CommonUtil.abs; it must match the service's own
        // derivation.
        int areaId = CommonUtil.abs(fenceId.replace("-", "").hashCode());
        JSONObject body = awaitCommand(0x8604, forklift.getSimCardNumber()).getJSONObject("data")
            .getJSONObject("msgBody");
        // topSum is the vertex count of the three-point polygon; areaParam is 0x30 for a
        // platformAlarm of 1.
        assertThat(body).containsEntry("areaId", areaId).containsEntry("polygonAreaName", "库区" + tag)
            .containsEntry("topSum", 3).containsEntry("areaParam", 0x30);
        // The third vertex has latitude 30.55, the last value in the latitudes list.
        assertThat(body.getJSONArray("topItems").getJSONObject(2).getDoubleValue("nodeLatitude")).isEqualTo(30.55);
        assertThat(jdbc.queryForObject("SELECT alarm_source FROM zw_m_fence_config WHERE vehicle_id = ? AND fence_id = ?",
            Integer.class, forklift.getId(), fenceId)).isEqualTo(2);
        ForkliftWorkAreaDTO info = workAreaService.getWorkAreaInfo(forklift.getId());
        assertThat(info.getFenceName()).isEqualTo("库区" + tag);
        assertThat(info.getSendState()).isEqualTo(DirectiveStatusEnum.ISSUED.getNum());
        req.setAreaId(otherId);
        // While one fence is bound, adding another fails, because only one work area per forklift
        // is allowed.
        assertThatThrownBy(() -> workAreaService.addWorkArea(req)).hasMessage("目前仅支持设置一个工作区域");

        // The returned number is passed to answer() so the reply matches this 0x8605 command.
        int unbind = workAreaService.sendUnbindWorkAreaMsgToDevice(req);
        assertThat(awaitCommand(0x8605, forklift.getSimCardNumber()).getJSONObject("data").getJSONObject("msgBody")
            .getJSONArray("areaIDs")).containsExactly(String.valueOf(areaId));
        // The binding stays until the device answers the unbind.
        assertThat(workArea(forklift.getId())).isEqualTo(fenceId);
        answer(forklift, unbind);
        // The answer is handled asynchronously, so the binding is polled for up to 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (workArea(forklift.getId()) != null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertThat(workArea(forklift.getId())).isNull();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_fence_config WHERE vehicle_id = ?", Integer.class,
            forklift.getId())).isZero();

        // With the first area unbound, the second fence can now be added.
        workAreaService.addWorkArea(req);
        assertThat(workArea(forklift.getId())).isEqualTo(otherId);
        // The deletion is checked immediately, so the event must remove the binding before
        // publishEvent returns.
        publisher.publishEvent(new FenceDeleteEvent(Collections.singletonList(otherId)));
        assertThat(workArea(forklift.getId())).isNull();
    }
}
