package com.zw.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The pool of the long running background tasks (queue consumers), a thread each.
 */
@Configuration
public class TaskExecutorConfig {

    @Bean
    public ThreadPoolTaskExecutor longTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // The queue is unbounded by default, so the pool never grows past 4: a fifth long task
        // waits until one of the four ends.
        executor.setCorePoolSize(4);
        executor.setThreadNamePrefix("long-task-");
        return executor;
    }
}
