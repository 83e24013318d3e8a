package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 可拓展后缀的条件约束条件字段
 * 
 */
public class ListCondition extends SourcedBase {

	/**
	 * 提示:VALUES里面第0个就是HOST, 后面的是各级order顺延
	 */
	private List<String> values = new ArrayList<>();
	
	/**
	 * 
	 * @param source 宿主信息
	 */
	public ListCondition(ModelDescriptor source) {
		super(source);
		// Index 0 always holds the source's code, so getLastIndex is never below 0.
		this.values.add(0, source.getCode());
	}

	public final void addValue(Integer order, String value) {
		// Inserting shifts later entries. The order must be between 0 and the current size, and 0
		// would push the host off index 0. The value must not be null.
		values.add(order, value.toLowerCase());
	}

	public final List<String> getValues() {
		return Collections.unmodifiableList(this.values);
	}

	public final Integer getLastIndex() {
		return values.size() - 1;
	}
	
}
