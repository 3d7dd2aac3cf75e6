package com.zw.billing.task;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.boot.autoconfigure.quartz.SchedulerFactoryBeanCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Runs {@link ServiceExpirationReminderJob} every day at 00:00 and puts the Spring context in the scheduler
 * context under the key the job reads.
 */
@Configuration
public class ServiceExpirationReminderConfig {

    @Bean
    public JobDetail serviceExpirationReminderJob() {
        // storeDurably is needed because the job is added to the scheduler on its own. Quartz
        // refuses a non-durable job that has no trigger.
        return JobBuilder.newJob(ServiceExpirationReminderJob.class).withIdentity("serviceExpirationReminderJob")
            .storeDurably().build();
    }

    @Bean
    public Trigger serviceExpirationReminderTrigger(JobDetail serviceExpirationReminderJob) {
        // The parameter receives the JobDetail bean defined above. The daily 00:00 cron runs in
        // the JVM's default time zone.
        return TriggerBuilder.newTrigger().forJob(serviceExpirationReminderJob)
            .withSchedule(CronScheduleBuilder.dailyAtHourAndMinute(0, 0)).build();
    }

    @Bean
    public SchedulerFactoryBeanCustomizer applicationContextKeyCustomizer() {
        // The job finds the Spring ApplicationContext in its scheduler context under this key. The
        // key and the job's lookup must change together, or the job cannot reach its beans.
        return factory -> factory.setApplicationContextSchedulerContextKey("applicationContextKey");
    }
}
