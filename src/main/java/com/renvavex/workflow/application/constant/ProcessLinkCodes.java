/*
 * Four approval link codes numbered consecutively from 2081 to 2084, each field named after the
 * digits of its value.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessLinkCodes {

	private static String approvalLinkCode2081 = "abcb2081";

	private static String approvalLinkCode2082 = "abcb2082";

	private static String approvalLinkCode2083 = "abcb2083";

	private static String approvalLinkCode2084 = "abcb2084";
}
