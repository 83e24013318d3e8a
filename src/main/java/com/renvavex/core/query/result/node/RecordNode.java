package com.renvavex.core.query.result.node;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.source.Attribute2;

import java.util.Collection;

/**
 * <p>基础记录的节点，也可以说是记录的容器</p>
 *
 */
@Deprecated
public abstract class RecordNode extends AbstractNodeContainer<Attribute2> implements FGRecord {

	public RecordNode() {
		super();
	}

	/**
	 * The byte-marker constructor copies the root's attributes into a new container instead of
	 * keeping the given root.
	 */
	private RecordNode(ItemListRecord<Attribute2> rootNode, Collection<? extends ItemListRecord<Attribute2>> items) {
		super(rootNode, items, (byte) 0);
	}

	@Override
	public FGAttribute getAttribute(String code) {
		// Goes through getItem, so the name is lower-cased and "abp0001" is generated rather
		// than read.
		return this.getItem(code);
	}

}
