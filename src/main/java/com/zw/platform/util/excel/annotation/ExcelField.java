package com.zw.platform.util.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as an Excel column; columns follow the fields' declaration order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcelField {
    /** Column header. */
    String title();

    /** 0 export and import, 1 export only, 2 import only. */
    int type() default 0;

    /** Import: the cell must be filled. */
    boolean required() default false;

    /** Import: false when a value must not repeat across rows. */
    boolean repeatable() default true;

    /** Import: the cell text is localised before matching. */
    boolean i18nFlag() default false;
}
