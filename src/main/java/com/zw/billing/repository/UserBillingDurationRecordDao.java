/*
 * MyBatis mapper that inserts a batch of duration change records in one call, bound under the name
 * recordList.
 */
package com.zw.billing.repository;

import com.zw.billing.domain.UserBillingDurationRecordDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @description: 扣费相关
 **/
public interface UserBillingDurationRecordDao {

    boolean addDurationChangeRecord(@Param("recordList") List<UserBillingDurationRecordDO> recordList);
}
