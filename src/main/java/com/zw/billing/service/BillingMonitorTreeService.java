package com.zw.billing.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.platform.basic.dto.query.MonitorTreeReqExtend;
import com.zw.platform.basic.dto.query.OrgAndAssignmentTreeReq;
import com.zw.platform.dto.req.MonitorTreeOperationAndRepairNumReq;
import com.zw.platform.dto.req.MonitorTreeRunAndStopReq;
import com.zw.platform.dto.req.MonitorTreeStatisticReq;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 监控树计费数据处理
 */
public interface BillingMonitorTreeService {
    // 获取过滤计费过期、未配置、无可用计费时长的车辆的分组树
    JSONArray getGroupTree(OrgAndAssignmentTreeReq orgTreeRequest);

    // 获取监控树
    JSONObject getMonitorTree(MonitorTreeReqExtend extend);

    // 搜索监控树
    JSONArray getMonitorTreeByFuzzy(MonitorTreeReqExtend extend);

    // 获取分组下的监控对象节点 排除计费为0、到期、未配置监控对象
    JSONArray getMonitorNodeByGroupId(Collection<String> groupIds, MonitorTreeReqExtend extend);

    // 获取统计监控对象数量 排除计费为0、到期、未配置监控对象
    Map<String, Object> getStatistical(MonitorTreeStatisticReq req);

    // 获取监控对象运行概况 排除计费为0、到期、未配置监控对象
    Map<String, Object> getRunAndStopMonitorNum(MonitorTreeRunAndStopReq req) throws Exception;

    // 获取监控对象处理所有平台数据一次后，排除计费为0、到期、未配置监控对象进行统计监控对象数量
    Map<String, Integer> getOperatingAndRepairNum(MonitorTreeOperationAndRepairNumReq req);

    // 根据权限、过滤条件排除计费到期、未配置、计费为0的车辆，获取剩余正常试用或已配置车辆ID
    Set<String> getCurrentUserMonitorId(boolean filterExpired, Integer... billingDeviceType);

    // 根据treeCode相关参数，过滤掉非已配置、可用计费对象
    void filterMonitorIdByParam(Set<String> monitorIds, boolean filterExpired, List<Integer> billingDeviceType);


}
