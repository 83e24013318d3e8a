/*
 * Unchecked error for a key missing from a properties file; its message embeds the key in square
 * brackets.
 */
package com.renvavex.hydrocarbon.web.exception;

/**
 * 缺少属性
 */
public final class MissingPropertyException extends RuntimeException{

	private static final long serialVersionUID = -2566134016651259673L;

	private MissingPropertyException(String key){
		super("properties文件中没有定义键["+key+"]");
	}

}
