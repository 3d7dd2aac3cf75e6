package com.zw.billing.service;

import com.github.pagehelper.Page;
import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.dto.BillingConfigQuery;
import com.zw.billing.dto.rep.BillingBatchUpdateDeviceTypeDTO;
import com.zw.billing.dto.rep.BillingDeviceManageListDTO;
import com.zw.billing.dto.rep.BillingDeviceTypeEditDTO;
import com.zw.billing.dto.req.UserDeviceDateRenewalDTO;
import com.zw.billing.dto.req.UserDeviceDayRenewalDTO;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares the billing operations for terminals, keyed by vehicle ID. A terminal's expiry can be
 * extended in two ways: by a number of days, or by setting an explicit expiry date. The expiry
 * lookup returns each vehicle ID with its date as a string. The reminder queries return vehicle ID
 * sets grouped by an integer device type, and each has a matching init method that fills them.
 */
public interface BillingDeviceManageService {

    /**
     * 分页查询
     *
     * @param query 查询参数
     * @return 返回结果
     */
    Page<BillingDeviceManageListDTO> pageBillingDevices(BillingConfigQuery query);

    /***
     * 终端续期
     * @param userDeviceDayRenewalDTO 天数续期
     * @return 修改结果
     */
    boolean updateDeviceRenewalByDays(UserDeviceDayRenewalDTO userDeviceDayRenewalDTO);

    /***
     *终端续期
     * @param userDeviceDateRenewalDTO 按照到期时间方式续期
     * @return 修改结果
     */
    boolean updateDeviceRenewalByDate(UserDeviceDateRenewalDTO userDeviceDateRenewalDTO);

    /**
     * 终端修改设备类型
     *
     * @param editDTO 修改内容
     * @return 是否成功
     */
    boolean updateBillingDeviceType(BillingDeviceTypeEditDTO editDTO);

    /**
     * 终端设备修改计费类型
     *
     * @param updateDeviceType 修改内容
     * @return 是否成功
     */
    boolean updateBillingDeviceTypeByBatch(BillingBatchUpdateDeviceTypeDTO updateDeviceType);

    /**
     * 获取配置终端的到期时间
     * @param vehicleList 车辆ID列表
     * @return 车辆ID与到期时间
     */
    Map<String,String> getConfigExpireDate(List<String> vehicleList);

    /***
     * 终端默认不同车型服务到期提醒
     * @return 设备类型与车辆ID集合
     */
    Map<Integer,Set<String>> getDeviceTypeExpireRemind();

    /***
     * 初始化终端到期提醒
     */
    void initExpirationRemind();

    /***
     * 查询终端已经到期提醒
     */
    Map<Integer,Set<String>> getDeviceTypeAlreadyExpireRemind();

    /***
     * 初始化终端已经过期提醒
     */
    void initAlreadyExpireRemind();

    /***
     * 计费终端配置新增
     * @param vehicleId 车辆ID
     * @param deviceType 设备类型
     * @param expirationDate 到期时间
     */
    void addConfig(String vehicleId, BillingDeviceTypeEnum deviceType,LocalDate expirationDate);

    /***
     * 更新
     * @param newMonitorId 新车辆ID
     * @param oldMonitorId 原车辆ID
     * @param deviceType 设备类型
     * @param expirationDate 到期时间
     */
    void updateConfig(String newMonitorId,String oldMonitorId,BillingDeviceTypeEnum deviceType,LocalDate expirationDate);


    /***
     * 设置不同车型服务到期提醒
     */
    void setDefaultTypeAndServiceLifecycle();



}
