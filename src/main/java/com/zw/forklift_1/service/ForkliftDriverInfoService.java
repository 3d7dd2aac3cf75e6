package com.zw.forklift_1.service;

import com.github.pagehelper.Page;
import com.zw.forklift.dto.req.ForkliftDriverTreeReq;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoDTO;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoListDTO;
import com.zw.forklift_1.dto.driver.ForkliftOrgDriverStatisticDTO;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverAddDTO;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverInfoListQuery;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverUpdateDTO;
import com.zw.platform.dto.tree.TreeNodeEntity;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 叉车司机信息表 服务类
 * </p>
 *
 */
public interface ForkliftDriverInfoService {

    /**
     * 增加司机信息
     * @param forkliftDriverDTO
     * @return
     */
    boolean addDriverInfo(ForkliftDriverAddDTO forkliftDriverDTO);

    /**
     * 更新司机信息
     *
     * @param forkliftDriverDTO
     * @return
     */
    boolean updateDriverInfo(ForkliftDriverUpdateDTO forkliftDriverDTO);

    /**
     * 删除司机信息
     *
     * @param driverId
     * @return
     */
    boolean deleteDriverInfo(String driverId);

    /**
     * 批量删除司机信息
     * @param driverIdList
     * @return
     */
    int deleteByBatch(Set<String> driverIdList);

    /**
     * 重复性校验
     *
     * @param id
     * @param credentialNum
     * @param workStatus
     * @return
     */
    boolean checkDriverCredentialNumExist(String id, String credentialNum, Integer workStatus);

    /**
     * 根据司机id获取司机信息
     *
     * @param driverId
     * @return
     */
    ForkliftDriverInfoDTO getDriverInfoById(String driverId);

    /**
     * 分页查询司机信息列表
     * @param param
     * @return
     */
    Page<ForkliftDriverInfoListDTO> pageDriverInfo(ForkliftDriverInfoListQuery param);

    /**
     * 根据组织id获取组织司机统计数据
     *
     * @param orgId
     * @return
     */
    ForkliftOrgDriverStatisticDTO getOrgDriverStatistic(String orgId);

    /**
     * 查询司机树
     *
     * @param treeReq
     * @return
     */
    List<TreeNodeEntity> listDriverTreeNode(ForkliftDriverTreeReq treeReq);

    /**
     * 导出司机列表
     *
     * @param param
     * @param response
     */
    void exportDriverList(ForkliftDriverInfoListQuery param, HttpServletResponse response) throws Exception;

    /**
     * 组织是否和司机绑定
     *
     * @param groupId
     * @return
     */
    int checkBindByOrgId(String groupId);
}
