/*
 * Holds one private helper that builds a DefaultLimits instance.
 */
package com.renvavex.core.m.limit;

import com.renvavex.core.m.limit.impl.DefaultLimits;

public final class LimitsFactory {
	
	private static Limits newDefaultLimits() {
		return new DefaultLimits();
	}

}
