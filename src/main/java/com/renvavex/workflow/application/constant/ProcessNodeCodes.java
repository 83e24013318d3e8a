/*
 * Node codes with one shared prefix; each field name repeats the digits after it, leading zeros
 * included.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessNodeCodes {

	/**
	 * 节点编码
	 */
	private static String nodeCode010 = "abcb010";

	/**
	 * 节点编码
	 */
	private static String nodeCode011 = "abcb011";

	/**
	 * 节点编码
	 */
	private static String nodeCode012 = "abcb012";

	/**
	 * 节点编码
	 */
	private static String nodeCode046 = "abcb046";

	/**
	 * 节点编码
	 */
	private static String nodeCode2049 = "abcb2049";

}
