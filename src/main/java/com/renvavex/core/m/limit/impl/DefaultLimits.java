/*
 * Fixed limits: getMin and getMax both return 100, so the range is that single value.
 */
package com.renvavex.core.m.limit.impl;

import com.renvavex.core.m.limit.Limits;

public final class DefaultLimits implements Limits {

	@Override
	public final Integer getMin() {
		return 100;
	}

	@Override
	public final Integer getMax() {
		return 100;
	}
	

}
