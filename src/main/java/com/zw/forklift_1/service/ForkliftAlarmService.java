package com.zw.forklift_1.service;

import com.github.pagehelper.Page;
import com.zw.common.utils.HttpClientUtil;
import com.zw.forklift_1.constant.ForkliftPaasCloudUrlEnum;
import com.zw.forklift_1.dto.alarm.ForkliftAlarmQuery;
import com.zw.forklift_1.dto.paas.ForkliftAlarmDTO;
import com.zw.forklift_1.dto.paas.ForkliftAlarmDetailDTO;
import com.zw.forklift_1.dto.paas.ForkliftAlarmMediaDTO;
import com.zw.platform.dto.paas.PaasCloudPageDTO;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.util.paas.PaasCloudUrlUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Forklift alarms kept by the PaaS cloud.
 */
@Service
public class ForkliftAlarmService {

    /** A page of the alarms of the monitors and types in the time range (and of the handle status, if given). */
    public Page<ForkliftAlarmDTO> listAlarmInfo(ForkliftAlarmQuery query) throws Exception {
        Map<String, String> params = new HashMap<>();
        // String.join throws on a null set; an empty set sends "".
        params.put("monitorIds", String.join(",", query.getMonitorIds()));
        // Order follows the Set, e.g. {1, 3} may send "1,3" or "3,1".
        params.put("alarmTypes", query.getAlarmTypes().stream().map(String::valueOf).collect(Collectors.joining(",")));
        params.put("startTime", Objects.toString(query.getStartDate(), ""));
        params.put("endTime", Objects.toString(query.getEndDate(), ""));
        // Left out entirely when absent, whereas missing dates go as "".
        if (query.getHandleStatus() != null) {
            params.put("handleStatus", query.getHandleStatus().toString());
        }
        // getPage and getLimit must not be null, or toString throws.
        params.put("page", query.getPage().toString());
        params.put("pageSize", query.getLimit().toString());
        PaasCloudPageDataDTO<ForkliftAlarmDTO> data = PaasCloudUrlUtil.pageResult(
            HttpClientUtil.send(ForkliftPaasCloudUrlEnum.FORKLIFT_ALARM_QUERY, params), ForkliftAlarmDTO.class).getData();
        PaasCloudPageDTO pageInfo = data.getPageInfo();
        // Page number and size come from the PaaS cloud's answer, not the request.
        Page<ForkliftAlarmDTO> page = new Page<>(pageInfo.getPage(), pageInfo.getPageSize());
        page.setTotal(pageInfo.getTotal());
        // Null items give an empty page that still carries the total.
        page.addAll(data.getItems() == null ? Collections.emptyList() : data.getItems());
        return page;
    }

    /** The alarm's detail; null when the PaaS cloud has none. */
    public ForkliftAlarmDetailDTO getAlarmDetail(String forkliftAlarmId) throws Exception {
        // The type witness makes result's data a ForkliftAlarmDetailDTO.
        return PaasCloudUrlUtil.<ForkliftAlarmDetailDTO>result(HttpClientUtil.send(
            ForkliftPaasCloudUrlEnum.FORKLIFT_ALARM_DETAIL, Collections.singletonMap("forkliftAlarmId", forkliftAlarmId)),
            ForkliftAlarmDetailDTO.class).getData();
    }

    /** The photos and videos of the alarm (by its forklift alarm id), from its detail; null when it has none. */
    public List<ForkliftAlarmMediaDTO> getAlarmMedia(String alarmId) throws Exception {
        ForkliftAlarmDetailDTO detail = getAlarmDetail(alarmId);
        // No detail and no media both give null.
        return detail == null ? null : detail.getAlarmMedias();
    }
}
