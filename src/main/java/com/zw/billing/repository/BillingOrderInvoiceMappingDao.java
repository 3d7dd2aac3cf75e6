package com.zw.billing.repository;

import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 订单与发票关联关系表
 **/
public interface BillingOrderInvoiceMappingDao {

    /**
     * 增加订单和发票的关系
     *
     */
    void addOrderInvoiceMapping(@Param("orderIds") Set<String> orderIds, @Param("invoiceId") String invoiceId);

    /**
     * 根据订单id查询发票id
     *
     */
    String findIdByOrderId(@Param("orderId") String orderId);

    /**
     * 根据发票id删除映射关系
     *
     */
    void deleteMappingByInvoiceId(String invoiceId);

    /**
     * 根据发票id查询关联的订单
     *
     */
    Set<String> findOrdersByInvoiceId(@Param("invoiceId") String invoiceId);
}
