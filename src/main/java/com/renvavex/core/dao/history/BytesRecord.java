/*
 * Wraps BytesInfoVO as a named byte record, passing null as the first parent constructor argument
 * and delegating body storage to the parent.
 */
package com.renvavex.core.dao.history;

import com.renvavex.carbon.common.BytesInfoVO;

/**
 * BytesRecord
 */
public final class BytesRecord extends BytesInfoVO {
	
	public BytesRecord() {
		super();
	}
	
	public BytesRecord(String name, String domain, String type, double size) {
		super(null, name, domain, type, size);
	}

	public final void setBody(byte[] body) {
		super.setBody(body);
	}
}
