/*
 * Container whose attributes are ValueRecords. New roots come from ModelFactory.createModel, key
 * attributes are named by ColumnNames.primaryKeyName, and the "abp0001" attribute carries the
 * container's record code.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.convert.ModelFactory;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.ValueRecord;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContainerNode extends AbstractNodeContainer<ValueRecord> implements CompositeHandle<ValueRecord> {

	private static Logger LOG2 = LoggerFactory.getLogger(ContainerNode.class);

	/**
	 * Starts with an empty SimpleLeaf root and no children; the leaf constructor throws on null or
	 * UidManager-rejected codes.
	 */
	public ContainerNode(String modelName, String code) {
		this.rootNode = new SimpleLeaf(modelName, code);
	}

	@Override
	protected ItemListRecord<ValueRecord> createContainer(String root,
			String path) {
		return ModelFactory.createModel(root, path);
	}

	@Override
	protected final ValueRecord createAttribute(String modelCode, String code) {
		return AttributeConverter.createByType(ColumnNames.primaryKeyName(modelCode), code);
	}

	private static ValueRecord createKeyAttribute(String modelCode, String code) {
		return AttributeConverter.createByType(ColumnNames.primaryKeyName(modelCode), code);
	}

	@Override
	protected final ValueRecord createDefaultAttribute() {
		return AttributeConverter.createByType("abp0001", this.getRecordCode());
	};

	private ValueRecord getTimestamp() {
		return AttributeConverter.createByType("abp0001", this.getRecordCode());
	}

	/**
	 * The boolean only selects this overload, which adopts loading itself as the root.
	 */
	protected ContainerNode(
			ItemListRecord<ValueRecord> loading,
			Collection<? extends ItemListRecord<ValueRecord>> cs, boolean dumb) {
		super(loading, cs);
	}

	
	/**
	 * Copies loading's items into a new root from createContainer instead of adopting loading
	 * itself.
	 */
	public ContainerNode(ItemListRecord<ValueRecord> loading,
			Collection<? extends ItemListRecord<ValueRecord>> cs) {
		super(loading, cs, (byte) 0);
	}


}
