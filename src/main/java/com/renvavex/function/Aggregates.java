/*
 * Finds the largest or smallest element of a collection by natural ordering, scanning once and
 * keeping the current best; subclasses inherit these helpers for use in their own evaluate
 * methods.
 */
package com.renvavex.function;

import java.util.Collection;

/**
 * 聚合计算
 */
public abstract class Aggregates implements Evaluable {

    /**
     * 取出集合的最大值
     * @param data collection
     * @param <T> data
     * @return 最大值
     */
    public static <T extends Comparable<T>> T max(Collection<T> data){
        if (data == null){
            return null;
        }
        // Starts as null so the first element becomes the running maximum, which also makes an
        // empty collection return null.
        T max = null;
        for (T datum : data) {
            if (max == null){
                max = datum;
            }else{
                // Replaces the running value only when the new element is strictly greater, so
                // ties keep the earlier element; for [3, 7, 5] the result is 7.
                max = max.compareTo(datum) < 0 ? datum : max;
            }
        }
        return max;
    }

    /**
     * 取出集合的最小值
     * @param data collection
     * @param <T> data
     * @return 最小值
     */
    public static <T extends Comparable<T>> T min(Collection<T> data){
        if (data == null){
            return null;
        }
        T min = null;
        for (T datum : data) {
            if (min == null){
                min = datum;
            }else{
                min = min.compareTo(datum) > 0 ? datum : min;
            }
        }
        return min;
    }

}
