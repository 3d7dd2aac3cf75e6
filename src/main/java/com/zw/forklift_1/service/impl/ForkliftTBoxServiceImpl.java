/*
 * Serves two forklift T-Box reports, fault codes and original vehicle data, by querying a PaaS
 * cloud service over HTTP, limited to monitor objects the current user may see. Each list method
 * first narrows the request's monitor IDs to those the user also holds, and stops with an empty
 * page if none remain. It then sends the flattened parameters and parses the paged reply. Each row
 * gets a monitor name from Redis, a random key and a reformatted time, and the cloud's paging
 * figures are copied into a PageHelper Page. The export builders do the same narrowing, then wrap
 * the sorted parameters in an OfflineExportInfo, or return null when nothing remains.
 */
package com.zw.forklift_1.service.impl;

import com.github.pagehelper.Page;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.forklift_1.constant.ForkliftPaasCloudUrlEnum;
import com.zw.forklift_1.dto.tbox.ForkliftFaultCodeDTO;
import com.zw.forklift_1.dto.tbox.ForkliftOriginalVehicleDataDTO;
import com.zw.forklift_1.dto.tbox.req.ForkliftFaultCodeReq;
import com.zw.forklift_1.dto.tbox.req.ForkliftOriginalVehicleDataReq;
import com.zw.forklift_1.service.ForkliftTBoxService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.dto.paas.PaasCloudPageDTO;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.util.paas.PaasCloudUrlUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 叉车TBOX数据实现类
 */
@Component
public class ForkliftTBoxServiceImpl implements ForkliftTBoxService {

    /**
     * The only source of the current user's monitor IDs, so it is what limits every query and
     * export in this class to permitted objects.
     */
    @Autowired
    private UserService userService;

    /**
     * 分页查询叉车故障码信息
     *
     * @param faultCodeReq 查询请求
     * @return com.github.pagehelper.Page<com.zw.forklift_1.dto.tbox.ForkliftFaultCodeDTO>
     */
    @Override
    public Page<ForkliftFaultCodeDTO> listFaultCode(ForkliftFaultCodeReq faultCodeReq) throws Exception {
        //赋值监控对象的ID为当前用户关联的监控对象ID交集
        this.setFaultUserMonitorId(faultCodeReq);
        //监控对象不存在则直接返回
        if (CollectionUtils.isEmpty(faultCodeReq.getMonitorIds())) {
            // Reached both when the request named no monitors and when none of the named ones
            // belong to the user, so an empty selection never means "all monitors".
            return new Page<>();
        }
        //调用PaaS云分页接口 查询叉车故障码信息
        String queryResult =
                HttpClientUtil.send(ForkliftPaasCloudUrlEnum.FORKLIFT_TBOX_FAULT_CODE_QUERY, assembleFaultCodeQueryParam(faultCodeReq));
        // Unwraps the raw reply into a result whose data holds one page of items plus the cloud's
        // paging info.
        PaasCloudResultDTO<PaasCloudPageDataDTO<ForkliftFaultCodeDTO>> resultData =
                PaasCloudUrlUtil.pageResult(queryResult, ForkliftFaultCodeDTO.class);

        PaasCloudPageDataDTO<ForkliftFaultCodeDTO> paasCloudPageData = resultData.getData();
        // The items are only the current page, so the total used below must come from the page
        // info, not from this list's size.
        List<ForkliftFaultCodeDTO> faultCodeDTOList = paasCloudPageData.getItems();

        // An empty page from the cloud also returns a bare Page, so its total and page number stay
        // at their defaults rather than the cloud's figures.
        if (CollectionUtils.isEmpty(faultCodeDTOList)) {
            return new Page<>();
        }

        //设置监控对象信息
        this.setFaultCodeMonitorName(faultCodeDTOList);
        //封装分页数据返回
        Page<ForkliftFaultCodeDTO> pageResult = new Page<>();
        // Page is a List, so the rows are added directly and the paging fields are filled in
        // separately afterwards.
        pageResult.addAll(faultCodeDTOList);
        PaasCloudPageDTO pageInfo = paasCloudPageData.getPageInfo();
        // The total is the cloud's count across all pages. For example, 3 rows on page 2 with a
        // total of 23 and a size of 10 report 23 and 3 pages, not 3.
        pageResult.setTotal(pageInfo.getTotal().intValue());
        pageResult.setPages(pageInfo.getTotalPage());
        pageResult.setPageNum(pageInfo.getPage());
        pageResult.setPageSize(pageInfo.getPageSize());

        return pageResult;
    }

    /**
     * 将故障码查询的监控对象ID限定为当前用户有权限的监控对象ID
     *
     * @param faultCodeReq 查询请求
     */
    private void setFaultUserMonitorId(ForkliftFaultCodeReq faultCodeReq) {
        //未指定监控对象则不处理
        if (CollectionUtils.isEmpty(faultCodeReq.getMonitorIds())) {
            // Leaves the request as it is, so the caller's empty check sees the empty set and
            // stops before any remote call.
            return;
        }
        //赋值给查询请求
        faultCodeReq.setMonitorIds(this.getUserMonitorId(faultCodeReq.getMonitorIds()));
    }

    /**
     * 获取用户分配的监控对象ID和请求查询的监控对象ID的交集
     *
     * @return 用户监控对象ID和查询监控对象ID的交集
     */
    private Set<String> getUserMonitorId(Set<String> targetMonitorId) {
        //获取用户的监控对象
        Set<String> currentUserMonitorIds = userService.getCurrentUserMonitorIds();
        // A user with no monitor objects gets an empty set whatever was requested, which makes the
        // callers return an empty page or null.
        if (CollectionUtils.isEmpty(currentUserMonitorIds)) {
            return new HashSet<>();
        }
        //获取用户监控对象和查询时给定的监控对象ID的交集
        currentUserMonitorIds.retainAll(targetMonitorId);
        // retainAll alters the set that userService returned and gives that same set back. For
        // example, user {a,b,c} and request {b,d} yield {b}, while request {d} yields an empty
        // set.
        return currentUserMonitorIds;
    }

    /**
     * 组装故障码查询参数
     *
     * @param faultCodeReq 查询请求
     * @return 查询参数
     */
    private Map<String, String> assembleFaultCodeQueryParam(ForkliftFaultCodeReq faultCodeReq) {
        // Start time, end time, page and limit must all be non-null, since each is formatted or
        // converted without a check. The request's limit is sent under the name pageSize.
        Map<String, String> queryParam = new HashMap<>();
        //监控对象 ID列表
        queryParam.put("monitorIds", String.join(",", faultCodeReq.getMonitorIds()));
        //开始时间
        queryParam.put("startTime", faultCodeReq.getStartTime().format(DateUtil.getFormatter("yyyyMMddHHmmss")));
        //结束时间
        queryParam.put("endTime", faultCodeReq.getEndTime().format(DateUtil.getFormatter("yyyyMMddHHmmss")));
        //页码
        queryParam.put("page", faultCodeReq.getPage().toString());
        //每页条数
        queryParam.put("pageSize", faultCodeReq.getLimit().toString());

        return queryParam;
    }

    /**
     * 设置故障码监控对象名称
     *
     * @param faultCodeDTOList 查询结果
     */
    private void setFaultCodeMonitorName(List<ForkliftFaultCodeDTO> faultCodeDTOList) {
        // Collecting into a set means each distinct monitor is looked up once, even if it appears
        // on many rows.
        Set<String> monitorIds =
                faultCodeDTOList.stream().map(ForkliftFaultCodeDTO::getMonitorId).collect(Collectors.toSet());
        // A single batched Redis read of the id and name hash fields for all the monitors. A
        // monitor missing from Redis leaves its row's name null.
        Map<String, String> monitorNameMap =
                RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "name");
        faultCodeDTOList.forEach(forkliftFaultCodeDTO -> {
            String monitorName = monitorNameMap.get(forkliftFaultCodeDTO.getMonitorId());
            // The key is a fresh random UUID per row on every call, so it identifies a row only
            // within one response.
            forkliftFaultCodeDTO.setKey(UUID.randomUUID().toString());
            forkliftFaultCodeDTO.setMonitorName(monitorName);
            //格式化时间
            if (StringUtils.isNotBlank(forkliftFaultCodeDTO.getTime())) {
                // Only non-blank times are rewritten; blank or null times are passed through
                // unchanged.
                forkliftFaultCodeDTO.setTime(DateUtil.formatDate(forkliftFaultCodeDTO.getTime(), "yyyyMMddHHmmss"));
            }
        });
    }

    /**
     * 构建叉车故障码导出对象
     *
     * @param faultCodeReq 查询请求
     * @return 叉车故障码导出对象
     */
    @Override
    public OfflineExportInfo builderFaultCodeExportInfo(ForkliftFaultCodeReq faultCodeReq) {
        //赋值监控对象的ID为当前用户关联的监控对象ID交集
        this.setFaultUserMonitorId(faultCodeReq);
        // Unlike the list method, this returns null rather than an empty value, so callers must
        // handle null before using the export info.
        if (CollectionUtils.isEmpty(faultCodeReq.getMonitorIds())) {
            return null;
        }

        // The report title is reused as the base of the generated .xlsx file name.
        OfflineExportInfo instance = OfflineExportInfo.getInstance("叉车故障码", OfflineExportInfo.getXlsxFileName("叉车故障码"));
        instance.assembleCondition(getFaultCodeExportParam(faultCodeReq),
                OffLineExportBusinessId.FORKLIFT_FAULT_CODE_LIST_REPORT);

        return instance;
    }

    /**
     * 获取导出故障码请求参数
     *
     * @param faultCodeReq 查询请求
     * @return 按键排序的导出参数
     */
    private TreeMap<String, String> getFaultCodeExportParam(ForkliftFaultCodeReq faultCodeReq) {
        // Holds the same five entries as the query map, but the TreeMap keeps the keys in
        // alphabetical order: endTime, monitorIds, page, pageSize, startTime.
        TreeMap<String, String> queryParam = new TreeMap<>();
        //监控对象 ID列表
        queryParam.put("monitorIds", String.join(",", faultCodeReq.getMonitorIds()));
        //开始时间
        queryParam.put("startTime", faultCodeReq.getStartTime().format(DateUtil.getFormatter("yyyyMMddHHmmss")));
        //结束时间
        queryParam.put("endTime", faultCodeReq.getEndTime().format(DateUtil.getFormatter("yyyyMMddHHmmss")));
        //页码
        queryParam.put("page", faultCodeReq.getPage().toString());
        //每页条数
        queryParam.put("pageSize", faultCodeReq.getLimit().toString());

        return queryParam;
    }

    /**
     * 分页查询叉车原车数据信息
     *
     * @param originalVehicleDataReq 查询请求
     * @return com.github.pagehelper.Page<com.zw.forklift_1.dto.tbox.ForkliftOriginalVehicleDataDTO>
     */
    @Override
    public Page<ForkliftOriginalVehicleDataDTO> listOriginalVehicleData(ForkliftOriginalVehicleDataReq originalVehicleDataReq)
            throws Exception {
        //赋值监控对象的ID为当前用户关联的监控对象ID交集
        this.setOriginalDataMonitorId(originalVehicleDataReq);
        //监控对象不存在则直接返回
        if (CollectionUtils.isEmpty(originalVehicleDataReq.getMonitorIds())) {
            // Same two cases as for fault codes: no monitors were requested, or none of them are
            // the user's.
            return new Page<>();
        }
        //调用PaaS云分页接口 查询叉车原车数据信息
        String queryResult =
                HttpClientUtil.send(ForkliftPaasCloudUrlEnum.FORKLIFT_TBOX_ORIGINAL_DATA_QUERY, assembleOriginalDataQueryParam(originalVehicleDataReq));
        // Same reply shape as the fault-code query, with items parsed as original vehicle data.
        PaasCloudResultDTO<PaasCloudPageDataDTO<ForkliftOriginalVehicleDataDTO>> resultData =
                PaasCloudUrlUtil.pageResult(queryResult, ForkliftOriginalVehicleDataDTO.class);

        PaasCloudPageDataDTO<ForkliftOriginalVehicleDataDTO> paasCloudPageData = resultData.getData();
        List<ForkliftOriginalVehicleDataDTO> originalVehicleDataDTOList = paasCloudPageData.getItems();

        // An empty item list skips the name lookup entirely, so Redis is not called for an empty
        // page.
        if (CollectionUtils.isEmpty(originalVehicleDataDTOList)) {
            return new Page<>();
        }

        //设置监控对象信息
        this.setOriginalDataMonitorName(originalVehicleDataDTOList);
        //封装分页数据返回
        Page<ForkliftOriginalVehicleDataDTO> pageResult = new Page<>();
        pageResult.addAll(originalVehicleDataDTOList);
        PaasCloudPageDTO pageInfo = paasCloudPageData.getPageInfo();
        // The total, page count, page number and page size all come from the cloud's page info, as
        // in the fault-code listing.
        pageResult.setTotal(pageInfo.getTotal().intValue());
        pageResult.setPages(pageInfo.getTotalPage());
        pageResult.setPageNum(pageInfo.getPage());
        pageResult.setPageSize(pageInfo.getPageSize());

        return pageResult;
    }

    /**
     * 将原车数据查询的监控对象ID限定为当前用户有权限的监控对象ID
     *
     * @param originalDataReq 查询请求
     */
    private void setOriginalDataMonitorId(ForkliftOriginalVehicleDataReq originalDataReq) {
        //未指定监控对象则不处理
        if (CollectionUtils.isEmpty(originalDataReq.getMonitorIds())) {
            // Returning early keeps the empty set in the request, which the callers read as
            // "nothing to query".
            return;
        }
        //赋值给查询请求
        originalDataReq.setMonitorIds(this.getUserMonitorId(originalDataReq.getMonitorIds()));
    }

    /**
     * 组装原车数据查询参数
     *
     * @param originalDataReq 查询请求
     * @return 查询参数
     */
    private Map<String, String> assembleOriginalDataQueryParam(ForkliftOriginalVehicleDataReq originalDataReq) {
        // Same parameter names and time pattern as the fault-code query. The limit becomes
        // pageSize, and null fields throw while building the map.
        Map<String, String> queryParam = new HashMap<>();
        //监控对象 ID列表
        queryParam.put("monitorIds", String.join(",", originalDataReq.getMonitorIds()));
        //开始时间
        queryParam.put("startTime", originalDataReq.getStartTime().format(DateUtil.getFormatter("yyyyMMddHHmmss")));
        //结束时间
        queryParam.put("endTime", originalDataReq.getEndTime().format(DateUtil.getFormatter("yyyyMMddHHmmss")));
        //页码
        queryParam.put("page", originalDataReq.getPage().toString());
        //每页条数
        queryParam.put("pageSize", originalDataReq.getLimit().toString());

        return queryParam;
    }

    /**
     * 设置原车数据监控对象名称
     *
     * @param originalVehicleDataDTOList 查询结果
     */
    public void setOriginalDataMonitorName(List<ForkliftOriginalVehicleDataDTO> originalVehicleDataDTOList) {
        // Duplicate monitor IDs collapse here, so the Redis batch has at most one key per monitor.
        Set<String> monitorIds =
                originalVehicleDataDTOList.stream().map(ForkliftOriginalVehicleDataDTO::getMonitorId).collect(Collectors.toSet());
        // Names are then read by monitor ID for each row, so rows whose monitor has no cached
        // entry get a null name.
        Map<String, String> monitorNameMap =
                RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "name");
        originalVehicleDataDTOList.forEach(originalVehicleDataDTO -> {
            String monitorName = monitorNameMap.get(originalVehicleDataDTO.getMonitorId());
            // A new random key is set on each call, so keys are not stable across repeated queries
            // of the same page.
            originalVehicleDataDTO.setKey(UUID.randomUUID().toString());
            originalVehicleDataDTO.setMonitorName(monitorName);
            //格式化时间
            if (StringUtils.isNotBlank(originalVehicleDataDTO.getTime())) {
                // Blank or null times are left as they are; the rest are rewritten with the same
                // pattern as the fault-code rows.
                originalVehicleDataDTO.setTime(DateUtil.formatDate(originalVehicleDataDTO.getTime(),
                        "yyyyMMddHHmmss"));
            }
        });
    }

    /**
     * 构建叉车原车数据导出对象
     *
     * @param originalVehicleDataReq 查询请求
     * @return 叉车原车数据导出对象
     */
    @Override
    public OfflineExportInfo builderOriginalVehicleExportInfo(ForkliftOriginalVehicleDataReq originalVehicleDataReq) {
        //赋值监控对象的ID为当前用户关联的监控对象ID交集
        this.setOriginalDataMonitorId(originalVehicleDataReq);
        // Null here means there is no permitted monitor to export, not an empty report.
        if (CollectionUtils.isEmpty(originalVehicleDataReq.getMonitorIds())) {
            return null;
        }

        // The export is registered with the original-vehicle-data business ID below, which ties it
        // to its report type.
        OfflineExportInfo instance = OfflineExportInfo.getInstance("叉车原车数据", OfflineExportInfo.getXlsxFileName("叉车原车数据"));
        instance.assembleCondition(getOriginalDataExportParam(originalVehicleDataReq),
                OffLineExportBusinessId.FORKLIFT_ORIGINAL_VEHICLE_DATA_REPORT);

        return instance;
    }

    /**
     * 获取导出原车数据请求参数
     *
     * @param originalVehicleDataReq 查询请求
     * @return 按键排序的导出参数
     */
    private TreeMap<String, String> getOriginalDataExportParam(ForkliftOriginalVehicleDataReq originalVehicleDataReq) {
        // Sorted keys give the same key order for any request with identical values. The map still
        // carries page and pageSize, taken from the request's page and limit.
        TreeMap<String, String> queryParam = new TreeMap<>();
        //监控对象 ID列表
        queryParam.put("monitorIds", String.join(",", originalVehicleDataReq.getMonitorIds()));
        //开始时间
        queryParam.put("startTime", originalVehicleDataReq.getStartTime().format(DateUtil.getFormatter("yyyyMMddHHmmss")));
        //结束时间
        queryParam.put("endTime", originalVehicleDataReq.getEndTime().format(DateUtil.getFormatter("yyyyMMddHHmmss")));
        //页码
        queryParam.put("page", originalVehicleDataReq.getPage().toString());
        //每页条数
        queryParam.put("pageSize", originalVehicleDataReq.getLimit().toString());

        return queryParam;
    }
}
