/*
 * After every singleton exists, scans each bean whose class lies under com.zw. for methods
 * carrying AppMethodVersion and registers each one as a request handler at the annotation's url,
 * less the context path. The mappings carry no HTTP method condition, so any method reaches them.
 * The annotation's url must start with the context path: with "/clbs" as the context path,
 * "/clbs/app/x" maps to "/app/x".
 */
package com.zw.config;

import com.zw.app.annotation.AppMethodVersion;

import java.lang.reflect.Method;
import java.util.Map;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Maps the url of each @AppMethodVersion method of the beans (less the context path) to that method, any HTTP method.
 */
@Component
public class AppMethodVersionMapping implements SmartInitializingSingleton {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private RequestMappingHandlerMapping handlerMapping;

    @Value("${server.servlet.context-path:}")
    private String contextPath;

    @Override
    public void afterSingletonsInstantiated() {
        // The two false flags skip non-singleton beans and leave lazy and factory beans uncreated,
        // so the scan starts no beans.
        for (String name : context.getBeanNamesForType(Object.class, false, false)) {
            Class<?> type = context.getType(name);
            // The type is null when the container cannot work it out without creating the bean.
            if (type == null || !type.getName().startsWith("com.zw.")) {
                continue;
            }
            // getUserClass looks past CGLIB proxy subclasses, and findMergedAnnotation also finds
            // the annotation when it is used as a meta-annotation.
            Map<Method, AppMethodVersion> methods = MethodIntrospector.selectMethods(ClassUtils.getUserClass(type),
                (MethodIntrospector.MetadataLookup<AppMethodVersion>) method ->
                    AnnotatedElementUtils.findMergedAnnotation(method, AppMethodVersion.class));
            // The handler is given by bean name, and the builder configuration applies the same
            // path-matching options as annotated controllers.
            methods.forEach((method, version) -> handlerMapping.registerMapping(RequestMappingInfo
                .paths(version.url().substring(contextPath.length()))
                .options(handlerMapping.getBuilderConfiguration()).build(), name, method));
        }
    }
}
