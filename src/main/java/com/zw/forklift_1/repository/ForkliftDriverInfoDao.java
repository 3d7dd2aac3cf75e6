package com.zw.forklift_1.repository;

import com.zw.forklift_1.domain.ForkliftDriverInfoDO;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoListDTO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 叉车司机信息表 Mapper 接口
 * </p>
 */
public interface ForkliftDriverInfoDao {

    /**
     * 新增司机信息
     *
     * @param forkliftDriverPO
     * @return
     */
    boolean addDriverInfo(ForkliftDriverInfoDO forkliftDriverPO);

    /**
     * 更新司机信息
     *
     * @param forkliftDriverPO
     * @return
     */
    boolean updateDriverInfo(ForkliftDriverInfoDO forkliftDriverPO);

    /**
     * 删除司机信息
     *
     * @param driverId
     * @return
     */
    boolean deleteDriver(String driverId);

    /**
     * 根据司机id获取司机信息
     *
     * @param driverId
     * @return
     */
    ForkliftDriverInfoDO getDriverInfoById(String driverId);

    /**
     * 通过证件号码和工作状态查询司机
     *
     * @param credentialNum
     * @param workStatus
     * @return
     */
    ForkliftDriverInfoDO getDriverByNumAndStatus(@Param("credentialNum")String credentialNum,
                                                 @Param("workStatus")Integer workStatus);

    /**
     * 查询司机信息列表
     *
     * @param userOrgIds
     * @param name
     * @param identity
     * @return
     */
    List<ForkliftDriverInfoListDTO> listDriverInfoByParam(@Param("userOrgIds") Set<String> userOrgIds,
                                                          @Param("name")String name,
                                                          @Param("identity") String identity);

    /**
     * 根据司机id集合获取对应司机信息
     *
     * @param driverIds
     * @return
     */
    List<ForkliftDriverInfoDO> getDriverById(@Param("driverIds") Set<String> driverIds);

    /**
     * 获取存在的driverId
     *
     * @param targetDriverId 待查询的司机Id
     * @return Set<String> 存在的driverId
     */
    Set<String> getExistDriver(@Param("targetDriverId") Set<String> targetDriverId);

    List<ForkliftDriverInfoDO> listDriverByOrgId(String orgId);

    /**
     * 获取所有司机头像地址
     *
     * @return
     */
    Set<String> getAllPhotoUrl();

    /**
     * 获取所有司机
     *
     * @return
     */
    List<ForkliftDriverInfoDO> getAllDriver();

    /**
     * 根据driverId获取人脸特征值
     *
     * @param driverId
     * @return
     */
    String getFaceFeatureById(String driverId);

    /**
     * 根据driverId获取人脸特征值2
     *
     * @param driverId
     * @return
     */
    String getFaceFeature2ById(String driverId);

    /**
     * 根据组织id获取司机数量
     *
     * @param orgId
     * @return
     */
    int countOrgDriverNum(String orgId);
}
