/*
 * Holds fixed message templates as enum constants, each built once with four values that its
 * getters return unchanged. So every Message made from one constant shares the same code, name,
 * content and level.
 */
package com.renvavex.core.message;

import com.renvavex.carbon.enun.MessageLevel;

/**
 * Message templates: each constant carries the code, name, default content and level that
 * MessageFactory and RelationChain copy into a Message.
 */
public enum ErrorCode {
	/**
	 * The code is a numeric string grouped by thousands: 0 for success, 1xxx for refused input or
	 * permission, 2xxx for id and update conflicts, 3xxx for relation problems. The name repeats
	 * the constant's own name.
	 */
	SUCCESS("0", "SUCCESS", "操作成功", MessageLevel.DEBUG),
	MEANINGLESS_INPUT("1001", "MEANINGLESS_INPUT", "未提供任何有效的数据项", MessageLevel.REFUSE),
	AUTH_REFUSE("1002", "AUTH_REFUSE", "没有操作权限", MessageLevel.REFUSE),
	ATTR_VALUE_VERIFICATION_FAILED("1003", "ATTR_VALUE_VERIFICATION_FAILED", "属性值校验失败", MessageLevel.REFUSE),
	BIZZID_CONFLICT("2001", "BIZZID_CONFLICT", "业务id冲突", MessageLevel.WARN),
	DATA_UPDATE_CONFLICT("2002", "DATA_UPDATE_CONFLICT", "数据已被他人修改", MessageLevel.ERROR),
	RELATIONAL_CONSTRAINT("3001", "RELATIONAL_CONSTRAINT", "违反关系约束", MessageLevel.ERROR),
	RELATION_DELETED("3002", "RELATION_DELETED", "关系已被删除", MessageLevel.WARN),
	NOT_ALL_RELATION_BAK("3003", "NOT_ALL_RELATION_BAK", "关系未全部备份", MessageLevel.WARN);

	private final String code;
	private final String name;
	private final String content;
	private final MessageLevel messLevel;

	ErrorCode(String code, String name, String content, MessageLevel messLevel) {
		this.code = code;
		this.name = name;
		this.content = content;
		this.messLevel = messLevel;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public MessageLevel getMessLevel() {
		return messLevel;
	}
}
