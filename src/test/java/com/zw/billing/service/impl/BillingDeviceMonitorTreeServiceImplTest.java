/*
 * Exercises the billing monitor tree service for a user that BindingTestSupport prepares; userId,
 * orgId, groupId, tag, jdbc and config() come from there. Two monitors are bound in the user's
 * group, one expected with billing device type 0 and one set to 1, and only the first gets a Redis
 * status hash. The test then asks for the fence tree filtered by device type, a fuzzy search, the
 * group's monitor nodes, the organization-and-group tree and the statistics. For each it checks
 * which nodes come back and what type, parent or count they carry.
 */
package com.zw.billing.service.impl;

import com.zw.billing.BindingTestSupport;
import com.zw.billing.service.BillingMonitorTreeService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.dto.query.MonitorTreeReqBuilder;
import com.zw.platform.basic.dto.query.MonitorTreeReqExtend;
import com.zw.platform.basic.dto.query.OrgAndAssignmentTreeReq;
import com.zw.platform.basic.service.ConfigService;
import com.zw.platform.dto.req.BindFenceMonitorTreeReq;
import com.zw.platform.dto.req.MonitorTreeFuzzyNewReq;
import com.zw.platform.dto.req.MonitorTreeStatisticReq;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest
class BillingDeviceMonitorTreeServiceImplTest extends BindingTestSupport {

    @Autowired
    private BillingMonitorTreeService treeService;

    @Autowired
    private ConfigService configService;

    /**
     * Indexes nodes by their "id" field; a later node with the same id replaces an earlier one.
     * Each element must be a JSONObject, or the cast fails.
     */
    private static Map<String, JSONObject> byId(JSONArray nodes) {
        Map<String, JSONObject> result = new HashMap<>();
        nodes.forEach(node -> result.put(((JSONObject) node).getString("id"), (JSONObject) node));
        return result;
    }

    @Test
    void buildsTheBillingTreesAndStatisticsOfTheUsersMonitors() {
        // Gives the user a billing duration row; the values are positional, so the statement
        // depends on the table's column order.
        jdbc.update("INSERT INTO zw_m_user_billing_duration VALUES (?, 1, 100)", userId);
        ConfigDTO location = config("甲", 10);
        ConfigDTO video = config("乙", 10);
        // Only the second monitor is switched to billing device type 1, so the type-0 filter below
        // keeps the first and drops this one.
        video.setBillingDeviceType(1);
        configService.add(location);
        configService.add(video);
        Map<String, String> status = new HashMap<>();
        status.put("vehicleId", location.getId());
        status.put("vehicleStatus", "10");
        status.put("speed", "30");
        // Only the first monitor gets a status hash, with a vehicle status and speed 30; the
        // statistics below count it as online and running, and the second monitor as neither.
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_STATUS.of(location.getId()), status);

        BindFenceMonitorTreeReq fenceReq = new BindFenceMonitorTreeReq();
        fenceReq.setType("multiple");
        // Filtering on type 0 leaves one monitor, so "size" is 1 and the group's count is 1.
        fenceReq.setBillingDeviceType(Collections.singletonList(0));
        JSONObject tree = treeService.getMonitorTree(MonitorTreeReqBuilder.builderMonitorTreeReq(fenceReq, false));
        Map<String, JSONObject> nodes = byId(tree.getJSONArray("tree"));
        assertThat(tree.getInteger("size")).isEqualTo(1);
        assertThat(nodes.get(orgId).getString("type")).isEqualTo("org");
        assertThat(nodes.get(groupId).getString("type")).isEqualTo("assignment");
        assertThat(nodes.get(groupId).getInteger("count")).isEqualTo(1);
        assertThat(nodes.get(location.getId()).getInteger("billingDeviceType")).isZero();
        assertThat(nodes.get(location.getId()).getString("pId")).isEqualTo(groupId);
        assertThat(nodes).doesNotContainKey(video.getId());

        MonitorTreeFuzzyNewReq fuzzyReq = new MonitorTreeFuzzyNewReq();
        // Searching by the second monitor's name plus the per-test tag keeps other tests' monitors
        // out; the result holds that monitor and its group node but not the first monitor.
        fuzzyReq.setQueryParam("乙" + tag);
        Map<String, JSONObject> found =
            byId(treeService.getMonitorTreeByFuzzy(MonitorTreeReqBuilder.builderMonitorTreeFuzzyReq(fuzzyReq, true)));
        assertThat(found.get(video.getId()).getInteger("billingDeviceType")).isEqualTo(1);
        assertThat(found).containsKey(groupId).doesNotContainKey(location.getId());
        // Asking by group id returns both monitors, each with its own billing device type.
        Map<String, JSONObject> groupNodes =
            byId(treeService.getMonitorNodeByGroupId(Collections.singletonList(groupId), new MonitorTreeReqExtend()));
        assertThat(groupNodes.get(video.getId()).getInteger("billingDeviceType")).isEqualTo(1);
        assertThat(groupNodes.get(location.getId()).getInteger("billingDeviceType")).isZero();
        assertThat(byId(treeService.getGroupTree(new OrgAndAssignmentTreeReq()))).containsKeys(orgId, groupId);

        Map<String, Object> statistic = treeService.getStatistical(new MonitorTreeStatisticReq());
        // The status hash is deleted right after the statistics are read and before they are
        // asserted, so a failing assertion still leaves Redis without it.
        RedisHelper.delete(RedisKeyEnum.MONITOR_STATUS.of(location.getId()));
        // allV 2 counts both bound monitors, while onlineNum and runArrNum are 1 because only the
        // first has a status hash.
        assertThat(statistic).containsEntry("allV", 2).containsEntry("onlineNum", 1).containsEntry("runArrNum", 1);
    }
}
