/*
 * Two binding codes whose field names end in the same digits as their string values.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessBindingCodes {

	/**
	 * 绑定编码
	 */
	private static String bindingCode13721 = "hkua13721";
	/**
	 * 绑定编码
	 */
	private static String bindingCode13722 = "hkua13722";
}
