/*
 * Exposes device service management as POST endpoints under /m/billing/device: a paged listing,
 * renewal by a day count or by a chosen date, single and batch device type changes, and filling
 * defaults for bindings that lack a type or service period. Each handler hands a lambda to
 * ControllerTemplate, which runs the BillingDeviceManageService call and wraps its outcome, or the
 * given failure message, into a PageGridBean or JsonResultBean. The renewal and type-change forms
 * carry @Valid, so bean validation runs on them before the handler body.
 */
package com.zw.billing.controller;

import com.zw.billing.dto.BillingConfigQuery;
import com.zw.billing.dto.rep.BillingBatchUpdateDeviceTypeDTO;
import com.zw.billing.dto.rep.BillingDeviceTypeEditDTO;
import com.zw.billing.dto.req.UserDeviceDateRenewalDTO;
import com.zw.billing.dto.req.UserDeviceDayRenewalDTO;
import com.zw.billing.service.BillingDeviceManageService;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 终端服务管理接口
 */
@Controller
@RequestMapping("/m/billing/device")
public class BillingDeviceManageController {

    /**
     * Field-injected service that performs every operation; the controller holds no state of its
     * own.
     */
    @Autowired
    private BillingDeviceManageService deviceManageService;

    /**
     * 分页查询终端服务列表
     * @param query 分页查询入参
     */
    @ResponseBody
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public PageGridBean list(BillingConfigQuery query) {
        // The query is captured by the lambda for the service call and also passed to the template
        // on its own, so both work from the same filter and paging values.
        return ControllerTemplate.getPageGridBean(() -> deviceManageService.pageBillingDevices(query), query,
                "获取终端服务管理列表失败");
    }

    /**
     * 按天数终端续费
     * @param renewalDTO 按天数续费入参
     * @return {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/renewalByDays", method = RequestMethod.POST)
    public JsonResultBean deviceRenewalByDuration(@Valid UserDeviceDayRenewalDTO renewalDTO) {
        // The cast to QueryFunction<Boolean> selects which getResultBean overload takes the
        // lambda, and the service's Boolean is what ends up in the result bean.
        return ControllerTemplate.getResultBean(
                (QueryFunction<Boolean>) () -> deviceManageService.updateDeviceRenewalByDays(renewalDTO),
                "终端服务管理-终端续费失败");
    }

    /**
     * 按选择日期终端续费
     * @param renewalDTO 按日期续费入参
     * @return {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/renewalByDate", method = RequestMethod.POST)
    public JsonResultBean deviceRenewalByDate(@Valid UserDeviceDateRenewalDTO renewalDTO) {
        // Uses the same failure message as the day-count renewal, so a failed response does not
        // say which renewal path was taken.
        return ControllerTemplate.getResultBean(
                (QueryFunction<Boolean>) () -> deviceManageService.updateDeviceRenewalByDate(renewalDTO),
                "终端服务管理-终端续费失败");
    }

    /**
     * 更新设置的终端类型
     * @param deviceTypeEditDTO 终端类型更新入参
     * @return {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/type/update", method = RequestMethod.POST)
    public JsonResultBean updateDeviceType(@Valid BillingDeviceTypeEditDTO deviceTypeEditDTO) {
        // Changes one binding's device type; the single and batch paths call separate service
        // methods with separate DTOs and failure messages.
        return ControllerTemplate.getResultBean(
                (QueryFunction<Boolean>) () -> deviceManageService.updateBillingDeviceType(deviceTypeEditDTO),
                "终端服务管理-修改终端类型失败");
    }

    /**
     * 批量修改设置的终端类型
     * @param deviceTypeBatchEditDTO 终端类型更新入参
     * @return {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/type/update/batch", method = RequestMethod.POST)
    public JsonResultBean updateDeviceTypeByBatch(@Valid BillingBatchUpdateDeviceTypeDTO deviceTypeBatchEditDTO) {
        // Same Boolean-wrapping pattern as the single update, applied to a batch DTO.
        return ControllerTemplate.getResultBean(
                (QueryFunction<Boolean>) () -> deviceManageService.updateBillingDeviceTypeByBatch(deviceTypeBatchEditDTO),
                "终端服务管理-批量修改终端类型失败");
    }

    /**
     * 给没有终端类型和服务周期的绑定关系赋默认值
     * @return {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/defaultValue", method = RequestMethod.POST)
    public JsonResultBean updateDefaultType() {
        // Passed as a method reference with no cast, so the overload is chosen from the service
        // method's own signature; the endpoint takes no input at all.
        return ControllerTemplate.getResultBean(deviceManageService::setDefaultTypeAndServiceLifecycle,
                "给没有终端类型和服务周期的绑定关系赋默认值失败");
    }
}
