/*
 * Builds tree query parameters. Each of the three static methods maps a different incoming request
 * (fence binding tree, fuzzy tree search, icon management tree) onto a new MonitorTreeReqExtend.
 * Each method copies a few request fields, fixes the remaining flags to constants and returns the
 * new object, with no state kept between calls. Flags a method does not set keep their field
 * defaults. A null request argument fails with NullPointerException on its first getter call.
 */
package com.zw.platform.basic.dto.query;

import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.domain.enmu.ProtocolEnum;
import com.zw.platform.dto.req.BindFenceMonitorTreeReq;
import com.zw.platform.dto.req.MonitorTreeFuzzyNewReq;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MonitorTreeReqBuilder {

    /**
     * @param fenceTreeReq 参数
     * @param needAccStatus 是否需要获取ACC
     * @return 目录树参数
     */
    public static MonitorTreeReqExtend builderMonitorTreeReq(
        BindFenceMonitorTreeReq fenceTreeReq, boolean needAccStatus) {
        MonitorTreeReqExtend billingTreeReq = new MonitorTreeReqExtend();
        billingTreeReq.setType(fenceTreeReq.getType());

        // 平台选择
        billingTreeReq.setWebType(fenceTreeReq.getWebType());

        // Carousel is on only when isCarousel equals the boxed integer 1. A null or any other
        // value gives false.
        billingTreeReq.setNeedCarousel(Objects.equals(fenceTreeReq.getIsCarousel(), 1));
        billingTreeReq.setNeedOnlineMonitorCount(true);

        // 车辆总数
        billingTreeReq.setNeedMonitorCount(true);
        // 是否需要获取ACC
        billingTreeReq.setNeedAccStatus(needAccStatus);
        // 过滤当前所在企业树
        billingTreeReq.setNeedFilterOrg(true);
        billingTreeReq.setBigData(false);
        billingTreeReq.setFilterExpired(true);
        billingTreeReq.setBillingDeviceType(fenceTreeReq.getBillingDeviceType());
        // This overrides the field default of true, so this tree keeps empty groups, while the
        // fuzzy builder below leaves that default in place.
        billingTreeReq.setNeedFilterEmptyGroup(false);

        // 实时视频平台只查询视频设备
        if (Objects.equals(MonitorTreeReq.REAL_TIME_VIDEO, fenceTreeReq.getWebType())) {
            // deviceTypes is set only for the real-time video platform. For any other web type it
            // is not touched here.
            billingTreeReq.setDeviceTypes(Arrays.asList(ProtocolEnum.REALTIME_VIDEO_DEVICE_TYPE));
        }
        return billingTreeReq;
    }

    /**
     * 目录树模糊查询参数
     * @param treeFuzzyReq 请求参数
     * @param needAccStatus 是否需要acc状态
     * @return 查询参数
     */
    public static MonitorTreeReqExtend builderMonitorTreeFuzzyReq(MonitorTreeFuzzyNewReq treeFuzzyReq, boolean needAccStatus) {
        MonitorTreeReqExtend query = new MonitorTreeReqExtend();
        query.setQueryType(treeFuzzyReq.getQueryType());
        query.setType(treeFuzzyReq.getType());
        query.setKeyword(treeFuzzyReq.getQueryParam());
        // A null or blank device type leaves deviceTypes unset. Any other value becomes a
        // one-element list.
        if (StringUtils.isNotBlank(treeFuzzyReq.getDeviceType())) {
            query.setDeviceTypes(Collections.singletonList(treeFuzzyReq.getDeviceType()));
        }
        query.setWebType(treeFuzzyReq.getWebType());
        query.setNeedCarousel(Objects.equals(treeFuzzyReq.getIsCarousel(), 1));
        // Monitor type is fixed here, whatever the request holds.
        query.setMonitorType("monitor");
        query.setNeedOnlineMonitorCount(true);
        query.setChecked(false);

        query.setNeedAccStatus(needAccStatus);
        query.setNeedQuitPeople(false);
        query.setBillingDeviceType(treeFuzzyReq.getBillingDeviceType());
        // 不需要查询已过期的车辆
        query.setFilterExpired(true);
        // needFilterOrg and needFilterEmptyGroup are not set here, so they keep their field
        // default of true.
        return query;
    }

    /**
     * 图标管理目录树请求参数
     *
     * @param iconVehicleTreeReq 参数
     * @return 查询参数
     */
    public static MonitorTreeReqExtend builderIcoMonitorTreeReq(IconVehicleTreeReq iconVehicleTreeReq) {
        String type = iconVehicleTreeReq.getType();
        String icoType = iconVehicleTreeReq.getIcoType();
        String deviceType = iconVehicleTreeReq.getDeviceType();
        // A deviceType of "1" selects the whole real-time video type list. Any other non-blank
        // value becomes a one-element list, and null or blank leaves deviceTypes set to null.
        List<String> deviceTypes = null;
        // 只查询视频设备
        if (Objects.equals("1", deviceType)) {
            deviceTypes = Arrays.asList(ProtocolEnum.REALTIME_VIDEO_DEVICE_TYPE);
        } else if (StringUtils.isNotBlank(deviceType) && !Objects.equals("1", deviceType)) {
            deviceTypes = Collections.singletonList(deviceType);
        }

        MonitorTreeReqExtend monitorTreeReq = new MonitorTreeReqExtend();
        monitorTreeReq.setDeviceTypes(deviceTypes);
        // Type is fixed to "multiple", regardless of the request.
        monitorTreeReq.setType("multiple");
        MonitorTypeEnum monitorTypeEnum = MonitorTypeEnum.getByType(icoType);
        // If getByType yields null for the given icoType, monitorType is set to null instead of
        // calling getEnName on it.
        monitorTreeReq.setMonitorType(Objects.isNull(monitorTypeEnum) ? null : monitorTypeEnum.getEnName());
        monitorTreeReq.setNeedMonitorCount(true);
        // 是否需要过滤当前所在企业树
        monitorTreeReq.setNeedFilterOrg(true);
        monitorTreeReq.setBillingDeviceType(iconVehicleTreeReq.getBillingDeviceType());
        monitorTreeReq.setFilterExpired(true);
        // 过滤空分组
        monitorTreeReq.setNeedFilterEmptyGroup(true);
        monitorTreeReq.setReturnAll(false);
        return monitorTreeReq;
    }

}
