package com.renvavex.carbon.record.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a bean field to an item of the record.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Attribute {

    /**
     * @return the item code
     */
    String value();

    /**
     * @return the kinds of access: "读" (the field is read from the record), "写" (the field is
     * written to the record), or both
     */
    String optType() default "读写";
}
