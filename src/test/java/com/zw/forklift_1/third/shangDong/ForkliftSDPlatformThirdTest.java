/*
 * Checks the ShanDong push against a local stub process that prints each request and each token it
 * issues. The token holder is pointed at the stub before each test and restored after it. In the
 * first test, a forklift, a driver, a check-in location with a media capture, a polygon fence and
 * a work area each lead to a record on the matching access path, and every record is checked to
 * arrive with an issued token. In the second test, a plain forklift type, a 河北 driver and a
 * non-work-area polygon are checked to produce nothing. The stub is started once and shared by
 * every test in the class.
 */
package com.zw.forklift_1.third.shangDong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.StubProcess;
import com.zw.common.utils.MonitorUtils;
import com.zw.forklift_1.ForkliftTestSupport;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverAddDTO;
import com.zw.forklift_1.dto.workarea.req.ForkliftWorkAreaSendReq;
import com.zw.forklift_1.service.ForkliftWorkAreaService;
import com.zw.forklift_1.third.shangDong.config.ForkliftSDTokenHolder;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.functionconfig.form.PolygonForm;
import com.zw.platform.domain.multimedia.form.MediaForm;
import com.zw.platform.dto.event.MediaAddEvent;
import com.zw.platform.dto.event.PolygonsFenceAddEvent;
import com.zw.platform.dto.event.PolygonsFenceUpdateEvent;
import com.zw.platform.repository.modules.ManageFenceDao;
import com.zw.protocol.msg.t808.body.LocationInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.test.util.ReflectionTestUtils;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The ShanDong sync against its stand-in (stubs/ShanDongStub.java), which prints what it receives.
 */
class ForkliftSDPlatformThirdTest extends ForkliftTestSupport {

    /**
     * Static, so one stub process serves every test instance JUnit creates.
     */
    private static final StubProcess STUB = new StubProcess();

    /**
     * Set only once, under the STUB lock, so the stub is started a single time.
     */
    private static String url;

    /**
     * The holder's own url, saved here and restored in settingsBack.
     */
    private String settings;

    @Autowired
    private ApplicationEventPublisher publisher;

    @Autowired
    private ForkliftWorkAreaService workAreaService;

    @Autowired
    private ManageFenceDao fenceDao;

    @Autowired
    private ForkliftSDTokenHolder tokenHolder;

    /** Points the program at the stand-in (started once) as its start does, sharing the gateway tests' context. */
    @BeforeEach
    void shanDong() throws IOException {
        synchronized (STUB) {
            if (url == null) {
                // STUB.start returns the port that is appended to the local address.
                url = "http://127.0.0.1:" + STUB.start("ShanDongStub.java", "clbs", "clbsSD123",
                    "http://127.0.0.1:8080/clbs");
            }
        }
        // The organization code is later sent left-padded with zeros to 18 characters as
        // unifySociCredCode.
        jdbc.update("UPDATE sys_organization SET organization_code = ? WHERE uuid = ?", "9137" + tag, orgId);
        settings = tokenHolder.getUrl();
        // init runs after each url change, so the holder works from the new url.
        ReflectionTestUtils.setField(tokenHolder, "url", url);
        tokenHolder.init();
    }

    @AfterEach
    void settingsBack() {
        ReflectionTestUtils.setField(tokenHolder, "url", settings);
        tokenHolder.init();
    }

    /** The last line the stand-in printed that passes the test, waiting for one. */
    private static String await(Predicate<String> test) {
        // STUB.await returns every matching line; the last one is the most recent.
        List<String> lines = STUB.await(test);
        return lines.get(lines.size() - 1);
    }

    /** The last record pushed to the path whose line holds the marks, after checking it came with an issued token. */
    private static JSONObject record(String path, String... marks) {
        // A line reads "received <path> <token> <json>"; the split limit of 4 keeps the JSON whole
        // even if it contains spaces, and line[2] is the token.
        String[] line = await(text -> text.startsWith("received /api/exteinterface/access/" + path + " ")
            && Arrays.stream(marks).allMatch(text::contains)).split(" ", 4);
        // The stub also prints "token" plus each token it issues; waiting for this one proves the
        // push used an issued token.
        await(("token " + line[2])::equals);
        return JSON.parseArray(line[3]).getJSONObject(0);
    }

    private static boolean stubPrinted(Predicate<String> test) {
        return !STUB.printed(test).isEmpty();
    }

    /**
     * The vehicle_info row sets the brand "叉" plus tag and the alias "鲁特" plus tag, which the
     * savefirklift record is expected to carry.
     */
    private BindDTO forklift(String vehicleType) throws IOException {
        jdbc.update("INSERT INTO zw_m_vehicle_info (id, brand, org_id, vehicle_type_name, alias)"
            + " VALUES (?, ?, ?, ?, ?)", UUID.randomUUID().toString(), "叉" + tag, orgId, vehicleType, "鲁特" + tag);
        return forklift();
    }

    private ForkliftDriverAddDTO driver(String credentialNum, String remark) {
        // The remark decides the push: a "山东" driver is sent in the first test and a "河北" driver
        // is not sent in the second.
        ForkliftDriverAddDTO driver = driver("张三", credentialNum, 0, 100);
        driver.setRemark(remark);
        // This relative path is pushed as a download URL under the program's base URL.
        driver.setCredentialPhotoUrl("/mediaserver/forkliftDriver/" + credentialNum + ".png");
        return driver;
    }

    /**
     * The type decides the push: "工作区域" polygons are sent, "多边形" ones are not.
     */
    private PolygonForm polygon(String type) {
        String polygonId = UUID.randomUUID().toString();
        jdbc.update("INSERT INTO zw_m_polygon (id, name, type, longitudes, latitudes, org_id) VALUES (?, ?, ?, ?, ?, ?)",
            polygonId, "库区" + tag, type, "104.06,104.07,104.07", "30.54,30.54,30.55", orgId);
        return fenceDao.getPolygonForm(polygonId);
    }

    private String fence(PolygonForm polygon) {
        String fenceId = UUID.randomUUID().toString();
        jdbc.update("INSERT INTO zw_m_fence_info (id, type, shape) VALUES (?, 'zw_m_polygon', ?)", fenceId,
            polygon.getPolygonId());
        // The event is published after the fence_info row exists, and it is what triggers the
        // saveelectronicfence push.
        publisher.publishEvent(new PolygonsFenceAddEvent(this, polygon, fenceId));
        return fenceId;
    }

    private void workArea(BindDTO forklift, String fenceId) {
        ForkliftWorkAreaSendReq req = new ForkliftWorkAreaSendReq();
        req.setMonitorId(forklift.getId());
        req.setAreaId(fenceId);
        req.setPlatformAlarm(1);
        workAreaService.addWorkArea(req);
    }

    @Test
    void sendsForkliftDriverPatrolFenceAndWorkAreaWithToken() throws Exception {
        // With tag "X", "%18s" right-aligns "9137X" in 18 characters, and the 13 leading spaces
        // become zeros.
        String code = String.format("%18s", "9137" + tag).replace(' ', '0');
        BindDTO forklift = forklift("叉车SD");
        assertThat(record("savefirklift", forklift.getId())).containsEntry("plateNumber", "叉" + tag)
            .containsEntry("regiCertNO", "鲁特" + tag).containsEntry("regiCode", "D" + tag)
            .containsEntry("iotId", forklift.getSimCardNumber()).containsEntry("unifySociCredCode", code)
            .containsEntry("entityName", "叉车企业" + tag);

        driverService.addDriverInfo(driver("S" + tag, "山东"));
        String driverId = driverId("S" + tag);
        assertThat(record("saveperson", driverId)).containsEntry("personName", "张三")
            .containsEntry("certificateCode", "S" + tag).containsEntry("unifySociCredCode", code).containsEntry(
                "certificate", "http://127.0.0.1:8080/clbs/common/media/download?fileUrl=/mediaserver/forkliftDriver/S"
                    + tag + ".png");

        jdbc.update("INSERT INTO zw_m_forklift_driver_monitor (id, driver_id, monitor_id) VALUES (?, ?, ?)",
            UUID.randomUUID().toString(), driverId, forklift.getId());
        // A location message whose attachment 242 carries a driverCheckIn with the driver's
        // credential number.
        feed("{\"desc\":{\"messageType\":1,\"msgID\":512,\"monitorId\":\"" + forklift.getId() + "\"},\"data\":"
            + "{\"msgBody\":{\"longitude\":104.06,\"latitude\":30.54,\"gpsAttachInfoList\":[{\"gpsAttachInfoID\":242,"
            + "\"driverCheckIn\":{\"number\":\"S" + tag + "\"}}]}}}");
        // Spins for up to 10 seconds until the cached last location has its attachments, so the
        // capture below can be tied to the checked-in driver.
        long end = System.currentTimeMillis() + 10_000;
        LocationInfo location = null;
        while ((location == null || location.getGpsAttachInfoList() == null) && System.currentTimeMillis() < end) {
            location = MonitorUtils.getLastLocationMap(Collections.singleton(forklift.getId())).get(forklift.getId());
        }
        MediaForm media = new MediaForm();
        media.setId(UUID.randomUUID().toString());
        media.setVehicleId(forklift.getId());
        media.setMediaUrlNew("/mediaserver/capture/" + tag + ".jpg");
        media.setWarningTime("2024-05-06 07:08:09");
        media.setTypeCode(1);
        // The capture becomes a patrol record naming the driver from the check-in; typeCode 1 is
        // sent with typeName "同一人".
        publisher.publishEvent(new MediaAddEvent(this, media));
        assertThat(record("savepatrolinspection", media.getId())).containsEntry("forkliftIdSource", forklift.getId())
            .containsEntry("personIdSource", driverId).containsEntry("operativeName", "张三")
            .containsEntry("entityName", "叉车企业" + tag).containsEntry("typeCode", "1")
            .containsEntry("typeName", "同一人").containsEntry("warnTime", "2024-05-06 07:08:09");

        PolygonForm polygon = polygon("工作区域");
        String fenceId = fence(polygon);
        // The positions are the polygon's three vertices as strings; the third is 104.07 and
        // 30.55.
        assertThat(JSON.parseArray(record("saveelectronicfence", fenceId).getString("positions")))
            .hasSize(3).element(2).isEqualTo(JSON.parseObject("{\"longitude\":\"104.07\",\"latitude\":\"30.55\"}"));
        polygon.setLongitudes("117.01,117.02,117.03,117.04");
        polygon.setLatitudes("36.61,36.62,36.63,36.64");
        publisher.publishEvent(new PolygonsFenceUpdateEvent(this, polygon));
        // The add record also matches this path and fence id, so "117.04" picks out the update.
        assertThat(JSON.parseArray(record("saveelectronicfence", fenceId, "117.04").getString("positions")))
            .hasSize(4);

        workArea(forklift, fenceId);
        // The work-area binding is pushed with the platform fence id as thirdFenceId.
        assertThat(record("saveforkliftelecfence", forklift.getId())).containsEntry("thirdFenceId", fenceId);
        // The stub refused no request during the test.
        assertThat(stubPrinted(line -> line.startsWith("refused"))).isFalse();
    }

    @Test
    void sendsNoOtherVehicleProvinceOrFenceKind() throws Exception {
        // "叉车" rather than "叉车SD", a vehicle type that is not pushed.
        BindDTO forklift = forklift("叉车");
        driverService.addDriverInfo(driver("H" + tag, "河北"));
        String otherFence = fence(polygon("多边形"));
        workArea(forklift, fence(polygon("工作区域")));
        String last = fence(polygon("工作区域"));
        // Waiting for the last fence's record gives the earlier events time to be handled before
        // the absence check below.
        record("saveelectronicfence", last);
        String driverId = driverId("H" + tag);
        // The forklift, the driver and the plain polygon fence appear in no line the stub printed.
        assertThat(stubPrinted(line -> line.contains(forklift.getId()) || line.contains(driverId)
            || line.contains(otherFence))).isFalse();
    }
}
