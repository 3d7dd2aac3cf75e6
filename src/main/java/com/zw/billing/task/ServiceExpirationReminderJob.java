/*
 * Quartz job that sends billing expiry reminders. It takes the Spring ApplicationContext from the
 * scheduler context under "applicationContextKey" and fetches the device-manage service from it.
 * It then initialises the upcoming-expiry reminders before the already-expired ones. Any failure
 * is logged and swallowed, so Quartz always sees a normal finish. Two private helpers delete the
 * Redis reminder keys built from every device type code.
 */
package com.zw.billing.task;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.billing.service.BillingDeviceManageService;
import com.zw.billing.service.impl.BillingDeviceManageServiceImpl;
import com.zw.platform.basic.core.RedisHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * @description: 到期提醒任务
 * 计费服务到期提醒设置
 */
public class ServiceExpirationReminderJob implements Job {

    private static final Logger logger = LoggerFactory.getLogger(ServiceExpirationReminderJob.class);

    /**
     * Quartz's default job factory creates a fresh instance for each firing through this no-arg
     * constructor, so the job has no injected fields and looks up beans at run time.
     */
    public ServiceExpirationReminderJob() {
    }

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        try {
            /*从调度器上下文中获取spring容器*/
            ApplicationContext applicationContext = (ApplicationContext) jobExecutionContext.getScheduler().getContext().get("applicationContextKey");
            if (Objects.isNull(applicationContext)) {
                return;
            }
            // The bean is looked up by its implementation class; Spring's getBean throws rather
            // than returning null when no such bean exists, and the catch below logs that.
            BillingDeviceManageService billingDeviceManageService = applicationContext.getBean(BillingDeviceManageServiceImpl.class);
            if (Objects.isNull(billingDeviceManageService)) {
                return;
            }
            //到期提醒
            billingDeviceManageService.initExpirationRemind();
            //已到期提醒
            billingDeviceManageService.initAlreadyExpireRemind();
            logger.info("计费时长到期提醒定时任务执行成功");
        } catch (Exception e) {
            logger.error("计费时长到期提醒定时任务执行异常", e);
        }
    }

    /**
     * 删除计费服务到期提醒缓存
     */
    private void deleteServiceExpirationKey() {
        // Every enum constant's device type code is turned into a string. The codes go to the
        // upcoming-expiry key's ofs, and whatever it builds is passed to RedisHelper.delete in one
        // call.
        List<String> deviceType = Arrays.stream(BillingDeviceTypeEnum.values()).map(e -> e.getDeviceType().toString())
                .collect(Collectors.toList());
        RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.ofs(deviceType));
    }

    /**
     * 删除计费服务已到期提醒缓存
     */
    private void deleteServiceAlreadyExpirationKey() {
        // Same key building as the upcoming-expiry helper, but on the already-expired reminder
        // set.
        List<String> deviceType = Arrays.stream(BillingDeviceTypeEnum.values()).map(e -> e.getDeviceType().toString())
                .collect(Collectors.toList());
        RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.ofs(deviceType));
    }

}
