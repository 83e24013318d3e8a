/*
 * Deprecated holder of one private method that returns a fixed label string.
 */
package com.renvavex.core.metadata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @deprecated
 */
@Deprecated
public class RelationLabels {
	
	private static Logger log;
	
	static {
		LoggerFactory.getLogger(RelationLabels.class);
	}
	
	private static String relationLabel() {
		return "关系";
	}
	
}
