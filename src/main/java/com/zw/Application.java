/*
 * Boots the Spring Boot application, registers every interface in any repository package under
 * com.zw as a MyBatis mapper, and turns on @PreAuthorize checks on methods.
 */
package com.zw;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;

/**
 * Starts the platform as one web application under /clbs.
 */
@SpringBootApplication
@MapperScan("com.zw.**.repository")
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
