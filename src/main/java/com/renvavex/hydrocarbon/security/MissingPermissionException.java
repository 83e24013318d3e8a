package com.renvavex.hydrocarbon.security;

import java.util.Set;

/**
 * <p>The exception to report the missing of permission(s).</p>
 */
public final class MissingPermissionException extends RuntimeException {
	private static final long serialVersionUID = -4301304732233028320L;

	public MissingPermissionException(String message){
        super(message);
    }

	/**
	 * The message lists the user's permissions (held) and the required ones, none of which the
	 * user holds.
	 */
	private MissingPermissionException(Set<String> required, Set<String> held) {
		super("用户权限[" + held + "]内不包含权限[" + required + "]的任一权限");
	}
}
