/*
 * Holds HandleRecord attributes for a root record and its children, plus one access mode for the
 * root and another per record code. toRecordNode and findRecord convert to the source types by
 * copying items into new RecordImpl and SerializableLeaf objects, so edits to those results do not
 * reach this tree. The root always comes from createContainer, because the only constructor takes
 * the copying path.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.query.result.HandleContainer;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.attribute.RefTypedAttribute;
import com.renvavex.core.source.AttributeRecord;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class RootTree
	extends AbstractNodeContainer<HandleRecord>
	implements HandleContainer {

	@Override
	protected final ItemListRecord<HandleRecord> createContainer(String root,
			String path) {
		// A null path is replaced by UidManager.getUID(root), since EntryLeaf rejects a null
		// record code.
		if (path == null) {
			path = UidManager.getUID(root);
		}
		return new EntryLeaf(root, path);
	}

	/**
	 * Key attributes are writable, while the "abp0001" attribute from createDefaultAttribute is
	 * read-only.
	 */
	@Override
	protected final HandleRecord createAttribute(String modelCode, String code) {
		return new RefTypedAttribute(ColumnNames.primaryKeyName(modelCode), code, AccessMode.WRITE);
	}

	private static HandleRecord createKeyAttribute(String modelCode, String code) {
		return new RefTypedAttribute(ColumnNames.primaryKeyName(modelCode), code, AccessMode.WRITE);
	}

	@Override
	protected final HandleRecord createDefaultAttribute() {
		return new RefTypedAttribute("abp0001", this.getRecordCode(), AccessMode.READ);
	}

	private HandleRecord createReadAttribute() {
		return new RefTypedAttribute("abp0001", this.getRecordCode(), AccessMode.READ);
	}

	/**
	 * Null until setHandle is called.
	 */
	private AccessMode rootInfo;
	/**
	 * Replaced wholesale by putHandles, which stores the caller's map rather than copying it;
	 * findHandle returns null for codes not in it.
	 */
	private Map<String, AccessMode> infoByCode = new HashMap<>();

	public RootTree(
			ItemListRecord<HandleRecord> loading,
			Collection<? extends ItemListRecord<HandleRecord>> cs) {
		super(loading, cs, (byte) 0);
	}

	@Override
	public final com.renvavex.core.source.RecordNode toRecordNode() {
		RecordImpl result = new RecordImpl(this.getModelCode(), this.getRecordCode());
		this.getItems().forEach(item -> {
			result.addAttribute(item);
		});
		this.getChildren().forEach(child ->
			result.addRecord(toAttributeRecord(child)));
		return result;
	}

	/**
	 * Returns null for a null child, so findRecord yields null for unknown codes; the
	 * SerializableLeaf constructor throws if the child's codes are null or rejected by UidManager.
	 */
	private static AttributeRecord toAttributeRecord(RecordBase<HandleRecord> child) {
		if (child == null) return null;
		SerializableLeaf record = new SerializableLeaf(child.getModelCode(), child.getRecordCode());
		child.getItems().forEach(item -> record.addItem(item));
		return record;
	}

	@Override
	public final AccessMode getHandle() {
		return this.rootInfo;
	}

	@Override
	public final AccessMode findHandle(String code) {
		return this.infoByCode.get(code);
	}

	@Override
	public final void setHandle(AccessMode info) {
		this.rootInfo = info;
	}

	@Override
	public final AttributeRecord findRecord(String code) {
		return toAttributeRecord(this.getRelatedRecord(code));
	}

	@Override
	public final void putHandles(Map<String, AccessMode> infos) {
		this.infoByCode = infos;
	}

}
