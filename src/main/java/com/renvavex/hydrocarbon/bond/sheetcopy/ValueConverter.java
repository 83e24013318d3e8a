/*
 * Converts loosely typed values to String, Integer, Long, Double, BigDecimal, Boolean and ordered
 * maps, and picks the first non-null of several values. The converters swallow exceptions and
 * return null, or FALSE for booleans, instead of throwing. convertTo returns the value unchanged
 * when it already fits the target class, and otherwise dispatches to a converter chosen by the
 * target class.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 通用数据类型转换辅助类，显式数据类型转换的公共操作
 */
public final class ValueConverter {

    /**
     * For Object to int: first to cast to double then to cast to int
     */
    public static Integer toInteger(Object val) {
        try {
            // Parsing as a double first accepts decimals and truncates toward zero: "3.9" gives 3
            // and "-3.9" gives -3; a null or non-numeric value gives null.
            return Double.valueOf(val.toString()).intValue();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * For Object to long: can't first to cast to double!
     */
    public static Long toLong(Object val) {
        if (val instanceof Long) {
            return (Long) val; // 这里不能转换成double再longValue，因为有可能是很大的值
        } else if (val instanceof String) { // 不处理小数点非零的情况
            // A string is parsed exactly first; "12.5" fails here, its trace is printed, and the
            // BigDecimal path below turns it into 12.
            try {
                return Long.parseLong((String) val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            //第一类强转方式，转为{@code <code>BigDecimal</code>}再转为long
            return BigDecimal.valueOf(toDouble(val)).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对象转为 字符串
     */
    public static String toText(Object value) {
        try {
            if (value instanceof String[]) {
                return StringUtils.join((String[]) value, ",");
            }
            // A null value throws here and is caught, which gives null.
            return value.toString();
        } catch (Exception e) {
        }
        return null;
    }

    private static BigDecimal toBigDecimal(Object value) {
        try {
            // Goes through toLong, so fractions are dropped: "2.7" becomes 2.
            return BigDecimal.valueOf(toLong(value));
        } catch (Exception e) {
        }
        return null;
    }

    private static Double toDouble(Object value) {
        try {
            return Double.valueOf(value.toString());
        } catch (Exception e) {
        }
        return null;
    }

    private static Boolean toBoolean(Object value) {
        try {
            if (value != null) {
                if (value instanceof String) {
                    // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1"
                    // give FALSE; any non-null value that is not a String gives TRUE, and null
                    // gives FALSE.
                    return Boolean.valueOf(value.toString());
                } else {
                    return Boolean.TRUE;
                }
            }
        } catch (Exception e) {
        }
        return Boolean.FALSE;
    }

    // 数组和集合转为map，LinkedHashMap有序
    private static LinkedHashMap<Object, Object> arrayToMap(Object[] array) {
        if (array == null) {
            return null;
        }

        // Each element maps to itself; a repeated element keeps the position of its first
        // occurrence.
        final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (Object value : array) {
            map.put(value, value);
        }
        return map;
    }

    private static LinkedHashMap<Object, Object> collectionToMap(Collection<Object> collection) {
        if (collection == null) {
            return null;
        }

        final Object[] array;
        if ((array = collection.toArray(new Object[collection.size()])) == null) {
            return null;
        }

        final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (Object value : array) {
            map.put(value, value);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T convertTo(Class<T> clazz, Object value) {
        // A primitive target such as int.class never matches a boxed value here, so it is handled
        // by the branches below.
        if (clazz != null
                && value != null
                && clazz.isAssignableFrom(value.getClass())) {
            return (T) value;
        }

        if (String.class.equals(clazz)) {
            return (T) toText(value);
        } else if (Integer.class == clazz
                || int.class == clazz) {
            return (T) toInteger(value);
        } else if (Long.class == clazz
                || long.class == clazz) {
            return (T) toLong(value);
        } else if (Double.class == clazz
                || double.class == clazz) {
            return (T) toDouble(value);
        } else if (BigDecimal.class == clazz) {
            return (T) toBigDecimal(value);
        } else if (Boolean.class == clazz
                || boolean.class == clazz) {
            return (T) toBoolean(value);
        } else if (Date.class.isAssignableFrom(clazz)){
            return (T) value;
        }

        // Target classes without a branch above give null.
        return null;
    }

    /**
     * type T safe
     *
     * @param objs which ingoring null
     * @param <T>  ClassType
     * @return return first non-null object
     */
    @SafeVarargs
    public static <T> T firstNonNull(T... objs) {
        // Returns null when there are no arguments or all of them are null.
        if (objs.length > 0) {
            for (T obj : objs) {
                if (obj != null) {
                    return obj;
                }
            }
            return null;
        }
        return null;
    }

    private static Object firstNonNullObject(Object... objs) {
        if (objs.length > 0) {
            for (Object obj : objs) {
                if (obj != null) {
                    return obj;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Strings pass through, and the elements of a collection or array are each converted with
     * toText and joined: [1, 2] with "," gives "1,2" once the trailing connector is trimmed. Other
     * non-null values give an empty string, and null gives null.
     */
    private static String joinValues(Object value, final String connector) {
        if (value instanceof String) {
            return (String) value;
        } else if (value != null) {
            final StringBuffer stringBuffer = new StringBuffer();
            if (value instanceof Collection<?>) {
                final Collection<Object> objCug = (Collection<Object>) value;
                objCug.forEach(v -> stringBuffer.append(toText(v) + connector));
            } else if (value.getClass().isArray()) {
                for (Object val : (Object[]) value) {
                    stringBuffer.append(ValueConverter.toText(val) + connector);
                }
            }

            // Removes the connector appended after the last element; it is skipped when nothing
            // was appended.
            if (stringBuffer.length() > 0) {
                stringBuffer.delete(stringBuffer.length() - connector.length(), stringBuffer.length());
            }
            return stringBuffer.toString();
        }
        return null;
    }

    /**
     * 将数值字符串按二进制位拆分为各置位对应的值集合
     */
    public static Set<Integer> toBitFlags(String bitExpression, Integer defaultValue) {
        // Returns the set of powers of two for the bits set in the parsed number, plus the default
        // when the number equals it. For "13" with default 0, 13 is 1101 in binary, giving {1, 4,
        // 8}. Unparseable text is replaced by the default, and null text gives a set holding just
        // the default.
        final Set<Integer> test = new HashSet<>();
        if (bitExpression == null) {
            test.add(defaultValue);
            return test;
        }

        Integer num;
        try {
            num = Integer.valueOf(bitExpression);
        } catch (Exception e) {
            num = defaultValue;
        }

        if (num.equals(defaultValue)) {
            test.add(defaultValue);
        }

        int index = 1;
        // Zero and negative numbers skip the loop, so they contribute no bit values.
        while (num > 0) {
            if ((num & 1)==1) {
                // index - 1 is the bit position, so bit 2 contributes 4.
                test.add(1 << (index - 1));
            }
            num = num >>> 1;
            index++;
        }
        return test;
    }
}
