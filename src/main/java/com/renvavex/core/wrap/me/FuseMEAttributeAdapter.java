/*
 * Represents one id under an attribute name as a FuseAttribute by wrapping SimpleValue(name, id)
 * with the record code; RecordAttributeCollector creates one for each related id.
 */
package com.renvavex.core.wrap.me;

import com.renvavex.carbon.fg.FuseMEAttribute;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.wrap.AttributeWrapper;

public final class FuseMEAttributeAdapter extends AttributeWrapper implements FuseMEAttribute {

	public FuseMEAttributeAdapter(String recordCode, String name, Long id) {
		super(recordCode, new SimpleValue(name, id));
	}
}
