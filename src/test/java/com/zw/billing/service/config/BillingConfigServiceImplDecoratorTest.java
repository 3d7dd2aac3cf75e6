/*
 * Checks that the ConfigService bean is the billing decorator and that binding, updating,
 * querying, unbinding, deleting and Excel import keep the user's duration balance, the Redis
 * monitor info hash, the config sort list and the per-type monitor sets in step. Binding deducts
 * the bound days from the balance of the device's billing type and refused bindings deduct
 * nothing. An import with any bad row binds nothing and leaves its errors in Redis.
 */
package com.zw.billing.service.config;

import com.zw.billing.BindingTestSupport;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.common.exception.BusinessException;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.dto.query.BasePageQuery;
import com.zw.platform.basic.service.ConfigService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest
class BillingConfigServiceImplDecoratorTest extends BindingTestSupport {

    @Autowired
    private ConfigService configService;

    private Map<String, String> info(String monitorId) {
        return RedisHelper.hgetAll(RedisKeyEnum.MONITOR_INFO.of(monitorId));
    }

    @Test
    void bindsDeductingDaysUpdatesReadsUnbindsAndDeletes() {
        // Other tests in this package bind through the ConfigService interface and rely on this
        // bean being the decorator.
        assertThat(configService).isInstanceOf(BillingConfigServiceImplDecorator.class);
        ConfigDTO first = config("甲", 10);
        ConfigDTO second = config("乙", 20);
        // Binding 10 and 20 days takes the starting balance of 100 down to 70.
        configService.add(first);
        configService.add(second);
        assertThat(balance()).isEqualTo(70);
        assertThat(info(first.getId())).containsEntry("bindType", "1").containsEntry("name", first.getName())
            .containsEntry("deviceNumber", first.getDeviceNumber()).containsEntry("billingDeviceType", "0")
            .containsEntry("expireDate", first.getExpireDate()).containsEntry("orgName", "企业" + tag)
            .containsEntry("groupName", "分组" + tag).containsKey("configId");
        List<String> sorted = RedisHelper.getList(RedisKeyEnum.CONFIG_SORT_LIST.of());
        // The later binding sits ahead of the earlier one in the sort list.
        assertThat(sorted.indexOf(second.getId())).isNotNegative().isLessThan(sorted.indexOf(first.getId()));

        ConfigDTO late = config("丙", 10);
        late.setBillingDate(LocalDate.now().plusDays(1).toString());
        // A billing date after today is refused with a message containing "今天".
        assertThatThrownBy(() -> configService.add(late)).hasMessageContaining("今天");
        // 71 days is more than the 70 left, so the binding is refused, and the balance stays at
        // 70.
        assertThatThrownBy(() -> configService.add(config("丁", 71))).isInstanceOf(BusinessException.class);
        assertThat(balance()).isEqualTo(70);

        // An update carrying only a new device number keeps the expiry date, billing date and SIM
        // card number already stored.
        ConfigDTO update = new ConfigDTO();
        update.setDeviceNumber("N" + tag);
        configService.update(update, first.getId());
        BindDTO updated = configService.getByMonitorId(first.getId());
        assertThat(updated.getDeviceNumber()).isEqualTo("N" + tag);
        assertThat(updated.getExpireDate()).isEqualTo(first.getExpireDate());
        assertThat(updated.getBillingDate()).isEqualTo(first.getBillingDate());
        assertThat(updated.getSimCardNumber()).isEqualTo(first.getSimCardNumber());

        assertThat(configService.getDetailById(updated.getConfigId()).getGroupList()).hasSize(1);
        BasePageQuery query = new BasePageQuery();
        query.setSimpleQueryParam(tag);
        // A keyword search returns the bindings in the order they were added.
        assertThat(configService.getByKeyword(query)).extracting(BindDTO::getId)
            .containsExactly(first.getId(), second.getId());
        query.setSimpleQueryParam("乙" + tag);
        assertThat(configService.getByOrg(orgId, query)).extracting(BindDTO::getId).containsExactly(second.getId());
        query.setSimpleQueryParam(null);
        assertThat(configService.getByGroup(groupId, query).getTotal()).isEqualTo(2);

        // Unbinding marks the monitor unbound, drops its device fields from the info hash and
        // removes it from the type 0 monitor set, while the second binding stays there.
        configService.unbind(Collections.singletonList(updated.getConfigId()));
        assertThat(info(first.getId())).containsEntry("bindType", "0").doesNotContainKey("deviceNumber");
        assertThat(RedisHelper.batchGetSet(Collections.singletonList(
            UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(0)))).doesNotContain(first.getId())
            .contains(second.getId());
        // Deleting removes the whole info hash, after which no bindings match any keyword.
        configService.delete(configService.getConfigId(second.getId()));
        assertThat(info(second.getId())).isEmpty();
        assertThat(configService.getByKeyword(new BasePageQuery())).isEmpty();

        // As admin a 500-day binding goes through although the test user's balance could not cover
        // it.
        signIn("admin");
        ConfigDTO byAdmin = config("戊", 500);
        configService.add(byAdmin);
        assertThat(info(byAdmin.getId())).containsEntry("bindType", "1");
        configService.delete(byAdmin.getConfigId());
    }

    /**
     * Rows start at index 2 of the generated template; the data must match the template's columns,
     * and balance() reads the type 0 balance.
     */
    @Test
    void importsFromTheTemplateDeductingDaysAndReportsBadRows() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        configService.generateTemplate(response);
        Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()));
        Sheet sheet = workbook.getSheetAt(0);
        // Derives a nine-digit number from the tag so the phone numbers "13", "14" and "15" plus
        // it are 11 characters and vary between runs.
        String digits = String.format("%09d", Math.abs(tag.hashCode()) % 1_000_000_000);
        String[] good = {"甲" + tag, "车", "黄色", "企业" + tag, "新组" + tag, "DI" + tag, "交通部JT/T808-2013", "", "",
            "简易型车机", "13" + digits, "", LocalDate.now().toString(),
            LocalDate.now().plusDays(5).toString(), "普通定位终端", "张三"};
        fill(sheet.getRow(2), good);
        // The second row names an organization that does not exist; the third reuses the first
        // row's organization and device number, making the device number a duplicate.
        String[] bad = good.clone();
        bad[0] = "乙" + tag;
        bad[3] = "别家企业";
        bad[5] = "DJ" + tag;
        bad[10] = "14" + digits;
        fill(sheet.createRow(3), bad);
        bad[0] = "丙" + tag;
        bad[3] = good[3];
        bad[5] = good[5];
        fill(sheet.createRow(4), bad);
        assertThat(configService.importExcel(file(workbook))).isFalse();
        // The import reports failure, stores its error text under the user's CONFIG import key,
        // and binds not even the good row, so the balance stays 100.
        assertThat(RedisHelper.getString(RedisKeyEnum.IMPORT_ERROR.of("u" + tag, "CONFIG")))
            .contains("所属企业不存在").contains("终端号重复").contains(bad[0]);
        assertThat(balance()).isEqualTo(100);

        // Drops the bad rows and funds type 1 so that a smart video row can be bound alongside the
        // good row.
        sheet.removeRow(sheet.getRow(3));
        sheet.removeRow(sheet.getRow(4));
        jdbc.update("INSERT INTO zw_m_user_billing_duration VALUES (?, 1, 100)", userId);
        String[] video = good.clone();
        video[0] = "戊" + tag;
        video[5] = "DV" + tag;
        video[10] = "15" + digits;
        video[14] = "智能视频终端";
        fill(sheet.createRow(3), video);
        assertThat(configService.importExcel(file(workbook))).isTrue();
        // Only the location row's 5 days come from this balance, leaving 95; the video row is
        // charged to type 1 instead.
        assertThat(balance()).isEqualTo(95);
        String monitorId = jdbc.queryForObject("SELECT id FROM zw_m_vehicle_info WHERE brand = ?", String.class, good[0]);
        String videoId = jdbc.queryForObject("SELECT id FROM zw_m_vehicle_info WHERE brand = ?", String.class, video[0]);
        // The imported monitor's hash holds the new group, the professional and the coded plate
        // color and device type.
        assertThat(info(monitorId)).containsEntry("groupName", "新组" + tag).containsEntry("professionalNames", "张三")
            .containsEntry("plateColor", "2").containsEntry("deviceType", "1").containsEntry("bindType", "1");
        assertThat(configService.getByKeyword(new BasePageQuery())).extracting(BindDTO::getId)
            .containsExactlyInAnyOrder(monitorId, videoId);
        // Each monitor goes into the monitor set of its own billing type: the location one into
        // type 0 and the video one into type 1.
        assertThat(RedisHelper.batchGetSet(Collections.singletonList(
            UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(0)))).contains(monitorId).doesNotContain(videoId);
        assertThat(RedisHelper.batchGetSet(Collections.singletonList(
            UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(1)))).contains(videoId);

        // Reusing the already bound device number and phone number under a new name is refused,
        // and nothing more is deducted.
        good[0] = "丁" + tag;
        fill(sheet.getRow(2), good);
        assertThat(configService.importExcel(file(workbook))).isFalse();
        assertThat(RedisHelper.getString(RedisKeyEnum.IMPORT_ERROR.of("u" + tag, "CONFIG")))
            .contains("终端号已绑定").contains("终端手机号已绑定");
        assertThat(balance()).isEqualTo(95);
    }

    /**
     * Writes the values as text cells from column 0 onward, replacing whatever the row held.
     */
    private static void fill(Row row, String[] values) {
        for (int i = 0; i < values.length; i++) {
            row.createCell(i).setCellValue(values[i]);
        }
    }

    /**
     * Serializes the workbook in memory and wraps it as the upload that importExcel takes.
     */
    private static MockMultipartFile file(Workbook workbook) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        return new MockMultipartFile("file", "config.xlsx", null, out.toByteArray());
    }
}
