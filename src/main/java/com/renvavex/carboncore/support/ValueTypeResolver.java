/*
 * Maps a Java class to the matching AttributeValueType, treating each boxed type and its primitive
 * alike and mapping byte to FILE; any other class throws IllegalArgumentException. Classes are
 * compared by identity, so a subclass such as java.sql.Timestamp does not match Date and is
 * rejected.
 */
package com.renvavex.carboncore.support;

import com.renvavex.carbon.enun.AttributeValueType;

import java.util.Date;

@Deprecated
public final class ValueTypeResolver {
    private static AttributeValueType resolveValueType(Class<?> clazz) {
        if (clazz == String.class) {
            return AttributeValueType.STRING;
        } else if (clazz == Integer.class || clazz == int.class) {
            return AttributeValueType.INT;
        } else if (clazz == Long.class || clazz == long.class) {
            return AttributeValueType.LONG;
        } else if (clazz == Float.class || clazz == float.class) {
            return AttributeValueType.FLOAT;
        } else if (clazz == Double.class || clazz == double.class) {
            return AttributeValueType.DOUBLE;
        } else if (clazz == Date.class) {
            return AttributeValueType.DATE;
        } else if (clazz == Byte.class || clazz == byte.class) {
            return AttributeValueType.FILE;
        } else {
            throw new IllegalArgumentException("无法转换class[" + clazz + "]");
        }
    }
}
