package com.zw.config.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.Objects;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * The bean exists only when the setting {@link #value()} equals {@link #havingValue()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Conditional(ConditionalOnProperty.OnProperty.class)
public @interface ConditionalOnProperty {

    String value();

    String havingValue();

    class OnProperty implements Condition {
        @Override
        public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
            Map<String, Object> attrs = metadata.getAnnotationAttributes(ConditionalOnProperty.class.getName());
            return attrs != null
                && Objects.equals(context.getEnvironment().getProperty((String) attrs.get("value")), attrs.get("havingValue"));
        }
    }
}
