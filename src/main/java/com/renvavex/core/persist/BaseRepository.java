/*
 * Base for repositories that sit on one DatedRecordHolder. Most public methods delegate to the
 * holder, and each instance starts with its own empty VersionBundle, which subclasses reach
 * through the protected cache field. Relation code and name are produced only when the holder is a
 * ColumnRecord, via TreeJsonCodec.
 */
package com.renvavex.core.persist;

import com.renvavex.core.codec.TreeJsonCodec;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.dao.history.VersionBundle;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.u.change.ChangeRecord;
import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.DatedRecordHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseRepository {

	protected VersionBundle cache;

	private DatedRecordHolder holder;

	private final static Logger logger = LoggerFactory.getLogger(BaseRepository.class);

	/**
	 * The holder is not checked, so a null holder makes every delegating method throw
	 * NullPointerException.
	 */
	public BaseRepository(DatedRecordHolder holder) {
		this.cache = new VersionBundle();
		this.holder = holder;
	}

	public final boolean isValid() {
		return holder.isValid();
	}

	/**
	 * @return 记录码
	 */
	public final String getRecordCode() {
		return holder.getRecordCode();
	}

	public final String getModelCode() {
		return holder.getModelCode();
	}

	/**
	 * Reports the holder's isEnabled result as the deleted state. In the same way, isNew reports
	 * isDirty, commit calls reset, and markFlushed sets the holder's flag to true.
	 */
	public final boolean isDeleted() {
		return holder.isEnabled();
	}

	public final boolean isNew() {
		return holder.isDirty();
	}

	public final VersionBundle getCache() {
		return cache;
	}

	public final void commit() {
		holder.reset();
	}

	public final void markFlushed() {
		holder.setFlag(true);
	}

	public final String getRelationCode() {
		// Any other holder type yields null.
		if (holder instanceof ColumnRecord) {
			return TreeJsonCodec.encodeView((ColumnRecord) holder);
		} else {
			return null;
		}
	}

	public final String getRelationName() {
		if (holder instanceof ColumnRecord) {
			return TreeJsonCodec.encodeOptionalView((ColumnRecord) holder);
		} else {
			return null;
		}
	}

	protected static BinaryData toInfo(BinaryAttribute binaryAttribute) {
		// A null value produces no BinaryData. Otherwise the MD5 becomes the name and the type
		// index map becomes the data.
		if (binaryAttribute.getValue() == null) {
			return null;
		}
		BinaryData binaryInfoVO = new BinaryData();
		binaryInfoVO.setName(binaryAttribute.getMd5());
		binaryInfoVO.setData(binaryAttribute.getTypeIndexMap());
		return binaryInfoVO;
	}

	private static BinaryData toInfoWith(BinaryAttribute binaryAttribute, ChangeRecord record) {
		if (binaryAttribute.getValue() == null) {
			return null;
		}
		Attribute2 attribute2 = record.getItem(binaryAttribute.getCode());
		BinaryData binaryInfoVO = new BinaryData();
		binaryInfoVO.setName(attribute2.getTypeName());
		binaryInfoVO.setData(binaryAttribute.getTypeIndexMap());
		return binaryInfoVO;
	}

}
