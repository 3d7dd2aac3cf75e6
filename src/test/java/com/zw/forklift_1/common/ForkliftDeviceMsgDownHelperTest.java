/*
 * Drives ForkliftDeviceMsgDownHelper and the fingerprint executor for one forklift and a bound
 * driver, and reads the 0x8900 commands as the gateway support prints them. Driver data goes out
 * as one item and all drivers go out together. The 1100-byte photo goes out in three parts of up
 * to 512 bytes, and the 1700-byte fingerprint in three packs. Each part or pack is answered with
 * its own serial number. After the last pack, the binding row's send_result must become 0.
 */
package com.zw.forklift_1.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.forklift.common.FingerprintDataDownTaskExecutor;
import com.zw.forklift.domain.ForkliftDriverMonitorFpDO;
import com.zw.forklift_1.ForkliftTestSupport;
import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedDetailDTO;
import com.zw.forklift_1.service.ForkliftDriverRelatedService;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.enmu.UploadMediaModuleEnum;
import com.zw.platform.service.common.PlatformMediaService;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;

class ForkliftDeviceMsgDownHelperTest extends ForkliftTestSupport {

    @Autowired
    private ForkliftDeviceMsgDownHelper helper;

    @Autowired
    private FingerprintDataDownTaskExecutor fingerprintExecutor;

    @Autowired
    private ForkliftDriverRelatedService relatedService;

    @Autowired
    private PlatformMediaService mediaService;

    /** The 0x8900 command to the forklift's device with these texts, waiting for it; its data. */
    private static JSONObject await8900(BindDTO forklift, String... marks) {
        // Waits for a printed line that starts with "command 0x8900", names this device and
        // contains every mark, and returns the first one found.
        String line = awaitPrinted(text -> text.startsWith("command 0x8900") && text.contains(forklift.getDeviceId())
            && Arrays.stream(marks).allMatch(text::contains));
        // The JSON starts at the line's first brace; its "data" holds msgHead, with the serial
        // number, and msgBody.
        return JSON.parseObject(line.substring(line.indexOf('{'))).getJSONObject("data");
    }

    private static JSONObject item(JSONObject data) {
        // Only the first sensor item of each command is read.
        return data.getJSONObject("msgBody").getJSONArray("sensorDatas").getJSONObject(0);
    }

    @Test
    void sendsDriverDataPhotoInPartsAllDriversAndFingerprintPacks() throws Exception {
        BindDTO forklift = forklift();
        String number = "driver" + tag;
        driverService.addDriverInfo(driver("赵六", number, 0, 30));
        String driverId = driverId(number);
        String boundId = UUID.randomUUID().toString();
        // Binds the driver to the forklift directly in the table; boundId is used again for the
        // fingerprint and its send_result check.
        jdbc.update("INSERT INTO zw_m_forklift_driver_monitor (id, driver_id, monitor_id) VALUES (?, ?, ?)", boundId,
            driverId, forklift.getId());
        ForkliftDriverRelatedDetailDTO driver = relatedService.getRelatedDriverByCredentialNum(forklift.getId(), number);

        helper.sendInputMsgToDevice(driver);
        JSONObject input = item(await8900(forklift, number));
        // The expiry date goes out as six digits: the year without its century, then the month and
        // the day, with the dashes removed.
        assertThat(input).containsEntry("control", 1).containsEntry("type", 0).containsEntry("name", "赵六")
            .containsEntry("credentialExpireDate", driver.getCredentialExpireDate().toLocalDate().toString()
                .substring(2).replace("-", ""));

        // 1100 random bytes split at 512 give parts of 512, 512 and 76 bytes, hence packageSize 3.
        byte[] photo = new byte[1100];
        new Random().nextBytes(photo);
        driver.setHeadPortraitUrl(mediaService.uploadFile(new ByteArrayInputStream(photo), tag + ".jpg",
            UploadMediaModuleEnum.FORKLIFT_DRIVER));
        helper.sendDriverPhotoMsgToDevice(driver);
        for (int part = 1; part <= 3; part++) {
            JSONObject data = await8900(forklift, number, "\"num\":" + part + ",");
            JSONObject pack = item(data);
            assertThat(pack).containsEntry("control", 5).containsEntry("totalLen", 1100).containsEntry("packageSize", 3);
            // Part n covers bytes 512*(n-1) up to min(1100, 512*n); for example, part 3 is bytes
            // 1024 to 1100.
            assertThat(pack.getBytes("photo")).isEqualTo(Arrays.copyOfRange(photo, 512 * (part - 1),
                Math.min(1100, 512 * part)));
            // The marker of the following part, which must not be printed before this part is
            // answered.
            String next = "\"num\":" + (part + 1) + ",";
            Thread.sleep(300);
            assertThat(printed(text -> text.contains(next) && text.contains(number))).isEmpty();
            // Answering with this part's own msgSN lets the next part go out.
            answer(forklift, data.getJSONObject("msgHead").getIntValue("msgSN"));
        }

        helper.sendAllDriver(forklift.getId(), Collections.singletonList(driver));
        // The all-drivers command is told apart by control 3 followed by the drivers list.
        JSONObject all = item(await8900(forklift, "\"control\":3,\"drivers\""));
        assertThat(all.getIntValue("number")).isEqualTo(1);
        assertThat(all.getJSONArray("drivers").getJSONObject(0)).containsEntry("number", number);

        ForkliftDriverMonitorFpDO fingerprint = new ForkliftDriverMonitorFpDO();
        fingerprint.setBoundId(boundId);
        fingerprint.setDriverId(driverId);
        fingerprint.setMonitorId(forklift.getId());
        fingerprint.setName("赵六");
        fingerprint.setIdentityCard(number);
        fingerprint.setFingerprintId(1);
        // 1700 zero bytes, sent as three packs, as totalCount 3 shows.
        fingerprint.setFingerprintData(new byte[1700]);
        fingerprintExecutor.sendFingerprintData(fingerprint);
        for (int pack = 1; pack <= 3; pack++) {
            JSONObject data = await8900(forklift, number, "\"packageNo\":" + pack + ",");
            assertThat(item(data)).containsEntry("control", 3).containsEntry("totalCount", 3);
            answer(forklift, data.getJSONObject("msgHead").getIntValue("msgSN"));
        }
        // send_result is written some time after the last answer, so the row is polled every 50 ms
        // for up to 10 seconds before the value is checked.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && jdbc.queryForObject(
            "SELECT send_result FROM zw_m_forklift_driver_monitor WHERE id = ?", Integer.class, boundId) == null) {
            Thread.sleep(50);
        }
        assertThat(jdbc.queryForObject("SELECT send_result FROM zw_m_forklift_driver_monitor WHERE id = ?",
            Integer.class, boundId)).isEqualTo(0);
    }
}
