package com.zw.platform.dto.req;

import java.util.List;
import java.util.Set;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import lombok.Data;

/**
 * 组织树接口入参
 */
@Data
public class OrgTreeReq {

    /**
     * 监控树拼接展示级别
     */
    @Max(value = 2, message = "【level】不正确")
    @Min(value = 0, message = "【level】不正确")
    private Integer level = 2;

    /**
     * 搜索模式：1-按监控对象名称，2-按监控对象编号，3-按监控对象标识号
     */
    private Integer searchModel;

    /**
     * 搜索名称
     */
    private String searchValue;

    /**
     * t808协议
     */
    private Set<String> t808Protocols;

    /**
     * t809协议
     */
    private Set<String> t809Protocols;

    /**
     * 是否在线
     */
    private boolean online;

    /**
     * 类型：人、车、物(隐患点)
     */
    private String monitorType;

    /**
     * 状态  未启用/未登陆：0   已登陆：1  ---驳回：2 未通过：3
     */
    private Integer status;

    /**
     * sensorId  用于检索传感器
     */
    private Set<Integer> sensorId;

    /**
     * 车辆类别名称
     */
    private String vehicleTypeName;

    /**
     * vehicleTypeName，是否模糊查询
     */
    private String containsVehicleTypeName;

    /**
     * 维保基础信息树，是否维保全局搜索数量
     */
    private boolean maintainFlag = false;

    /**
     * 是否展示最顶级节点
     */
    private boolean showTopNode;

    /**
     * 是否过滤到期的数量/车辆
     */
    private boolean filterExpired;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;
}
