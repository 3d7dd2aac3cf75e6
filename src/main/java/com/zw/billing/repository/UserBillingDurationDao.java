package com.zw.billing.repository;

import com.zw.billing.domain.UserBillingDurationDO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * @description: 和UserBillingDuration 表相关
 **/
public interface UserBillingDurationDao {
    /**
     * 更新用户不同终端时长
     */
    boolean updateUserDuration(@Param("durationDOlLst") List<UserBillingDurationDO> durationDOlLst);

    /**
     * 扣减用户时长
     * @param userId 用户id
     * @param deviceDeduct 需要扣减的数据
     * @return 是否成功
     */
    boolean updateDeductUserDuration(@Param("userId") String userId, @Param("deviceDeduct")Map<Integer, Integer> deviceDeduct);


    /**
     * 查询用户的3种终端时长
     */
    List<UserBillingDurationDO> getUserDuration(String userId);

    /**
     * 查询用户某个类型终端的时长
     */
    Integer getUserDurationById(@Param("userId") String userId, @Param("deviceType") Integer deviceType);

}
