package com.renvavex.carbon.record.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a bean field to an item of the guest record reached through one relation type.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface RelationAttribute {

    /**
     * @return the relation type leading to the guest record
     */
    long type();

    /**
     * @return the item code in the guest record
     */
    String itemCode();
}
