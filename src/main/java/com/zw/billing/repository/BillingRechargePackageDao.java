package com.zw.billing.repository;

import com.zw.billing.domain.BillingRechargePackageDO;

import java.util.List;

/**
 * @Description BillingRechargePackageDao
 **/

public interface BillingRechargePackageDao {

    /**
     * 查询全部有效的可购买套餐
     *
     * @return List<BillingRechargePackageDO>
     */
    List<BillingRechargePackageDO> listRechargePackage();

    /**
     * 根据主键查询套餐
     *
     * @param monthNumId 月数量主键
     * @return BillingRechargePackageDO
     */
    BillingRechargePackageDO getRechargePackageById(String monthNumId);


}
