package com.zw.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.ResponseBody;

/**
 * An app interface: the method answers (as JSON) the request to url, which includes the context path
 * (com.zw.config.AppMethodVersionMapping maps it).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@ResponseBody
public @interface AppMethodVersion {
    String url();
}
