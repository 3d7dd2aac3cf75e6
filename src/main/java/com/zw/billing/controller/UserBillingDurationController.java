/*
 * Serves the page and JSON endpoints for viewing and renewing users' billing durations per device
 * type. The GET page handler loads the target user and rejects an unknown target or the operator's
 * own account. It then puts two duration objects into the model: the operator's own, with fixed
 * values for admins, and the target's, which is an empty object when none is stored. The POST
 * handler validates the form, turns it into a per-device-type map and passes it with the target id
 * to the duration service. The two JSON GET handlers fetch durations through the same service,
 * wrapped by ControllerTemplate with a failure message.
 */
package com.zw.billing.controller;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.dto.UserBillingDurationDTO;
import com.zw.billing.dto.req.UserBillingDurationForm;
import com.zw.billing.service.UserBillingDurationService;
import com.zw.common.SystemHelper;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.exception.BusinessException;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.util.common.SpringBindingResultWrapper;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/c/user/billing/duration")
public class UserBillingDurationController {

    private final Logger log = LoggerFactory.getLogger(UserBillingDurationController.class);

    /** 用户续费页面 */
    private static final String EDIT_PAGE = "core/uum/user/edit";
    /** 异常界面 */
    private static final String ERROR_PAGE = "html/errors/error_exception";

    @Autowired
    private UserService userService;

    /**
     * Injected by bean name, so this specific bean is used even if other
     * UserBillingDurationService beans exist.
     */
    @Resource(name = "userBillingDurationServiceImplProxy")
    private UserBillingDurationService durationService;

    /**
     * 用户续费界面
     * @param id 用户Id
     * @return org.springframework.web.servlet.ModelAndView
     */
    @RequestMapping(value = "/setting_{id}", method = RequestMethod.GET)
    public ModelAndView initUpdateUser(@PathVariable String id) {
        // Any exception from the lookups below is logged and answered with the error page rather
        // than propagated.
        try {
            ModelAndView mav = new ModelAndView(EDIT_PAGE);
            UserDTO userDTO = userService.getUserByUuid(id);
            // An unknown id and the operator's own id both end here, so the page never opens for
            // renewing oneself. The comparison uses the uuid from the loaded user, not the raw
            // path value.
            if (userDTO == null || userDTO.getUuid().equals(SystemHelper.getCurrentUserUuid())) {
                return new ModelAndView(ERROR_PAGE);
            }
            // The operator's durations go under operationUserDuration and the target's under
            // targetUserDuration, so the two never share a model key.
            addCurrentUserBillingDuration(mav);
            addTargetUserDuration(mav, userDTO.getUuid());
            mav.addObject("username", userDTO.getUsername());
            return mav;
        } catch (Exception e) {
            log.error("用户续费界面弹出异常", e);
            return new ModelAndView(ERROR_PAGE);
        }
    }

    /**
     * Falls back to a new UserBillingDurationDTO when the service returns null, so
     * targetUserDuration is never null in the model.
     */
    private void addTargetUserDuration(ModelAndView modelAndView, String targetUserId) {
        UserBillingDurationDTO targetUserDuration = Optional.ofNullable(durationService.getUserBillingDuration(targetUserId))
                .orElse(new UserBillingDurationDTO());
        modelAndView.addObject("targetUserDuration", targetUserDuration);
    }

    private void addCurrentUserBillingDuration(ModelAndView modelAndView) {
        // Admins get no service lookup: each of the three terminal durations is set to the same
        // fixed value, 99999999, and the method returns early.
        if (SystemHelper.isAdmin()) {
            UserBillingDurationDTO operationUserDuration = new UserBillingDurationDTO();
            operationUserDuration.setLocationTerminalDuration(99999999);
            operationUserDuration.setSmartVideoTerminalDuration(99999999);
            operationUserDuration.setSensorTerminalDuration(99999999);
            modelAndView.addObject("operationUserDuration", operationUserDuration);
            return;
        }
        // For other users the service result is added as is, so operationUserDuration may be null,
        // unlike targetUserDuration.
        UserBillingDurationDTO currentUserBillingDuration = durationService.getUserBillingDuration(SystemHelper.getCurrentUserUuid());
        modelAndView.addObject("operationUserDuration", currentUserBillingDuration);
    }

    /**
     * 用户续费接口
     * @param durationForm 续费表单
     * @return com.zw.common.domain.JsonResultBean
     */
    @RequestMapping(value = "/setting", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean setUserBillingDuration(@Valid UserBillingDurationForm durationForm, BindingResult bindingResult) {
        // Bean-validation errors stop the request here with a false result and the wrapped
        // messages, and the service is not called.
        if (bindingResult.hasErrors()) {
            String errorMsg = SpringBindingResultWrapper.wrapErrors(bindingResult);
            return new JsonResultBean(false, errorMsg);
        }
        // The cast fixes the lambda's target type for getResultBean, and the second argument is
        // the failure message handed along with it.
        return ControllerTemplate.getResultBean((QueryFunction<Boolean>) () -> {
            Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration = durationForm.builderDeviceTypeParam();
            // An empty map means the form carried no duration change, and this is reported as a
            // BusinessException instead of making a no-op service call.
            if (deviceTypeDuration.isEmpty()) {
                throw new BusinessException("用户续费时长未变更，请重新操作");
            }
            // The target is the user named by the form id, and the service's Boolean is the result
            // returned.
            return durationService.addUserDurationByUser(durationForm.getId(), deviceTypeDuration);
        }, "用户续费失败");
    }

    @RequestMapping(value = "/current", method = RequestMethod.GET)
    @ResponseBody
    public JsonResultBean getCurrentUserBillingDuration() {
        // Reads the logged-in user's durations straight from the service, with no admin override
        // like the page's. A null result is passed to ControllerTemplate unchanged.
        return ControllerTemplate.getResultBean((QueryFunction<UserBillingDurationDTO>) () -> durationService.getUserBillingDuration(SystemHelper.getCurrentUserUuid()),
                "获取当前用户计费时长失败");
    }

    /**
     * 获取用户计费时长
     * @param userId 用户ID
     * @return com.zw.common.domain.JsonResultBean
     */
    @RequestMapping(value = "/{userId}", method = RequestMethod.GET)
    @ResponseBody
    public JsonResultBean getUserBillingDuration(@PathVariable String userId) {
        // Takes any user id from the path, without the existence and self checks that the page
        // handler applies.
        return ControllerTemplate.getResultBean((QueryFunction<UserBillingDurationDTO>) () -> durationService.getUserBillingDuration(userId),
                "获取用户计费时长失败");
    }

}
