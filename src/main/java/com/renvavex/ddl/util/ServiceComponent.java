package com.renvavex.ddl.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type of the ddl module that provides a service to the rest of the program (a factory,
 * a loader, a parser). It is a plain marker, not a Spring stereotype: marked classes are not
 * registered as beans.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceComponent {
}
