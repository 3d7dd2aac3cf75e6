package com.zw.billing.repository;

import com.zw.billing.domain.BillingPaymentRecordDO;

/**
 * @Description 支付记录
 **/

public interface BillingPaymentRecordDao {

    /**
     * 保存支付记录
     *
     */
    void savePaymentRecord(BillingPaymentRecordDO paymentRecordDO);

}
