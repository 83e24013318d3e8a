/*
 * Marks one id under a named attribute as an add operation; all behavior comes from
 * OpsMEAttributeWrapper.
 */
package com.renvavex.core.wrap.me;

import com.renvavex.carbon.fg.ops.AddMEAttribute;

public final class AddMEAttributeAdapter extends OpsMEAttributeWrapper implements AddMEAttribute {

	public AddMEAttributeAdapter(String recordCode, String name, Long id) {
		super(recordCode, name, id);
	}
}
