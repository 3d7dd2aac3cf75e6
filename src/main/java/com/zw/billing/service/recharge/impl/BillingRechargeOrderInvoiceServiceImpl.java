/*
 * Handles invoice applications for recharge orders through four operations: apply, cancel, mark
 * issued and paged listing. Each write checks the invoice state and takes a Redis set-if-absent
 * lock. It then updates the invoice table, the order–invoice mapping table and, through
 * BillingRechargeOrderService, the orders' invoice state. Every lock is released in a finally
 * block. Apply and cancel also write an operation log that carries the client IP from
 * IpAddressService. Issuing throws while a cancel lock for the same invoice is held.
 */
package com.zw.billing.service.recharge.impl;

import com.github.pagehelper.Page;
import com.zw.billing.constant.BillingOrderInvoiceStateEnum;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.billing.domain.BillingOrderInvoiceDO;
import com.zw.billing.dto.recharge.invoice.BillingOrderApplyInvoiceReq;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceIssuedReq;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceListDTO;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceListReq;
import com.zw.billing.repository.BillingOrderInvoiceMappingDao;
import com.zw.billing.repository.BillingRechargeOrderInvoiceDao;
import com.zw.billing.service.recharge.BillingInvoiceOrgService;
import com.zw.billing.service.recharge.BillingRechargeOrderInvoiceService;
import com.zw.billing.service.recharge.BillingRechargeOrderService;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.IpAddressService;
import com.zw.platform.service.reportManagement.LogSearchService;
import com.zw.platform.util.PageHelperUtil;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillingRechargeOrderInvoiceServiceImpl implements BillingRechargeOrderInvoiceService, IpAddressService {

    @Autowired
    private BillingRechargeOrderService orderService;

    @Autowired
    private BillingRechargeOrderInvoiceDao invoiceDao;

    @Autowired
    private BillingOrderInvoiceMappingDao orderInvoiceMappingDao;

    @Autowired
    private BillingInvoiceOrgService invoiceOrgService;

    @Autowired
    private LogSearchService logSearchService;

    @Override
    public void saveInvoiceApply(BillingOrderApplyInvoiceReq applyInvoiceReq) {


        /*
         * 检查订单是否可以申请发票, 以及订单总金额与发票金额是否一致
         */
        boolean canApplyInvoice = orderService.checkOrderInvoice(applyInvoiceReq.getOrderIds(), applyInvoiceReq.getInvoiceAmount());
        // The order service rejects the request when any order may not be invoiced, or when the
        // orders' total differs from invoiceAmount, which is in cents.
        if (!canApplyInvoice) {
            throw new BusinessException("有不能申请发票的订单");
        }

        /*
         * 加锁防止重复添加和多次更新
         */
        Set<String> lockOrderId = applyInvoiceReq.getOrderIds().stream()
                .filter(orderId -> RedisHelper.setStringNxAndExpire(UserBillingRedisKeyEnum.BILLING_ORDER_INVOICE_APPLY_LOCK.of(orderId), orderId, 10))
                .collect(Collectors.toSet());
        // The filter tries every order id, so it can take some locks even when others fail.
        // Example: orders {A, B, C} with B already locked gives lockOrderId = {A, C}. The size is
        // then 2, not 3, so A and C are released and the request is rejected.
        if (applyInvoiceReq.getOrderIds().size() != lockOrderId.size()) {
            RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_ORDER_INVOICE_APPLY_LOCK.ofs(lockOrderId));
            throw new BusinessException("有不能申请发票的订单");
        }
        // All writes run inside try, so the order locks are removed even when a DAO call or the
        // log write throws.
        try {

            /*
             * 添加发票申请信息
             */
            BillingOrderInvoiceDO billingOrderInvoiceDO = builderInvoiceDO(applyInvoiceReq);
            // The invoice id was already set to a random UUID in builderInvoiceDO, so the same id
            // can be used for the mapping rows that follow.
            invoiceDao.addInvoiceApply(billingOrderInvoiceDO);

            /*
             * 绑定orderId和invoiceId
             */
            orderInvoiceMappingDao.addOrderInvoiceMapping(applyInvoiceReq.getOrderIds(), billingOrderInvoiceDO.getId());

            /*
             * 记录企业信息
             */
            invoiceOrgService.saveInvoiceOrg(applyInvoiceReq);

            /*
             * 更新order状态为已申请发票
             */
            orderService.updateOrderInvoiceApply(applyInvoiceReq.getOrderIds());


            /*
             * 记录申请发票日志
             */
            addInvoiceApplyLog(billingOrderInvoiceDO);
        } finally {
            // Deletes only the lock keys this call created, never the locks held by a competing
            // application.
            RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_ORDER_INVOICE_APPLY_LOCK.ofs(lockOrderId));
        }

    }

    /**
     * The log shows invoiceAmount divided by 100 because the amount is kept in cents; for example,
     * 12345 is shown as 123.45.
     */
    private void addInvoiceApplyLog(BillingOrderInvoiceDO billingOrderInvoiceDO) {
        String logMsg = "发票企业名称: " + billingOrderInvoiceDO.getInvoiceOrg()
                + "<br/>用户名: " + billingOrderInvoiceDO.getApplyUser()
                + "<br/>申请时间: " + billingOrderInvoiceDO.getApplyTime().format(DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss"))
                + "<br/>发票金额: " + (billingOrderInvoiceDO.getInvoiceAmount() / 100D)
                + "<br/>订单数量: " + billingOrderInvoiceDO.getOrderQuantity()
                + "<br/>";
        logSearchService.addLog(getIpAddress(), logMsg, "3", "batch", "发票申请");
    }

    /**
     * applyTime is set to now, applyUser to the logged-in user, and orderQuantity to the number of
     * order ids in the request; the invoice state is not set here.
     */
    private BillingOrderInvoiceDO builderInvoiceDO(BillingOrderApplyInvoiceReq applyInvoiceReq) {

        BillingOrderInvoiceDO invoiceDO = new BillingOrderInvoiceDO();
        invoiceDO.setId(UUID.randomUUID().toString());
        invoiceDO.setInvoiceOrg(applyInvoiceReq.getInvoiceOrg());
        invoiceDO.setUnifiedSocialCreditCode(applyInvoiceReq.getUnifiedSocialCreditCode());
        invoiceDO.setOrgAddress(applyInvoiceReq.getOrgAddress());
        invoiceDO.setPhone(applyInvoiceReq.getPhone());
        invoiceDO.setAccountBank(applyInvoiceReq.getAccountBank());
        invoiceDO.setAccountNumber(applyInvoiceReq.getAccountNumber());
        invoiceDO.setEmail(applyInvoiceReq.getEmail());
        invoiceDO.setApplyTime(LocalDateTime.now());
        invoiceDO.setApplyUser(SystemHelper.getCurrentUsername());
        invoiceDO.setInvoiceType(applyInvoiceReq.getInvoiceType());
        invoiceDO.setInvoiceAmount(applyInvoiceReq.getInvoiceAmount());
        invoiceDO.setOrderQuantity(applyInvoiceReq.getOrderIds().size());
        return invoiceDO;
    }

    /**
     * Cancelling does nothing, without an error, when the order has no invoice, when the invoice
     * has a blank id, or when its state is not REQUESTED.
     */
    @Override
    public void updateCancelApplyByOrderId(String orderId) {

        /*
         * 校验当前发票状态, 只有申请状态才可以撤销申请
         */
        BillingOrderInvoiceDO invoiceInfo = invoiceDao.findInvoiceByOrderId(orderId);
        if (Objects.isNull(invoiceInfo)
                || StringUtils.isBlank(invoiceInfo.getId())
                || !Objects.equals(invoiceInfo.getInvoiceState(), BillingOrderInvoiceStateEnum.REQUESTED.getState())) {
            return;
        }
        String invoiceId = invoiceInfo.getId();

        /*
         * 加锁防止重复撤销申请
         */
        if (!RedisHelper.setStringNxAndExpire(UserBillingRedisKeyEnum.BILLING_ORDER_INVOICE_CANCEL_LOCK.of(invoiceId), invoiceId, 10)) {
            // Another cancel of the same invoice holds the lock, so this call returns quietly.
            return;
        }

        // The invoice's orders are read from the mapping first, because deleteMappingByInvoiceId
        // removes the rows that link them.
        try {

            /*
             * 查询该发票申请所属订单
             */
            Set<String> invoiceIdOrders = orderInvoiceMappingDao.findOrdersByInvoiceId(invoiceId);

            /*
             * 删除申请
             */
            invoiceDao.deleteInvoiceApply(invoiceId);

            /*
             * 解绑 invoiceId和orderId绑定关系
             */
            orderInvoiceMappingDao.deleteMappingByInvoiceId(invoiceId);

            /*
             * 更新order状态为未申请发票
             */
            orderService.updateOrderInvoiceNotApply(invoiceIdOrders);


            /*
             * 记录撤销申请日志
             */
            addInvoiceApplyCancel(invoiceInfo);
        } finally {
            // The cancel lock is released here; until then, updateInvoiceIssued refuses this
            // invoice.
            RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_ORDER_INVOICE_CANCEL_LOCK.of(invoiceId));
        }

    }

    /**
     * Uses the original application's fields, so the cancel log shows the applicant and apply
     * time, not the user who cancelled.
     */
    private void addInvoiceApplyCancel(BillingOrderInvoiceDO billingOrderInvoiceDO) {
        String logMsg = "发票企业名称: " + billingOrderInvoiceDO.getInvoiceOrg()
                + "<br/>用户名: " + billingOrderInvoiceDO.getApplyUser()
                + "<br/>申请时间: " + billingOrderInvoiceDO.getApplyTime().format(DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss"))
                + "<br/>发票金额: " + (billingOrderInvoiceDO.getInvoiceAmount() / 100D)
                + "<br/>订单数量: " + billingOrderInvoiceDO.getOrderQuantity()
                + "<br/>";
        logSearchService.addLog(getIpAddress(), logMsg, "3", "batch", "发票撤销");
    }

    @Override
    public void updateInvoiceIssued(BillingOrderInvoiceIssuedReq issuedReq) {

        /*
         * 校验当前发票申请状态, 只有申请状态才可以更新为已开票
         */
        BillingOrderInvoiceDO invoiceInfo = invoiceDao.getInvoiceById(issuedReq.getInvoiceId());
        // Only an invoice in the REQUESTED state can be marked issued; a missing invoice, an
        // invoice in any other state, or one with no mapped orders returns without change.
        if (Objects.isNull(invoiceInfo)
                || !Objects.equals(invoiceInfo.getInvoiceState(), BillingOrderInvoiceStateEnum.REQUESTED.getState())) {
            return;
        }

        /*
         * 查询该发票申请所属订单
         */
        Set<String> invoiceIdOrders = orderInvoiceMappingDao.findOrdersByInvoiceId(issuedReq.getInvoiceId());
        if (CollectionUtils.isEmpty(invoiceIdOrders)) {
            return;
        }

        // This check throws instead of returning, so the caller sees an error while a cancel is
        // running for this invoice.
        if (RedisHelper.isContainsKey(UserBillingRedisKeyEnum.BILLING_ORDER_INVOICE_CANCEL_LOCK.of(issuedReq.getInvoiceId()))) {
            throw new BusinessException("发票申请正在撤销");
        }

        /*
         * 加锁防止重复更新开票
         */
        if (!RedisHelper.setStringNxAndExpire(UserBillingRedisKeyEnum.BILLING_ORDER_INVOICE_ISSUED_LOCK.of(issuedReq.getInvoiceId()), issuedReq.getInvoiceId(), 10)) {
            // A second issue request for the same invoice that arrives while the first holds the
            // lock is ignored.
            return;
        }

        try {

            /*
             * 更新发票申请信息已开票
             */
            invoiceDao.updateInvoiceIssued(issuedReq.getInvoiceId(), issuedReq.getInvoiceNumber(), SystemHelper.getCurrentUsername(), LocalDateTime.now());

            /*
             * 更新order状态为已开票
             */
            orderService.updateOrderInvoiceIssued(invoiceIdOrders);
        } finally {
            RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_ORDER_INVOICE_ISSUED_LOCK.of(issuedReq.getInvoiceId()));
        }

    }

    @Override
    public Page<BillingOrderInvoiceListDTO> listInvoiceInfo(BillingOrderInvoiceListReq invoiceListReq) {
        // The dates are widened to whole days, from 00:00 on startDate to LocalTime.MAX on
        // endDate, so equal start and end dates cover that entire day.
        Page<BillingOrderInvoiceListDTO> pageInvoiceInfo = PageHelperUtil.doSelect(invoiceListReq, () -> invoiceDao.listInvoiceInfo(
                invoiceListReq.getStartDate().atTime(LocalTime.MIN),
                invoiceListReq.getEndDate().atTime(LocalTime.MAX),
                invoiceListReq.getInvoiceState(),
                invoiceListReq.getFuzzyInvoiceOrg()));
        // An empty result is replaced by a new empty Page.
        if (CollectionUtils.isEmpty(pageInvoiceInfo)) {
            return new Page<>();
        }
        // Each row's key is set to its invoice id before the page is returned.
        pageInvoiceInfo.forEach(invoice -> invoice.setKey(invoice.getId()));
        return pageInvoiceInfo;
    }
}
