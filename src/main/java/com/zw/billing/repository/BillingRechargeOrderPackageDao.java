package com.zw.billing.repository;

import com.zw.billing.domain.BillingRechargeOrderPackageDO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * @Description BillingRechargeOrderPackageDao
 **/

public interface BillingRechargeOrderPackageDao {

    /**
     * 保存充值订单套餐
     *
     * @param orderPackageDOList List<BillingRechargeOrderPackageDO>
     */
    void saveRechargeOrderPackage(@Param("orderPackages") List<BillingRechargeOrderPackageDO> orderPackageDOList);

    /**
     * 批量更新套餐的充值状态
     *
     * @param packageIds Set<Long>
     */
    void updateRechargeState(@Param("ids") Set<Long> packageIds);

    /**
     * 根据订单id查询未充值的套餐信息
     *
     * @return List<BillingRechargeOrderPackageDO>
     */
    List<BillingRechargeOrderPackageDO> getNoRechargeOrderPackages(String orderId);

}
