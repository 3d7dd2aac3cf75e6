package com.zw.forklift_1.repository;

import com.zw.forklift_1.dto.zj.ForkliftZJInfoDTO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 叉车809静态信息表 Mapper 接口
 * </p>
 *
 */
public interface ForkliftZjStaticalInfoDao {

    /**
     * 保存叉车809静态信息
     *
     * @param zjInfoDTO
     * @return
     */
    boolean saveZJBasicStaticInfo(ForkliftZJInfoDTO zjInfoDTO);

    /**
     * 清除叉车809静态信息
     *
     * @param monitorId
     * @return
     */
    boolean cleanZJInfo(@Param("monitorId")Collection<String> monitorId);

    /**
     * 根据监控对象id获取叉车静态信息
     *
     * @param monitorId
     * @return
     */
    ForkliftZJInfoDTO getStaticInfoByMonitorId(String monitorId);

    /**
     * 获取已设置叉车信息的监控对象
     *
     * @param targetMonitorIds  查询的监控对象
     * @return
     */
    List<String> getSettingMonitorId(@Param("targetMonitorId") Set<String> targetMonitorIds);
}
