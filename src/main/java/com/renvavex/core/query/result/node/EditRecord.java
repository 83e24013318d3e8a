/*
 * Edits a tree of one root LeafProRecord and its child records, remembering detached children and
 * a one-time edit timestamp. Callers set the timestamp with setTimestamp or reset, then call
 * getChangedRowSetList. It stamps edit and create time attributes, collects change sets from the
 * root, the children and the detached records, and adds an UPDATE of the edit-time group to the
 * root's set. It then adds a ValueAttribute to every record. getRowSetList returns the current row
 * caches without any change tracking.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.attribute2.BaseChangeRecord;
import com.renvavex.core.attribute2.ChangeRecord;
import com.renvavex.core.attribute2.ValueAttribute;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.convert.ModelFactory;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.exception.CoreDataException;
import com.renvavex.core.metadata.action.ChangeAction;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.RecordBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditRecord extends ContainerNode implements ColumnRecord {

	/**
	 * Set only by setFlag, whatever its argument; read by isEnabled.
	 */
	private boolean edited = false;

	/**
	 * True for newly built records and false for loaded ones. It is returned by isDirty and
	 * decides whether a create-time attribute is added.
	 */
	private boolean changeTracked = false;

	/**
	 * Detached children keyed by record code; re-adding a record with that code removes its entry.
	 */
	private Map<String, LeafProRecord> changedRecords;

	/**
	 * The edit-time value read when a loaded record is built; returned by getUpdatedAt.
	 */
	private Date createTime;

	/**
	 * Can be assigned only once, by setTimestamp or reset.
	 */
	private Date editTime;

	private MetadataFacade sqlHelper = MetadataFacade.newFacade();

	private static Logger logger = LoggerFactory.getLogger(EditRecord.class);

	private EditRecord(String modelCode) {
		super(createLeafProRecord(modelCode, null), null);
		changeTracked = true;
		if (changedRecords == null) {
			changedRecords = new HashMap<>();
		}
	}

	public EditRecord(String modelCode, String recordCode) {
		// The given record code is kept only if UidManager.isGood accepts it; otherwise a fresh
		// UID is made for the model code.
		super(new LeafProRecord(modelCode, UidManager.isGood(recordCode) ? recordCode : UidManager.getUID(modelCode)), null);
		changeTracked = true;
		if (changedRecords == null) {
			changedRecords = new HashMap<>();
		}
	}

	private static LeafProRecord createLeafProRecord(String modelCode, String recordCode) {
		if (recordCode == null) {
			return new LeafProRecord(modelCode, UidManager.getUID(modelCode));
		}
		return new LeafProRecord(modelCode, recordCode);
	}

	/**
	 * Builds a loaded record, which must carry an edit-time attribute or a CoreDataException is
	 * thrown.
	 */
	public EditRecord(LeafProRecord rootNode, Collection<LeafProRecord> children) {
		super(rootNode, (Collection) children, true);
		if (changedRecords == null) {
			changedRecords = new HashMap<>();
		}
		ValueRecord editTimeV = getItem(ColumnNames.editTimeName(getModelCode()));
		if (editTimeV == null) {
			throw new CoreDataException(new StringBuilder("Not found edit time attribute of ").append(getModelCode()).toString());
		}
		createTime = (Date) editTimeV.getTypedValue(AttributeValueType.TIMESTAMP);
	}

	@Override
	public final Date getTimestamp() {
		return editTime;
	}

	@Override
	public final void setTimestamp(Date updatedAt) {
		// A second assignment throws, including after reset has filled in the current time.
		if (this.editTime != null) {
			throw new RuntimeException("不允许重复设置 editTime");
		}
		this.editTime = updatedAt;
	}

	@Override
	public final boolean isEnabled() {
		return edited;
	}

	@Override
	public final void reset() {
		// Fills in the current time only when no timestamp is set yet.
		if (editTime == null) {
			editTime = SystemDateTimeManager.currentDateTime();
		}
	}

	@Override
	public final void setFlag(boolean isValid) {
		edited = true;
	}

	@Override
	public final void addRecord(RecordBase<ValueRecord> relation) {
		if (relation == null) {
			return;
		}
		// Records that are not LeafProRecord are converted by ModelFactory.createRecordFrom.
		// Either way, any pending detached entry with the same code is dropped.
		if (relation instanceof LeafProRecord) {
			super.addRecord(relation);
		} else {
			super.addRecord(ModelFactory.createRecordFrom(relation));
		}
		if (changedRecords != null) {
			changedRecords.remove(relation.getRecordCode());
		}
	}

	@Override
	public final RecordBase<ValueRecord> detachRecord(String recordCode) {
		// The detached child is closed and kept so that its changes are still collected later.
		LeafProRecord r = (LeafProRecord) super.detachRecord(recordCode);
		if (r != null) {
			r.close();
			if (changedRecords == null) {
				changedRecords = new HashMap<>();
			}
			changedRecords.put(recordCode, r);
		}
		return r;
	}

	@Override
	public final List<ModelRecordCache> getChangedRowSetList() {
		// The timestamp must be set first, by setTimestamp or reset; isValid shares this
		// precondition.
		if (editTime == null) {
			throw new RuntimeException("调用方法getChangedRowSetList，前请先设置 editTime");
		}
		int i = 0;
		List<ModelRecordCache> cacheList = new ArrayList<>();
		// The edit-time attribute is added on every call, and the create-time attribute only for
		// new records.
		addItem(AttributeConverter.createByType(ColumnNames.editTimeName(getModelCode()), this.editTime));
		if (changeTracked) {
			addItem(AttributeConverter.createByType(ColumnNames.createTimeName(getModelCode()), this.editTime));
		}
		// i is the next insert position, so the order is root, then children, then detached
		// records. For example, a changed root and two changed children land at 0, 1 and 2.
		ModelRecordCache rowSet = ((LeafProRecord) (super.rootNode)).collectChanges(editTime);
		if (rowSet != null) {
			i++;
			cacheList.add(0, rowSet);
		}
		LeafProRecord rn;
		ModelRecordCache changed;
		for (RecordBase r : super.childrenByCode.values()) {
			rn = (LeafProRecord) r;
			changed = rn.collectChanges(editTime);
			if (changed != null) {
				cacheList.add(i++, changed);
			}
		}
		for (LeafProRecord r : changedRecords.values()) {
			changed = r.collectChanges(editTime);
			if (changed != null) {
				cacheList.add(i++, changed);
			}
		}
		// When anything changed, the root's row set gets an UPDATE record for the edit-time group.
		// An empty root row set is created at index 0 if the root had no changes, and an existing
		// record for that group is reused.
		if (!cacheList.isEmpty()) {// 更新属性editTime
			String modelCode = ColumnNames.editTimeName(getModelCode());
			Object value = this.editTime;
			if (rowSet == null) {
				rowSet = new ModelRecordCache(super.getRecordCode());
				cacheList.add(0, rowSet);
			}
			ChangeItem addr = rowSet.getAttribute(sqlHelper.getGroupName(modelCode));
			BaseChangeRecord record;
			if (addr == null) {
				record = new BaseChangeRecord(sqlHelper.getGroupName(modelCode), super.getRecordCode());
				rowSet.addAttribute(new ChangeRecord(record, ChangeAction.UPDATE));
			} else {
				record = (BaseChangeRecord) addr.getRecord();
			}
			record.addItem(new AttributeCell(modelCode, value));
		}
		// Every record in every row set gets a ValueAttribute built from that record's code and
		// this node's record code.
		for (ModelRecordCache rs : cacheList) {
			rs.getAllAttributes().forEach(a -> {
				BaseChangeRecord record = (BaseChangeRecord) a.getRecord();
				record.addItem(new ValueAttribute(record.getRecordCode(), getRecordCode()));
			});
		}
		return cacheList;
	}

	/**
	 * Repeats the edit-time block of getChangedRowSetList for a given code and date. A newly
	 * created row set reaches the caller only through cacheList.
	 */
	private void addChange(List<ModelRecordCache> cacheList, ModelRecordCache rowSet, final String modelCode, Date value) {
		if (rowSet == null) {
			rowSet = new ModelRecordCache(super.getRecordCode());
			cacheList.add(0, rowSet);
		}
		ChangeItem addr = rowSet.getAttribute(sqlHelper.getGroupName(modelCode));
		BaseChangeRecord record;
		if (addr == null) {
			record = new BaseChangeRecord(sqlHelper.getGroupName(modelCode), super.getRecordCode());
			rowSet.addAttribute(new ChangeRecord(record, ChangeAction.UPDATE));
		} else {
			record = (BaseChangeRecord) addr.getRecord();
		}
		record.addItem(new AttributeCell(modelCode, value));
	}

	/**
	 * Root first, then each child's current row cache, unfiltered; no timestamp is needed.
	 */
	@Override
	public final List<ModelRecordCache> getRowSetList() {
		List<ModelRecordCache> cacheList = new ArrayList<>();
		int i = 0;
		LeafProRecord rn = (LeafProRecord) super.rootNode;
		ModelRecordCache rowSet = rn.getRowCache();
		cacheList.add(i++, rowSet);
		for (RecordBase r : super.childrenByCode.values()) {
			rn = (LeafProRecord) r;
			rowSet = rn.getRowCache();
			cacheList.add(i++, rowSet);
		}
		return cacheList;
	}

	@Override
	public final boolean isDirty() {
		return changeTracked;
	}

	private static ItemListRecord<ValueRecord> lookupRecord(String modelCode) {
		return ModelFactory.createRecordNode(modelCode);
	}

	@Override
	public final boolean isValid() {
		// Runs getChangedRowSetList, so it needs the timestamp set and adds the time attributes as
		// a side effect.
		if (this.getChangedRowSetList().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * 更新数据的生效时间
	 * 
	 */
	@Override
	public final Date getUpdatedAt() {
		return this.createTime;
	}

	@Override
	protected final ItemListRecord createContainer(String modelCode, String recordCode) {
		return createLeafProRecord(modelCode, recordCode);
	}
}
