/*
 * MyBatis mapper for the billing side of configurations. It filters monitored objects by terminal
 * type and expiry state, sets terminal types and lifecycles in bulk, and reads expiry and
 * terminal-type data. Parameters marked with @Param are referenced in the statements by those
 * names, such as monitorId, deviceType and configLifecycleId.
 */
package com.zw.billing.repository;

import com.zw.billing.domain.BillingConfigInfoDO;
import com.zw.billing.domain.BillingExpireStateDO;
import com.zw.billing.domain.ConfigCreateDateDO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 计费配置信息
 **/
public interface BillingConfigInfoDao {

    /**
     * 根据终端类型过滤出真实的监控对象id和之前无计费终端的监控对象id
     */
    List<BillingExpireStateDO> filterMonitorIdByType(@Param("monitorId") List<String> monitorId, @Param("deviceType") Integer deviceType, @Param("expireState") Integer expireState, @Param("aboutExpireDays") Integer aboutExpireDays);

    /**
     * 批量设置配置的计费终端类型
     */
    void updateConfigDeviceType(@Param("configId") Collection<String> configId, @Param("deviceType") Integer deviceType);

    /**
     * 增加用户与计费配置关系
     */
    boolean addConfigBillingInfo(BillingConfigInfoDO billingConfigInfoDO);

    /**
     * Takes a day count bound under the name days. Its sibling findServiceAlreadyExpire returns
     * the same record type but takes no arguments.
     */
    List<BillingExpireStateDO> findServiceExpirationMonitor(@Param("days") Integer days);

    List<BillingExpireStateDO> findServiceAlreadyExpire();

    List<BillingExpireStateDO> getMonitorDeviceType();

    /**
     * Has a single unannotated simple parameter, which MyBatis lets the statement reference under
     * any name.
     */
    void setDefaultBillingDeviceType(Integer billingDeviceType);

    /**
     * 获取没有配置周期的配置
     */
    List<ConfigCreateDateDO> findNoLifecycleConfig();

    /**
     * 获取没有更新终端类型的配置
     */
    List<ConfigCreateDateDO> findNoDeviceTypeConfig();

    /**
     * 批量更新配置的生命周期
     */
    void updateConfigLifecycle(@Param("configLifecycleId") Map<String, String> configLifecycleId);

    /**
     * 根据监控对象id集合 返回终端类型和过期时间
     */
    List<BillingExpireStateDO> getDeviceTypeByMonitorId(Collection<String> monitorId);
}
