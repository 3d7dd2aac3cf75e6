/*
 * Serves the forklift alarm report list page. At startup it adds the positions from AlarmTypeUtil
 * to a fixed set of alarm type positions. Each GET to /list keeps only the alarm types from
 * AlarmSearchService whose pos is in that set, and passes them to the view as JSON under "type".
 * When a monitor, time and type list are all given, it also passes that monitor's assignments, id
 * and time. Any exception is logged and the error view is returned instead.
 */
package com.zw.forklift.controller.web;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Sets;
import com.zw.common.annotation.Auth;
import com.zw.platform.domain.vas.alram.AlarmType;
import com.zw.platform.service.alarm.AlarmSearchService;
import com.zw.platform.service.basicinfo.AssignmentService;
import com.zw.platform.util.common.AlarmTypeUtil;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * @entity 叉车报警报表
 */
@Controller
@RequestMapping("/forklift/alarm/search")
public class ForkliftAlarmReportController {

    private static final Logger logger = LogManager.getLogger(ForkliftAlarmReportController.class);

    private static final String LIST_PAGE = "vas/forkliftManagement/forkliftAlarmReport/list";
    private static final String ERROR_PAGE = "html/errors/error_exception";

    @Autowired
    private AlarmSearchService alarmSearchService;
    @Autowired
    private AssignmentService assignmentService;

    /**
     * 叉车报警报表展示的报警类型pos
     */
    private static final Set<String> FORKLIFT_ALARM_POS = Sets.newHashSet(
        "1",
        "8",
        "2012",
        "7212");

    /**
     * Runs once after injection and changes a static set that every instance shares. Values are
     * converted with Objects.toString because the set holds strings, and a value whose string is
     * already present, such as "1", leaves the set unchanged.
     */
    @PostConstruct
    private void initAlarmType() {
        FORKLIFT_ALARM_POS.addAll(AlarmTypeUtil.FORKLIFT_ALARM_POS_LIST.stream().map(Objects::toString).collect(Collectors.toSet()));
    }

    /**
     * 车辆报警智能监控列表页面
     * @param monitorId 车辆id
     * @param alarmTime 报警时间
     * @param alarmTypeArr 报警类型
     */
    @Auth
    @PreAuthorize("hasAuthority('forklift_alarm_search')")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public ModelAndView listPage(String monitorId, String alarmTime, String alarmTypeArr) {
        try {
            ModelAndView mv = new ModelAndView(LIST_PAGE);
            // Keeps an alarm type only if its pos string is in the set, so a type whose pos is "3"
            // is dropped from the page.
            List<AlarmType> alarms = alarmSearchService.getAlarmType().stream()
                .filter(type -> FORKLIFT_ALARM_POS.contains(type.getPos())).collect(Collectors.toList());

            // 实现点击报警提醒栏 信息跳转到该车报警报表详情
            if (StringUtils.isNotBlank(monitorId) && StringUtils.isNotBlank(alarmTime) && StringUtils.isNotBlank(alarmTypeArr)) {
                String assignIds = assignmentService.getAssignsByMonitorId(monitorId);
                mv.addObject("assignIds", assignIds);
                mv.addObject("avid", monitorId);
                mv.addObject("atime", alarmTime);
            }
            mv.addObject("type", JSON.toJSONString(alarms));
            return mv;
        } catch (Exception e) {
            logger.error("叉车实时监控双击报警信息跳转到叉车报警报表页面异常", e);
            return new ModelAndView(ERROR_PAGE);
        }
    }

}
