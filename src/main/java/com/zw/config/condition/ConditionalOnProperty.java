/*
 * A composed annotation, meta-annotated with Boot's ConditionalOnProperty, that requires both the
 * property name and the value it must have.
 */
package com.zw.config.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * Boot's ConditionalOnProperty: the bean exists only when the setting {@link #value()} is {@link #havingValue()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
public @interface ConditionalOnProperty {

    // Forwarded to Boot's value, the name of the property.
    @AliasFor(annotation = org.springframework.boot.autoconfigure.condition.ConditionalOnProperty.class)
    String value();

    // Boot compares it ignoring case, and a missing property fails the condition.
    @AliasFor(annotation = org.springframework.boot.autoconfigure.condition.ConditionalOnProperty.class)
    String havingValue();
}
