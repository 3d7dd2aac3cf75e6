/*
 * Handles prepaid recharge orders from creation to payment. A new order is priced from its
 * packages, saved with its package lines, and registered with WeChat Pay, and the returned code
 * URL goes back to the caller. The WeChat notification later moves the order to success or failure
 * and credits device duration to the ordering user. A timeout path closes unpaid orders. Around
 * this it offers org-filtered listing, export and totals, deletion of failed orders, and invoice
 * state updates. The Redis callback lock and BillingRechargeOrderStateCache are shared by the
 * callback, deleteOrder and updateOrderFailed.
 */
package com.zw.billing.service.recharge.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.billing.cache.BillingRechargeOrderStateCache;
import com.zw.billing.common.BillingOrderTimeoutListen;
import com.zw.billing.common.WechatPay;
import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.constant.BillingOrderStateEnum;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.billing.domain.BillingOrderInvoiceAmountDO;
import com.zw.billing.domain.BillingOrderPaymentDO;
import com.zw.billing.domain.BillingOrderTimeDO;
import com.zw.billing.domain.BillingPaymentRecordDO;
import com.zw.billing.domain.BillingRechargeOrderDO;
import com.zw.billing.domain.BillingRechargeOrderListStaDO;
import com.zw.billing.domain.BillingRechargeOrderPackageDO;
import com.zw.billing.domain.WechatTransactionDTO;
import com.zw.billing.dto.recharge.BillingOrderAndInvDetailDTO;
import com.zw.billing.dto.recharge.BillingOrderListReq;
import com.zw.billing.dto.recharge.BillingOrderPackageDTO;
import com.zw.billing.dto.recharge.BillingOrderPaymentStateDTO;
import com.zw.billing.dto.recharge.BillingRechargeOrderExportDTO;
import com.zw.billing.dto.recharge.BillingRechargeOrderListDTO;
import com.zw.billing.dto.recharge.BillingRechargeOrderListStaDTO;
import com.zw.billing.dto.recharge.BillingRechargeReq;
import com.zw.billing.repository.BillingPaymentRecordDao;
import com.zw.billing.repository.BillingRechargeOrderDao;
import com.zw.billing.repository.BillingRechargeOrderPackageDao;
import com.zw.billing.service.UserBillingDurationService;
import com.zw.billing.service.recharge.BillingRechargeOrderService;
import com.zw.billing.service.recharge.BillingRechargePackageService;
import com.zw.billing.util.BillingOrderNumberUtil;
import com.zw.common.SystemHelper;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.service.IpAddressService;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.core.UserLdap;
import com.zw.platform.domain.reportManagement.form.LogSearchForm;
import com.zw.platform.service.reportManagement.LogSearchService;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implements IpAddressService so that getIpAddress() can fill the client IP into the operation
 * logs for order creation and deletion.
 */
@Service
public class BillingRechargeOrderServiceImpl implements BillingRechargeOrderService, IpAddressService {

    private static Logger logger = LoggerFactory.getLogger(BillingRechargeOrderServiceImpl.class);

    @Autowired
    private BillingRechargePackageService rechargePackageService;

    @Autowired
    private UserService userService;

    @Autowired
    private WechatPay wechatPay;

    @Autowired
    private BillingRechargeOrderDao rechargeOrderDao;

    @Autowired
    private BillingRechargeOrderPackageDao rechargePackageDao;

    @Resource(name = "userBillingDurationServiceImplProxy")
    private UserBillingDurationService userDurationService;

    @Autowired
    private BillingPaymentRecordDao paymentRecordDao;

    @Autowired
    private LogSearchService logSearchService;

    @Autowired
    private BillingOrderTimeoutListen orderTimeoutListen;

    @Autowired
    private OrganizationService organizationService;

    @Override
    public boolean paymentServiceEnable() {
        // Just reports the WeChat Pay switch; nothing else here checks it before calling
        // wechatPay.
        return wechatPay.wechatPayIsEnable();
    }

    @Override
    public JsonResultBean addRechargeOrder(BillingRechargeReq billingRechargeReq) {
        // Admins are refused as well as anonymous callers, because the order is recorded against
        // the current user's uuid and org.
        UserDTO currentUserInfo = userService.getCurrentUserInfo();
        if (Objects.isNull(currentUserInfo) || SystemHelper.isAdmin()) {
            return new JsonResultBean(false, "用户无权限");
        }
        // The client total must equal the server-priced total; for example, packages priced at
        // 5000 and 3000 with amount 8000 pass, and any other amount is rejected before anything is
        // written.
        Map<String, Integer> packageNumberMap = getPackageQuantity(billingRechargeReq.getPackageIds());
        BillingOrderPackageDTO orderPackageDTO = rechargePackageService.builderPackageInfo(packageNumberMap);
        if (Objects.isNull(orderPackageDTO) || !Objects.equals(orderPackageDTO.getAmount(), billingRechargeReq.getAmount())) {
            return new JsonResultBean(false, "订单金额与套餐金额不符,请核查");
        }
        BillingRechargeOrderDO billingRechargeOrderDO = builderOrderDO(currentUserInfo, orderPackageDTO.getAmount());

        // The order row and its package lines are written before WeChat is contacted, so a failed
        // createOrder still leaves the order stored, marked FAILED, rather than deleted.
        rechargeOrderDao.addRechargeOrder(billingRechargeOrderDO);
        saveRechargeOrderPackage(billingRechargeOrderDO.getOrderId(), packageNumberMap);
        String codeUrl = wechatPay.createOrder(billingRechargeOrderDO.getOrderId(), orderPackageDTO.getAmount(), orderPackageDTO.getPackageRemark());
        // An empty JSON object string is treated the same as a blank result, meaning no payable
        // code URL came back.
        if (StringUtils.isBlank(codeUrl) || "{}".equals(codeUrl)) {
            rechargeOrderDao.updateRechargeOrderState(billingRechargeOrderDO.getOrderId(), BillingOrderStateEnum.FAILED.getState());
            return new JsonResultBean(false, "生成订单失败");
        }
        JSONObject repEntity = new JSONObject();
        repEntity.put("codeUrl", codeUrl);
        repEntity.put("orderId", billingRechargeOrderDO.getOrderId());

        // The creation log and the timeout listener are only set up once WeChat has returned a
        // code URL; failed orders get neither.
        addCreateOrderLog(orderPackageDTO, billingRechargeOrderDO);
        orderTimeoutListen.addListener(billingRechargeOrderDO.getOrderId());
        return new JsonResultBean(repEntity);
    }

    /**
     * Turns the raw id list into id-to-count, so repeating an id buys that package several times:
     * ["a","b","a"] becomes {a=2, b=1}. An empty list gives an empty map, and a null list throws
     * NullPointerException at stream().
     */
    private Map<String, Integer> getPackageQuantity(List<String> packageIds) {
        return packageIds.stream()
                .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()))
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey, m -> m.getValue().intValue()));
    }

    /**
     * Builds the unsaved order snapshot with a fresh number from BillingOrderNumberUtil and the
     * creator's user and org copied in. Payment state and payment fields are left for the DAO and
     * callback to set.
     */
    private BillingRechargeOrderDO builderOrderDO(UserDTO currentUserInfo, Integer orderAmount) {
        BillingRechargeOrderDO orderDO = new BillingRechargeOrderDO();
        orderDO.setOrderId(BillingOrderNumberUtil.getOrderNumber());
        orderDO.setOrderTime(LocalDateTime.now());
        orderDO.setOrderAmount(orderAmount);
        orderDO.setCreateUserId(currentUserInfo.getUuid());
        orderDO.setCreateUsername(currentUserInfo.getUsername());
        orderDO.setCreateUserOrgId(currentUserInfo.getOrgId());
        orderDO.setCreateUserOrgName(currentUserInfo.getOrgName());
        return orderDO;
    }

    /**
     * Writes one line per distinct package id with its quantity, all in a single DAO call; these
     * lines are what updateUserDuration later credits.
     */
    private void saveRechargeOrderPackage(String orderId, Map<String, Integer> packageNumberMap) {
        List<BillingRechargeOrderPackageDO> orderPackages = new ArrayList<>();
        packageNumberMap.forEach((packageId, packageQuantity) -> {
            BillingRechargeOrderPackageDO orderPackageDO = new BillingRechargeOrderPackageDO();
            orderPackageDO.setOrderId(orderId);
            orderPackageDO.setPackageId(packageId);
            orderPackageDO.setQuantity(packageQuantity);
            orderPackages.add(orderPackageDO);
        });
        rechargePackageDao.saveRechargeOrderPackage(orderPackages);
    }

    private void addCreateOrderLog(BillingOrderPackageDTO orderPackageDTO, BillingRechargeOrderDO rechargeOrderDO) {
        StringBuilder logMsg = new StringBuilder();
        // Amounts are held in fen, and the log divides by 100 with integer division, so 1999 is
        // logged as 19元 while convertAmount would give 19.99.
        logMsg.append("用户名: ").append(SystemHelper.getCurrentUsername()).append("<br/>")
                .append("订单时间: ").append(rechargeOrderDO.getOrderTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).append("<br/>")
                .append("充值金额: ").append(rechargeOrderDO.getOrderAmount() / 100).append("元 <br/>");
        // Each device type in the priced package gets one log line with its total duration in
        // device-days.
        orderPackageDTO.getDeviceTypeAmount().forEach((deviceType, amount) -> {
            BillingDeviceTypeEnum deviceTypeEnum = BillingDeviceTypeEnum.getType(deviceType);
            logMsg.append(deviceTypeEnum.getName()).append(": ").append(amount.getDuration()).append("(台.天) <br/>");
        });
        logSearchService.addLog(getIpAddress(), logMsg.toString(), "3", "batch", "充值续费");
    }

    @Override
    public boolean updatePaymentCallback(WechatTransactionDTO wechatTransactionDTO) {
        String tranId = wechatTransactionDTO.getTranId();
        String tradeState = wechatTransactionDTO.getTradeState();
        BillingRechargeOrderDO rechargeOrderInfo = rechargeOrderDao.getOrderByOrderNumber(tranId);
        // 订单不存在
        if (Objects.isNull(rechargeOrderInfo)) {
            logger.info("微信支付通知,未查询到订单:{} 相关信息,不进行业务处理, 交易状态:{}", tranId, tradeState);
            return true;
        }
        if (Objects.equals(rechargeOrderInfo.getPaymentState(), BillingOrderStateEnum.SUCCESS.getState())) {
            logger.info("微信支付通知,订单已完成,不重复进行业务处理,订单号:{},交易状态：{}", tranId, tradeState);
            return true;
        }
        if (!checkWechatTradeState(tradeState)) {
            logger.info("微信支付通知,交易状态无效,不做处理,订单号:{},交易状态: {}", tranId, tradeState);
            return true;
        }
        if ("SUCCESS".equals(tradeState)) {
            // Both values are in fen; an order of 8000 paid with payerTotal 7999 is left untouched
            // and reported as false.
            int orderAmount = rechargeOrderInfo.getOrderAmount();
            int payerAmount = wechatTransactionDTO.getAmount().getPayerTotal();
            // 订单金额与支付金额不符合
            if (!Objects.equals(orderAmount, payerAmount)) {
                logger.info("微信支付通知,订单金额与支付金额不符,不做处理, 订单号:{}", tranId);
                return false;
            }
        }

        // A 60-second Redis NX lock keyed on the order number lets only one concurrent notice for
        // the same order do the work; a second one arriving meanwhile returns true without
        // processing. deleteOrder checks the same key.
        RedisKey tranIdLock = UserBillingRedisKeyEnum.BILLING_WECHAT_PAY_CALL_BACK_LOCK.of(tranId);
        if (!RedisHelper.setStringNxAndExpire(tranIdLock, tranId, 60)) {
            logger.info("微信支付重复通知,正在进行订单业务处理,订单号:{}", tranId);
            return true;
        }
        try {
            // The payment state is written first; if that update fails it throws, no duration is
            // credited, and the method returns false. CLOSED notices only record the failed state
            // and drop the timeout listener.
            updateOrderPaymentState(wechatTransactionDTO);
            if ("SUCCESS".equals(tradeState)) {
                updateUserDuration(rechargeOrderInfo.getCreateUserId(), tranId);
                addPaymentSuccessLog(rechargeOrderInfo.getCreateUserId(), wechatTransactionDTO);
            }
            orderTimeoutListen.removeListener(tranId);
            return true;
        } catch (Exception e) {
            logger.error("微信支付回调,订单业务处理失败", e);
            return false;
        } finally {
            // Released in finally so that a failed attempt does not block a retried notice for the
            // rest of the 60 seconds.
            RedisHelper.delete(tranIdLock);
        }
    }

    private void addPaymentSuccessLog(String orderUserId, WechatTransactionDTO wechatTransactionDTO) {
        UserDTO userInfo = userService.getUserByUuid(orderUserId);
        if (Objects.isNull(userInfo)) {
            return;
        }

        String logMsg = builderPaymentSuccessLog(userInfo.getUsername(), wechatTransactionDTO);
        LogSearchForm logForm = new LogSearchForm();
        logForm.setEventDate(new Date());
        logForm.setUsername(userInfo.getUsername());
        logForm.setIpAddress("0.0.0.0");
        logForm.setMessage(logMsg);
        logForm.setLogSource("3");
        logForm.setModule("batch");
        logForm.setGroupId(userInfo.getOrgId());
        logForm.setMonitoringOperation("充值订单支付成功");
        logSearchService.addLogBean(logForm);
    }

    private String builderPaymentSuccessLog(String orderUsername, WechatTransactionDTO wechatTransactionDTO) {
        String logFormat = "用户名: %s <br/> 订单号: %s <br/> 支付时间: %s <br/> 支付金额: %d元 <br/>";
        // Like the creation log, the amount uses integer division of payerTotal by 100, so
        // fractions of a yuan are dropped.
        String paymentTime = convertSuccessTime(wechatTransactionDTO.getSuccessTime()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return String.format(logFormat, orderUsername, wechatTransactionDTO.getTranId(), paymentTime,
                wechatTransactionDTO.getAmount().getPayerTotal() / 100);
    }

    /**
     * Only these two WeChat trade states lead to any processing; any other state, including null,
     * makes the callback return true without changes.
     */
    private boolean checkWechatTradeState(String tradeState) {
        return Objects.equals(tradeState, "SUCCESS") || Objects.equals(tradeState, "CLOSED");
    }

    private void savePaymentRecord(WechatTransactionDTO wechatTransactionDTO) {
        BillingPaymentRecordDO paymentRecordDO = new BillingPaymentRecordDO();
        paymentRecordDO.setTransactionId(wechatTransactionDTO.getWechatTranId());
        paymentRecordDO.setOrderId(wechatTransactionDTO.getTranId());
        paymentRecordDO.setAmount(wechatTransactionDTO.getAmount().getTotal());
        paymentRecordDO.setTradeState(wechatTransactionDTO.getTradeState());
        paymentRecordDO.setWechatCallbackData("");
        paymentRecordDao.savePaymentRecord(paymentRecordDO);
    }

    /**
     * Maps SUCCESS to the SUCCESS order state and everything else that reaches here (only CLOSED,
     * given the callback's filter) to FAILED. Payment amount is set only on success, while payment
     * time is parsed from successTime in both cases.
     */
    private void updateOrderPaymentState(WechatTransactionDTO wechatTransactionDTO) {
        BillingOrderPaymentDO orderPaymentDO = new BillingOrderPaymentDO();
        String tranId = wechatTransactionDTO.getTranId();
        String tradeState = wechatTransactionDTO.getTradeState();

        orderPaymentDO.setOrderId(tranId);
        orderPaymentDO.setTransactionId(wechatTransactionDTO.getWechatTranId());
        orderPaymentDO.setPaymentTime(convertSuccessTime(wechatTransactionDTO.getSuccessTime()));
        BillingOrderStateEnum orderState = "SUCCESS".equals(tradeState) ? BillingOrderStateEnum.SUCCESS : BillingOrderStateEnum.FAILED;
        if (Objects.equals(orderState.getState(), BillingOrderStateEnum.SUCCESS.getState())) {
            orderPaymentDO.setPaymentAmount(wechatTransactionDTO.getAmount().getPayerTotal());
        }
        orderPaymentDO.setPaymentState(orderState.getState());
        boolean updateResult = rechargeOrderDao.updatePaymentInfo(orderPaymentDO);
        // A false result from the DAO becomes a BusinessException, which the callback catches and
        // turns into a false return.
        if (!updateResult) {
            throw new BusinessException("更新订单信息失败");
        }
        // The cache is updated only after the database write succeeded; updateOrderFailed reads
        // this cache to decide whether an order is still unpaid.
        BillingRechargeOrderStateCache.putOrderState(orderPaymentDO.getOrderId(), orderState);
    }

    private void updateUserDuration(String userId, String orderId) {
        // Only package lines not yet marked as recharged are returned, and they are marked after
        // crediting. A repeated success for the same order therefore finds an empty list and
        // credits nothing twice.
        List<BillingRechargeOrderPackageDO> orderPackages = rechargePackageDao.getNoRechargeOrderPackages(orderId);
        if (CollectionUtils.isEmpty(orderPackages)) {
            return;
        }
        Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration = getOrderDuration(orderPackages);
        userDurationService.updateUserRecharge(userId, orderId, deviceTypeDuration);
        rechargePackageDao.updateRechargeState(orderPackages.stream().map(BillingRechargeOrderPackageDO::getId).collect(Collectors.toSet()));
    }

    private Map<BillingDeviceTypeEnum, Integer> getOrderDuration(List<BillingRechargeOrderPackageDO> orderPackages) {
        // Duplicate package ids keep the first line's quantity, so two lines {p1:2} and {p1:3}
        // count as p1=2 rather than 5.
        Map<String, Integer> rechargePackageNumMap = orderPackages.stream().collect(Collectors.toMap(BillingRechargeOrderPackageDO::getPackageId,
                BillingRechargeOrderPackageDO::getQuantity, (key1, key2) -> key1));
        return rechargePackageService.getPackagesDuration(rechargePackageNumMap);
    }

    /**
     * Parses the ISO-8601 offset form and drops the offset without converting zones, so a time of
     * 10:15:00+08:00 is stored as 10:15:00 local. A null or malformed value throws, which inside
     * the callback leads to a false return.
     */
    private LocalDateTime convertSuccessTime(String successTime) {
        DateTimeFormatter formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
        OffsetDateTime offsetDateTime = OffsetDateTime.parse(successTime, formatter);
        return offsetDateTime.toLocalDateTime();
    }

    @Override
    public BillingOrderPaymentStateDTO getOrderPaymentState(String orderId) {
        // The lookup is scoped to the current user's uuid, so asking for someone else's order
        // gives the same "order does not exist" error as a missing one.
        UserLdap currentUser = SystemHelper.getCurrentUser();
        if (Objects.isNull(currentUser)) {
            throw new BusinessException("用户无权限");
        }
        BillingOrderPaymentStateDTO orderPaymentState = rechargeOrderDao.getOrderPaymentState(orderId, currentUser.getUuid());
        if (Objects.isNull(orderPaymentState)) {
            throw new BusinessException("订单不存在");
        }
        if (Objects.nonNull(orderPaymentState.getPaymentAmount())) {
            // Converts fen to yuan with integer division, so 1999 is returned as 19.
            orderPaymentState.setPaymentAmount(orderPaymentState.getPaymentAmount() / 100);
        }
        return orderPaymentState;
    }

    @Override
    public Page<BillingRechargeOrderListDTO> listRechargeOrder(BillingOrderListReq orderListReq) {
        // 根据当前用户的机构过滤前端传的机构
        Set<String> currentUserOrgIds = filterUserOrgIds(orderListReq.getOrgIds());
        if (CollectionUtils.isEmpty(currentUserOrgIds)) {
            return new Page<>();
        }
        // The day range is widened to whole days, from 00:00 on the start date to LocalTime.MAX,
        // which is 23:59:59.999999999, on the end date, so orders on the end date are included.
        Page<BillingRechargeOrderListDTO> orderList = PageHelperUtil.doSelect(orderListReq, () -> rechargeOrderDao
                .listRechargeOrder(currentUserOrgIds,
                        orderListReq.getStartDate().atTime(LocalTime.MIN),
                        orderListReq.getEndDate().atTime(LocalTime.MAX),
                        orderListReq.getOrderState(), orderListReq.getInvoiceState()));
        if (CollectionUtils.isEmpty(orderList)) {
            return new Page<>();
        }
        // Loads all organizations only to fill in org names that the order row left blank; rows
        // with a blank org id keep their blank name.
        Map<String, String> orgNameMap = organizationService.getAllOrganization().stream()
                .collect(Collectors.toMap(OrganizationLdap::getUuid, OrganizationLdap::getName));
        orderList.forEach(order -> {
            if (StringUtils.isNotBlank(order.getOrderOrgId()) && StringUtils.isBlank(order.getOrderOrgName())) {
                order.setOrderOrgName(orgNameMap.get(order.getOrderOrgId()));
            }
            // The key mirrors orderId for the client's row identity.
            order.setKey(order.getOrderId());
        });
        return orderList;
    }

    /**
     * Returns the user's orgs when nothing was requested, otherwise the intersection; for example,
     * visible {A,B,C} and requested {B,D} give {B}. An empty result means no access.
     */
    private Set<String> filterUserOrgIds(Set<String> orgIds) {
        List<String> currentUserOrgIds = userService.getCurrentUserOrgIds();
        if (CollectionUtils.isEmpty(currentUserOrgIds)) {
            return new HashSet<>();
        }
        if (CollectionUtils.isEmpty(orgIds)) {
            return new HashSet<>(currentUserOrgIds);
        }
        currentUserOrgIds.retainAll(orgIds);
        return new HashSet<>(currentUserOrgIds);
    }

    @Override
    public void exportRechargeOrderList(BillingOrderListReq orderListReq, HttpServletResponse response) throws Exception {
        // Forces page 1 with an Integer.MAX_VALUE limit so the paged listRechargeOrder returns
        // every matching row in one page, including its org filtering.
        orderListReq.setPage(1L);
        orderListReq.setLimit((long) Integer.MAX_VALUE);
        List<BillingRechargeOrderListDTO> listDTOS = listRechargeOrder(orderListReq).getResult();
        ExportExcelUtil.export(new ExportExcelParam("", 1,
                listDTOS.stream().map(this::convertExportDTO).collect(Collectors.toList()),
                BillingRechargeOrderExportDTO.class, null, response.getOutputStream()));
    }

    private BillingRechargeOrderExportDTO convertExportDTO(BillingRechargeOrderListDTO listDTO) {
        BillingRechargeOrderExportDTO exportDTO = new BillingRechargeOrderExportDTO();
        exportDTO.setOrderId(listDTO.getOrderId());
        exportDTO.setTransactionId(listDTO.getTransactionId());
        if (Objects.nonNull(listDTO.getOrderTime())) {
            exportDTO.setOrderTime(listDTO.getOrderTime().format(DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")));
        }
        if (Objects.nonNull(listDTO.getPaymentTime())) {
            exportDTO.setPaymentTime(listDTO.getPaymentTime().format(DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")));
        }
        // The state label comes from BillingOrderStateEnum; the amounts below are formatted as
        // yuan strings, and nulls are left unset.
        exportDTO.setOrderState(BillingOrderStateEnum.getStateRemark(listDTO.getOrderState()));
        if (Objects.nonNull(listDTO.getOrderAmount())) {
            exportDTO.setOrderAmount(convertAmount(listDTO.getOrderAmount()));
        }
        if (Objects.nonNull(listDTO.getPaymentAmount())) {
            exportDTO.setPaymentAmount(convertAmount(listDTO.getPaymentAmount()));
        }
        exportDTO.setInvoiceState(getInvoiceStateStr(listDTO.getInvoiceState()));
        if (Objects.nonNull(listDTO.getInvoiceType())) {
            // Any non-zero invoice type is exported as a special invoice; only 0 is a plain
            // invoice.
            exportDTO.setInvoiceType(listDTO.getInvoiceType() == 0 ? "普票" : "专票");
        }
        exportDTO.setOrgName(listDTO.getOrderOrgName());
        exportDTO.setOrderUsername(listDTO.getOrderUsername());
        return exportDTO;
    }

    /**
     * Divides fen by 100 exactly, to two places rounding half-up, and strips trailing zeros: 1999
     * gives "19.99", 2010 gives "20.1", 2000 gives "20".
     */
    private String convertAmount(Integer amount) {
        BigDecimal paymentAmountBigDecimal = new BigDecimal(amount.toString()).divide(new BigDecimal("100"), 2,
                RoundingMode.HALF_UP);
        return paymentAmountBigDecimal.stripTrailingZeros().toPlainString();
    }

    /**
     * Maps invoice state 0, 1 and 2 to not applied, applied and issued; null or any other value
     * gives an empty string.
     */
    private String getInvoiceStateStr(Integer invoiceState) {
        if (Objects.isNull(invoiceState)) {
            return "";
        }
        switch (invoiceState) {
            case 0:
                return "未申请";
            case 1:
                return "已申请";
            case 2:
                return "已开具";
            default:
                return "";
        }
    }

    @Override
    public BillingRechargeOrderListStaDTO getOrderListAmountStatistic(BillingOrderListReq orderListReq) {
        // 根据当前用户的机构过滤前端传的机构
        Set<String> currentUserOrgIds = filterUserOrgIds(orderListReq.getOrgIds());
        if (CollectionUtils.isEmpty(currentUserOrgIds)) {
            return BillingRechargeOrderListStaDTO.getDefaultStaDTO();
        }
        BillingRechargeOrderListStaDO statisticDO = rechargeOrderDao.listRechargeOrderSta(currentUserOrgIds,
                orderListReq.getStartDate().atTime(LocalTime.MIN),
                orderListReq.getEndDate().atTime(LocalTime.MAX),
                orderListReq.getOrderState(), orderListReq.getInvoiceState());
        // A null result, a null count or a zero count all return the default DTO instead of a
        // zero-filled one.
        if (Objects.isNull(statisticDO) || Objects.isNull(statisticDO.getOrderNum()) || Objects.equals(statisticDO.getOrderNum(), 0)) {
            return BillingRechargeOrderListStaDTO.getDefaultStaDTO();
        }
        BillingRechargeOrderListStaDTO statisticDTO = new BillingRechargeOrderListStaDTO();
        statisticDTO.setOrderNum(statisticDO.getOrderNum());
        if (Objects.nonNull(statisticDO.getAmount())) {
            // The total is clamped at 0 from below, and the paid total falls back to 0 when null;
            // both stay in fen.
            statisticDTO.setAmount(Math.max(statisticDO.getAmount(), 0));
            statisticDTO.setPaymentAmount(Optional.ofNullable(statisticDO.getPaymentAmount()).orElse(0));
        } else {
            statisticDTO.setAmount(0);
            statisticDTO.setPaymentAmount(0);
        }
        return statisticDTO;
    }

    @Override
    public BillingOrderAndInvDetailDTO getOrderDetail(String orderId) {
        BillingOrderAndInvDetailDTO orderAndInvoiceInfo = rechargeOrderDao.getOrderAndInvoiceInfo(orderId);
        if (Objects.isNull(orderAndInvoiceInfo)) {
            return null;
        }
        if (StringUtils.isNotBlank(orderAndInvoiceInfo.getOrderOrgId()) && StringUtils.isBlank(orderAndInvoiceInfo.getOrderOrgName())) {
            String orgName = organizationService.getOrgNameByUuid(orderAndInvoiceInfo.getOrderOrgId());
            orderAndInvoiceInfo.setOrderOrgName(orgName);
        }
        return orderAndInvoiceInfo;
    }

    @Override
    public void deleteOrder(String orderId) {
        // Only orders whose payment state is FAILED can be deleted; missing orders and any other
        // state return quietly without error or log.
        BillingRechargeOrderDO orderInfo = rechargeOrderDao.getOrderById(orderId);
        if (Objects.isNull(orderInfo) || Objects.isNull(orderInfo.getPaymentState())
                || !Objects.equals(orderInfo.getPaymentState(), BillingOrderStateEnum.FAILED.getState())) {
            return;
        }
        // If a payment callback currently holds the lock for this order number, deletion is
        // refused so that the row is not removed while the notice is being processed.
        if (RedisHelper.isContainsKey(UserBillingRedisKeyEnum.BILLING_WECHAT_PAY_CALL_BACK_LOCK.of(orderId))) {
            throw new BusinessException("订单正在支付,不能删除");
        }
        rechargeOrderDao.deleteRechargeOrder(orderId);
        addUnpaidOrderDelLog(orderInfo);
    }

    /**
     * The log records the deleting user's org and name from the current session, not those of the
     * order's creator.
     */
    private void addUnpaidOrderDelLog(BillingRechargeOrderDO orderInfo) {
        OrganizationLdap currentUserOrg = userService.getCurrentUserOrg();
        String orgName = Objects.isNull(currentUserOrg) ? "" : currentUserOrg.getName();
        String logMsg = "订单号: " + orderInfo.getOrderId() + "<br/>"
                + "时间: " + LocalDateTime.now().format(DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")) + "<br/>"
                + "用户名: " + SystemHelper.getCurrentUsername() + "<br/>"
                + "所属企业: " + orgName + "<br/>"
                + "订单金额: " + convertAmount(orderInfo.getOrderAmount()) + "<br/>"
                + "订单时间: " + orderInfo.getOrderTime().format(DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")) + "<br/>";
        logSearchService.addLog(getIpAddress(), logMsg, "3", "batch", "删除订单");
    }

    @Override
    public boolean checkOrderInvoice(Set<String> orderIds, Integer invoiceAmount) {
        if (CollectionUtils.isEmpty(orderIds) || Objects.isNull(invoiceAmount)) {
            return false;
        }
        List<BillingOrderInvoiceAmountDO> notInvoiceOrder = rechargeOrderDao.findNotInvoiceOrder(orderIds);
        // The size must match before and after the id filter, so a missing order or one returned
        // for an id that was not requested both fail the check.
        if (CollectionUtils.isEmpty(notInvoiceOrder) || notInvoiceOrder.size() != orderIds.size()) {
            return false;
        }
        Set<String> notInvoiceOrderIds = notInvoiceOrder.stream()
                .map(BillingOrderInvoiceAmountDO::getOrderId)
                .filter(orderIds::contains)
                .collect(Collectors.toSet());
        if (notInvoiceOrderIds.size() != orderIds.size()) {
            return false;
        }
        int orderAmount = notInvoiceOrder.stream().mapToInt(BillingOrderInvoiceAmountDO::getOrderAmount).sum();
        // The Integer invoiceAmount is unboxed here, so this compares values rather than object
        // identity.
        return invoiceAmount == orderAmount;
    }

    @Override
    public void updateOrderInvoiceApply(Set<String> orderIds) {
        // The next three methods move invoice state for the given orders and do nothing on a null
        // or empty set.
        if (CollectionUtils.isEmpty(orderIds)) {
            return;
        }
        rechargeOrderDao.updateInvoiceApply(orderIds);
    }

    @Override
    public void updateOrderInvoiceIssued(Set<String> orderIds) {
        if (CollectionUtils.isEmpty(orderIds)) {
            return;
        }
        rechargeOrderDao.updateInvoiceIssued(orderIds);
    }

    @Override
    public void updateOrderInvoiceNotApply(Set<String> orderIds) {
        if (CollectionUtils.isEmpty(orderIds)) {
            return;
        }
        rechargeOrderDao.updateInvoiceNotApply(orderIds);
    }

    @Override
    public List<BillingOrderTimeDO> getUnpaidOrderTime() {
        // Plain pass-through of the DAO's unpaid-order times.
        return rechargeOrderDao.getUnpaidOrderTime();
    }

    @Override
    public void updateOrderFailed(String orderId) {
        try {
            Integer orderState = BillingRechargeOrderStateCache.getOrderState(orderId);
            if (Objects.isNull(orderState) || !Objects.equals(orderState, BillingOrderStateEnum.UNPAID.getState())) {
                return;
            }
            // The cache is switched to FAILED before the WeChat close and the database update. Any
            // exception from these steps is logged and swallowed, so the caller never sees a
            // failure.
            BillingRechargeOrderStateCache.putOrderState(orderId, BillingOrderStateEnum.FAILED);
            wechatPay.closeOrder(orderId);
            rechargeOrderDao.updateOrderPaymentFailure(orderId);
            logger.info("充值订单{}支付超时,订单失效", orderId);
        } catch (Exception e) {
            logger.error("充值订单{}支付超时业务处理异常", orderId, e);
        }
    }

    @Override
    public void updateOrderOvertimePayment(List<String> orderIds) {
        if (CollectionUtils.isEmpty(orderIds)) {
            return;
        }
        rechargeOrderDao.updateOrderOvertimePayment(orderIds);
    }
}
