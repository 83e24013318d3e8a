/*
 * Declares a lookup that turns an internal recognition object for an entry into a reference code
 * string.
 */
package com.renvavex.core.dao;

/**
 * 将档案系统内部技术标识转换为档案业务标识
 */
public interface RefCodeResolver {
	public String queryRefCodeByRecognition(String entry, Object recognition);
}
