/*
 * Declares a lower bound and an upper bound, each returned as an Integer.
 */
package com.renvavex.core.m.limit;

/**
 * 定义融合的边界次数限制
 */
public interface Limits {

	Integer getMin();
	Integer getMax();

}
