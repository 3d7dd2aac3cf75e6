/*
 * Exercises the driver service through add, update, paging, organization statistics, tree search,
 * Excel export and delete. Each step checks the database results and the per-driver Redis hash
 * that mirrors driver info. Credential numbers carry the tag suffix, so drivers are found by them
 * without colliding with other runs. A child organization and a driver-to-monitor row are inserted
 * directly to shape the tree and delete outcomes.
 */
package com.zw.forklift_1.service.impl.proxy;

import com.zw.forklift.dto.req.ForkliftDriverTreeReq;
import com.zw.forklift_1.ForkliftTestSupport;
import com.zw.forklift_1.constant.ForkliftRedisKeyEnum;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoListDTO;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverAddDTO;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverInfoListQuery;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverUpdateDTO;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.dto.tree.TreeNodeEntity;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

class ForkliftDriverInfoServiceImplProxyTest extends ForkliftTestSupport {

    @Test
    void addsUpdatesListsCountsTreesExportsAndDeletesDrivers() throws Exception {
        // The child's entry_dn sits one level below "ou=" plus tag, and the tree assertion expects
        // that parent to be orgId.
        String childOrgId = UUID.randomUUID().toString();
        jdbc.update("INSERT INTO sys_organization (uuid, name, entry_dn, ou) VALUES (?, ?, ?, ?)", childOrgId,
            "车间" + tag, "ou=c" + tag + ",ou=" + tag + ",ou=organization", "c" + tag);
        // A third argument of 0 counts as working and 1 as quit, as the statistics below show.
        ForkliftDriverAddDTO zhang = driver("张三", "A" + tag, 0, 100);
        zhang.setPhone("13800000000");
        driverService.addDriverInfo(zhang);
        driverService.addDriverInfo(driver("李四", "B" + tag, 1, -1));
        // A second driver with the same credential number and work status 0 is refused while the
        // first is in service.
        assertThatThrownBy(() -> driverService.addDriverInfo(driver("王五", "A" + tag, 0, 9)))
            .hasMessage("驾驶员证件号已存在,并且在职,请联系管理人员");
        String first = driverId("A" + tag);
        String second = driverId("B" + tag);
        // The Redis hash is keyed by driver id and holds the organization name, work status and
        // phone.
        assertThat(RedisHelper.hgetAll(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of(first)))
            .containsEntry("orgName", "叉车企业" + tag).containsEntry("workStatus", "0").containsKey("phone");

        ForkliftDriverUpdateDTO update = new ForkliftDriverUpdateDTO();
        update.setId(first);
        update.setName("张三丰");
        update.setCredentialNum("A" + tag);
        update.setOrgId(orgId);
        update.setWorkStatus(0);
        update.setCredentialExpireDate(LocalDate.now().plusDays(10));
        driverService.updateDriverInfo(update);
        assertThat(driverService.getDriverInfoById(first).getName()).isEqualTo("张三丰");
        // The update sent no phone and the key disappears, so the hash is replaced rather than
        // merged.
        assertThat(RedisHelper.hgetAll(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of(first)))
            .containsEntry("name", "张三丰").doesNotContainKey("phone");
        // Taking 李四's credential number is refused.
        update.setCredentialNum("B" + tag);
        update.setWorkStatus(1);
        assertThatThrownBy(() -> driverService.updateDriverInfo(update)).hasMessage("驾驶员已存在");

        ForkliftDriverInfoListQuery query = new ForkliftDriverInfoListQuery();
        query.setFuzzyName("三丰");
        List<ForkliftDriverInfoListDTO> page = driverService.pageDriverInfo(query);
        assertThat(page).extracting(ForkliftDriverInfoListDTO::getId).containsExactly(first);
        assertThat(page.get(0).getOrgName()).isEqualTo("叉车企业" + tag);
        // The counters are total, working, quit, expired and due, in that order, for the two
        // drivers of orgId.
        assertThat(driverService.getOrgDriverStatistic(orgId)).extracting("driverNum", "driverWorkNum", "driverQuitNum",
            "driverExpireNum", "driverDueNum").containsExactly(2, 1, 1, 1, 1);
        // Returns 2 here, the number of drivers in orgId, and 1 after the batch delete.
        assertThat(driverService.checkBindByOrgId(orgId)).isEqualTo(2);

        ForkliftDriverTreeReq treeReq = new ForkliftDriverTreeReq();
        // The name search returns the organization path plus the matching driver; the child
        // organization is listed under orgId even though it has no match.
        treeReq.setSearchModel(1);
        treeReq.setSearchValue("李四");
        assertThat(driverService.listDriverTreeNode(treeReq)).extracting(TreeNodeEntity::getId,
            TreeNodeEntity::getParentId, TreeNodeEntity::getType).containsExactly(
            tuple(orgId, "", "org"),
            tuple(childOrgId, orgId, "org"),
            tuple(second, orgId, "forkliftDriver"));

        MockHttpServletResponse response = new MockHttpServletResponse();
        query.setFuzzyName(null);
        // Filtering by the tag alone matches both drivers' credential numbers.
        query.setFuzzyCredentialNum(tag);
        driverService.exportDriverList(query, response);
        // The export is written to the response as a workbook: one header row, then the two
        // drivers in any order.
        Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
        assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("驾驶员姓名");
        assertThat(Arrays.asList(sheet.getRow(1).getCell(0).getStringCellValue(),
            sheet.getRow(2).getCell(0).getStringCellValue())).containsExactlyInAnyOrder("张三丰", "李四");

        // Binding 李四 to a monitor directly is what blocks his deletion below.
        jdbc.update("INSERT INTO zw_m_forklift_driver_monitor (id, driver_id, monitor_id) VALUES (?, ?, ?)",
            UUID.randomUUID().toString(), second, "m" + tag);
        assertThatThrownBy(() -> driverService.deleteDriverInfo(second)).hasMessage("驾驶员绑定了车辆,请解绑车辆后再删除");
        // The batch delete skips the bound driver and returns 1, the count actually deleted.
        assertThat(driverService.deleteByBatch(new HashSet<>(Arrays.asList(first, second)))).isEqualTo(1);
        assertThat(driverService.checkBindByOrgId(orgId)).isEqualTo(1);
        assertThat(RedisHelper.isContainsKey(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of(first))).isFalse();
    }
}
