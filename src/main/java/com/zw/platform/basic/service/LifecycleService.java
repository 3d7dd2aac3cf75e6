package com.zw.platform.basic.service;

import com.zw.platform.basic.domain.LifecycleDO;
import com.zw.platform.basic.dto.BindDTO;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Map;

public interface LifecycleService {

    /**
     * 添加一条到期时间数据
     * @param attachmentId - 关联ID
     * @param lifecycleDate - 到期时间
     * @return java.lang.String - 返回新增ID
     */
    String add(String attachmentId, String lifecycleDate);

    /**
     * 添加一条到期时间数据
     *
     * @param bindDTO - 绑定信息
     * @return java.lang.String - 返回新增ID
     */
    String add(BindDTO bindDTO);

    /**
     * 功能描述: 解绑/绑定冗余更新
     *
     * @Param: [bindDTO, newBindDTO]
     * @Return: java.lang.String
     */
    String update(BindDTO bindDTO, BindDTO newBindDTO);

    /**
     * 功能描述: 删除
     *
     * @Param: [ids]
     * @Return: void
     */
    void delete(Collection<String> ids);

    /**
     * Batch form of add that takes ready-built LifecycleDO records.
     */
    boolean addByBatch(Collection<LifecycleDO> lifecycleDOS);

    /**
     * Takes expiry dates as LocalDate values keyed by String, unlike add, which takes the date as
     * a String.
     */
    void updateExpireDate(Map<String, LocalDate> expireDate);
}
