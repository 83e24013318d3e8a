/*
 * Declares edits on an attribute record: adding attributes singly or in bulk, clearing one
 * attribute by code, updating the id sets of multi-select enum attributes, and returning the
 * edited record.
 */
package com.renvavex.core.relation.manager;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;

public interface AttributeOperations {


	/**
	 * 更新多选枚举关系，普通属性不可使用
	 */
	void updateRelations(String code, Collection<Long> addIds, Collection<Long> removeIds);

	void addEntity(Attribute2 entity);

	void addAttribute(FGAttribute attribute);


	void addAttributes(final Collection<FGAttribute> attrs);


	void clearRecord(final String attributeCode);


	/**
	 * 增量属性
	 */
    void addEntities(RecordBase<Attribute2> tAttributeSet);


	AttributeRecord getRecordList();

}
