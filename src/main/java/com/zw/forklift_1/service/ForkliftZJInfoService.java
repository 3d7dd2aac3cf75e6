package com.zw.forklift_1.service;

import com.zw.forklift_1.dto.zj.ForkliftZJInfoDTO;
import com.zw.forklift_1.dto.zj.ForkliftZJReferenceDTO;

import java.util.List;

/**
 * <p>
 * 叉车809静态信息表 服务类
 * </p>
 *
 */
public interface ForkliftZJInfoService {

    /**
     * 设置叉车809静态信息并上报
     *
     * @param forkliftZJInfoDTO 叉车809静态信息
     */
    void saveAndSendBasicStaticalInfo(ForkliftZJInfoDTO forkliftZJInfoDTO);

    /**
     * 根据监控对象id获取叉车809对接静态信息
     *
     * @param monitorId
     * @return
     */
    ForkliftZJInfoDTO getBasicStaticalInfo(String monitorId);

    /**
     * 获取列表选项
     *
     * @return
     */
    List<ForkliftZJReferenceDTO> listReference();
}
