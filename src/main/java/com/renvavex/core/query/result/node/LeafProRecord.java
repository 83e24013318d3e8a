/*
 * Wraps a leaf record of value attributes and a ModelRecordCache of per-table change records,
 * turning each added attribute into pending table changes. addItem routes through addAttribute,
 * which stores the attribute on the leaf, finds its table through MetadataFacade and merges it
 * into the cache. Simple attributes go into one table node, and composite attributes become one
 * row per item. collectChanges then stamps edit and create times, gathers the parents of cached
 * entries that hold items, and, for non-nullable models, adds a summary change carrying edit time
 * and primary key. close calls getUpdateAction on every cached entry and sets the closed flag.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.metadata.action.ChangeAction;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.attribute2.BaseChangeRecord;
import com.renvavex.core.attribute2.ChangeRecord;
import com.renvavex.core.attribute2.ChangeSet;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.query.result.CompositeRecord;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.ItemsHolder;
import com.renvavex.core.query.result.SourceProvider;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.attribute.KeyedAttribute;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordTree;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeafProRecord implements ItemListRecord {

	private static final Logger log = LoggerFactory.getLogger(LeafProRecord.class);

	/**
	 * Set by close; read only by isClosed.
	 */
	private boolean closed = false;

	/** 元数据 */
	private MetadataFacade tableMeta = MetadataFacade.newFacade();

	/** 原始行记录 */
	private ItemListRecord<ValueRecord> leafRecord;

	/** 记录缓存池 */
	private ModelRecordCache rowCache;

	/**
	 * Builds a fresh SimpleLeaf and an empty cache keyed by the same record code.
	 */
	public LeafProRecord(String modelCode, String recordCode) {
		this.leafRecord = new SimpleLeaf(modelCode, recordCode);
		this.rowCache = new ModelRecordCache(recordCode);
	}

	/**
	 * A null leaf is rejected, and a null cache is replaced by a new one keyed by the leaf's
	 * record code, so rowCache is non-null after either constructor.
	 */
	public LeafProRecord(ItemListRecord<ValueRecord> leafRecord, ModelRecordCache rowCache) {
		if (leafRecord == null) {
			throw new RuntimeException("参数 ILeafRecord 为不能NULL");
		}
		this.leafRecord = leafRecord;
		if (rowCache == null) {
			this.rowCache = new ModelRecordCache(leafRecord.getRecordCode());
		} else {
			this.rowCache = rowCache;
		}
	}

	/** 添加属性 */
	private void addAttribute(ValueRecord attribute) {
		// Null attributes are ignored silently.
		if (attribute == null) {
			return;
		}
		// 禁止插入主键
		if (attribute.getName().endsWith(MetaItemCode.PRIMARY_KEY.getCode())) {
			// Names ending with the primary-key item code are refused before they reach the leaf
			// or the cache, so a key cannot be set as a plain attribute.
			log.warn("Inserting key attribute is not allowed.{}", attribute.getName());
			return;
		}
		// 缓存属性
		this.leafRecord.addItem(attribute);
		// 缓存、合并attribute
		final String tableName;
		// The attribute is already on the leaf at this point, so an attribute with an unknown
		// table stays readable through getItem even though no change is cached for it.
		if ((tableName = this.tableMeta.getGroupName(attribute.getName())) == null) {
			if (log.isInfoEnabled()) {
				log.info("The attribute {} cannot find the table it belongs to", attribute.getName());
			}
			return;
		}
		// Composite attributes are merged row by row. First the model codes of rows already cached
		// under each item's type name are collected, then stale rows get getUpdateAction, and
		// finally each item either becomes a new row record or, if already cached, has
		// getInsertAction called.
		if (attribute instanceof CompositeRecord) {
			final Collection<Attribute2> attrs = ((ItemsHolder) attribute).getItems();

			final Collection<String> newCodes = new HashSet<String>();
			for (final Attribute2 att : attrs) {
				final ChangeItem attCache;
				if ((attCache = this.rowCache.getAttributeByPair(tableName, att.getTypeName())) != null
						&& attCache.getRecord() != null) {
					newCodes.add(attCache.getRecord().getModelCode());
				}
			}
			// Keyed attributes find stale rows through the child ids of their element keys, each
			// looked up as a string key in the table. Other composites treat every cached group
			// row whose code is not in newCodes as stale.
			if (attribute instanceof KeyedAttribute) {
				final Collection<Long> keys = this.tableMeta.getChildIds(((KeyedAttribute) attribute).getElementKeys());
				for (final Long key : keys) {
					final ChangeItem attCache;
					if ((attCache = this.rowCache.getAttributeByPair(tableName, String.valueOf(key))) != null) {
						attCache.getUpdateAction();
					}
				}
			} else {
				final Collection<String> rowCodes;
				if ((rowCodes = this.rowCache.getGroupCodes(tableName)) != null) {
					rowCodes.forEach(rowCode -> {
						// 不在新属性中的行
						if (!newCodes.contains(rowCode)) {
							this.rowCache.getAliasAttribute(rowCode).getUpdateAction();
						}
					});
				}
			}
			// Each item missing from the cache gets its own ChangeSet holding just that item,
			// wrapped in a ChangeRecord.
			for (final Attribute2 att : attrs) {
				final ChangeItem attCache;
				if ((attCache = this.rowCache.getAttributeByPair(tableName, att.getTypeName())) == null) {
					// 加入不存在属性
					final ChangeSet node = newTableNode(tableName);
					node.addItem(att);
					final ChangeRecord record = new ChangeRecord(node);
					this.rowCache.addAttribute(record);
				} else {
					// 已存在的属性
					attCache.getInsertAction();
				}
			}

		} else {
			// Simple attributes share one table-level node: the cached one if present, otherwise a
			// new node that is registered in the cache first and filled afterwards.
			final ChangeSet node;
			final ChangeItem attCache;
			if ((attCache = this.rowCache.getAttribute(tableName)) == null) {
				node = newTableNode(tableName);
				final ChangeRecord change = new ChangeRecord(node);
				this.rowCache.addAttribute(change);
			} else {
				node = (ChangeSet) attCache.getRecord();
			}
			// A SourceProvider contributes its single source item and an ItemsHolder all its
			// items; any other type adds nothing to the node.
			if (attribute instanceof SourceProvider) {
				node.addItem(((SourceProvider) attribute).getSource());
			} else if (attribute instanceof ItemsHolder) {
				node.addItems(((ItemsHolder) attribute).getItems());
			}
		}

	}

	/** 创建表节点 */
	private ChangeSet newTableNode(String tableName) {
		ChangeSet node;
		// Enum-item tables get a fresh UID, generated from the table's item tip, as record code;
		// other tables reuse this record's code.
		if (this.tableMeta.hasEnumItem(tableName)) {
			node = new ChangeSet(tableName, UidManager.getUID(this.tableMeta.getItemTip(tableName)));
		} else {
			node = new ChangeSet(tableName, getRecordCode());
		}
		return node;
	}

	/** 收集变更 */
	public final ModelRecordCache collectChanges(Date editTime) {
		// 加入编辑日期
		addAttribute(
				AttributeConverter.createByType(ColumnNames.editTimeName(getModelCode()), editTime));
		// 加入创建日期(如果没有的话）
		final String createTimeName = ColumnNames.createTimeName(getModelCode());
		// Edit time is always written, but create time only when the leaf has no attribute of that
		// name yet, so it is set once and takes the same editTime value.
		if (findAttribute(createTimeName) == null) {
			addAttribute(
					AttributeConverter.createByType(createTimeName, editTime));
		}

		// The result is a separate cache; rowCache itself is not emptied here.
		final ModelRecordCache changes = new ModelRecordCache(getRecordCode());
		final boolean nullable = this.tableMeta.isItemNullable(getModelCode());

		rowCache.getAllAttributes().forEach(att -> {
			final ChangeItem parent;
			// Only parents holding at least one item are collected. For enum-item parents, the edit
			// time and key value are written into the parent record before it is added.
			if ((parent = att.getParent()) != null
					&& !parent.getRecord().getItems().isEmpty()) {
				if (this.tableMeta.hasEnumItem(parent.getRecord().getRecordCode())) {
					// 写入编辑时间和主键值
					applyKeyValues(parent, att.getRecord().getModelCode(), editTime);
				}
				changes.addAttribute(parent);
			}
		});

		// Returning null, not an empty cache, signals that nothing changed.
		if (changes.getAllAttributes().isEmpty()) {
			return null;
		}
		// 添加主键attribute
		if (!nullable) {
			// Non-nullable models also need a summary change that carries the primary key.
			addPrimaryChange(changes, editTime);
		}

		return changes;
	}

	/**
	 * 当属性 不 可空时，必须加上主键
	 */
	private void addPrimaryChange(ModelRecordCache changes, Date editTime) {
		// Skipped when changes already holds an entry for the edit-time column's table. Otherwise
		// the summary record for that table carries the edit time and the primary key, whose value
		// is the type name of the key item in rowCache's record for that table; a missing key item
		// throws. The change's action is INSERT when rowCache has no entry for the table, else the
		// cached entry's delete action.
		final String editTimeName;
		final ChangeItem attCache;
		if ((attCache = changes.getAttribute(
				this.tableMeta.getGroupName(editTimeName = ColumnNames.editTimeName(getModelCode())))) == null) {
			final BaseChangeRecord summary;
			final String keyName;
			final Attribute2 keyAttribute;
			final ChangeRecord change;
			summary = new BaseChangeRecord(this.tableMeta.getGroupName(editTimeName), getRecordCode());
			summary.addItem(new AttributeCell(editTimeName, editTime));
			if ((keyAttribute = this.rowCache
					.getAttribute(this.tableMeta.getGroupName(editTimeName))
					.getRecord()
					.getItem(keyName = ColumnNames.primaryKeyName(getModelCode()))) == null) {
				throw new RuntimeException(keyName + "没在多行属性中");
			} else {
				summary.addItem(new AttributeCell(keyName, keyAttribute.getTypeName()));
			}
			// add to cache
			final ChangeItem cache;
			if ((cache = this.rowCache.getAttribute(this.tableMeta.getGroupName(editTimeName))) == null) {
				change = new ChangeRecord(summary, ChangeAction.INSERT);
			} else {
				change = new ChangeRecord(summary, cache.getDeleteAction());
			}
			changes.addAttribute(change);
		}
	}

	/** 写入编辑时间和主键值 */
	private void applyKeyValues(ChangeItem att, String keyValue, Date editTime) {
		// Column names come from the item tip of the parent's record code. The key value is the
		// child row's model code passed in by collectChanges. The record must be a
		// BaseChangeRecord, or the cast fails.
		final String tableName = this.tableMeta.getItemTip(att.getRecord().getRecordCode());
		final String editTimeName = ColumnNames.editTimeName(tableName);
		final String keyName = ColumnNames.primaryKeyName(tableName);
		final BaseChangeRecord changeRecord = (BaseChangeRecord) att.getRecord();
		changeRecord.addItem(new AttributeCell(editTimeName, editTime));
		changeRecord.addItem(new AttributeCell(keyName, keyValue));
	}

	/** 获取本地缓存 */
	public final ModelRecordCache getRowCache() {
		return rowCache;
	}

	private ValueRecord findAttribute(String name) {
		return this.leafRecord.getItem(name);
	}

	@Override
	public final RecordTree asTree() {
		return this.leafRecord.asTree();
	}

	@Override
	public String getModelCode() {
		return this.leafRecord.getModelCode();
	}

	@Override
	public String getRecordCode() {
		return this.leafRecord.getRecordCode();
	}

	@Override
	public String toJson() {
		return this.leafRecord.toJson();
	}

	@Override
	public final void addFromSource(RecordTree row) {
		this.leafRecord.addFromSource(row);
	}

	@Override
	public final Collection<ValueRecord> getItems() {
		return this.leafRecord.getItems();
	}

	public final void close() {
		// Runs getUpdateAction on every cached entry before setting the flag.
		this.rowCache.getAllAttributes().forEach(att -> att.getUpdateAction());
		this.closed = true;
	}

	private boolean isClosed() {
		return this.closed;
	}

	@Override
	public final void addItem(BaseAttribute attribute) {
		// Throws ClassCastException for a BaseAttribute that is not a ValueRecord.
		addAttribute((ValueRecord) attribute);
	}

	@Override
	public final BaseAttribute getItem(String name) {
		return findAttribute(name);
	}

}
