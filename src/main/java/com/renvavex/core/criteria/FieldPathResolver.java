/*
 * Maps field keys, including dotted paths, to attribute definitions in one entity schema. A lookup
 * tries the full key first; on a miss it keeps only the text after the last dot and tries once
 * more. resolveFieldIfValued also needs at least one non-null value.
 */
package com.renvavex.core.criteria;

import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.EntitySchema;

public final class FieldPathResolver {

	private EntitySchema schema;

	public FieldPathResolver(EntitySchema schema) {
		this.schema = schema;
	}

	public final String resolveFieldIfValued(String fieldKey, String... values) {
		AttributeDefinition fd = findFieldByPath(fieldKey);
		if (fd == null) {
			return null;
		}
		else {
			// Returns the name as soon as any value is non-null; all-null or empty values give
			// null.
			for (int i = 0; i < values.length; i++) {
				if (values[i] != null) {
					return fd.getName();
				}
			}
			return null;
		}
	}

	private AttributeDefinition findFieldByPath(String fieldKey) {
		AttributeDefinition fd = null;
		// Example: "a.b.c" misses and becomes "c". If "c" also misses, it has no dot, so the
		// result is null. At most two lookups happen.
		while((fd = schema.findByKey(fieldKey))==null){
			if(!fieldKey.contains(".")){
				return null;
			}
			fieldKey = fieldKey.substring(fieldKey.lastIndexOf(".")+1);
		}
		return fd;
	}

	/**
	 * 解析字段名，若不存在返回null
	 * */
	public final String resolveField(String fieldKey) {
		AttributeDefinition fd = findFieldByPath(fieldKey);
		if (fd == null) {
			return null;
		}
		else {
			return fd.getName();
		}
	}

	public final AttributeDefinition findField(String fieldKey) {
		return findFieldByPath(fieldKey);
	}
}
