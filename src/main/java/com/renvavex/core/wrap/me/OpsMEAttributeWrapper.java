/*
 * Base for id-level operations: it wraps SimpleValue(name, id) in an OpsAttributeWrapper tied to
 * the record code, so getName returns the attribute name.
 */
package com.renvavex.core.wrap.me;

import com.renvavex.carbon.fg.ops.OpsMEAttribute;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.wrap.OpsAttributeWrapper;

public class OpsMEAttributeWrapper extends OpsAttributeWrapper implements OpsMEAttribute {

	public OpsMEAttributeWrapper(String recordCode, String name, Long id) {
		super(recordCode, new SimpleValue(name, id));
	}
}
