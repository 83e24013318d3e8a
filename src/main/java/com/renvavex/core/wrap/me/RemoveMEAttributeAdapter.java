/*
 * Marks one id under a named attribute as a remove operation; all behavior comes from
 * OpsMEAttributeWrapper.
 */
package com.renvavex.core.wrap.me;

import com.renvavex.carbon.fg.ops.RemoveMEAttribute;

public final class RemoveMEAttributeAdapter extends OpsMEAttributeWrapper implements RemoveMEAttribute {

	public RemoveMEAttributeAdapter(String recordCode, String name, Long id) {
		super(recordCode, name, id);
	}
}
