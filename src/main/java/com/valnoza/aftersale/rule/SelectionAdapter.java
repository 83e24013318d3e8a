/*
 * Carries out attribute operations directly on one AttributeRecord, which is either passed in,
 * cast from a RecordNode, or produced by RecordConverter from a DatedRecordHolder or a RecordSet.
 * Single entities are checked against multi-select enum codes before they are added, while batches
 * are added without that check. Relation updates adjust an id-collection attribute and create it
 * on first use.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.IdCollectionRecord;
import com.renvavex.core.query.result.RecordUtils;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.u.e.factory.RecordConverter;
import com.renvavex.core.attribute.BaseValue;
import com.renvavex.core.relation.manager.AttributeOperations;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.RecordSet;

import java.util.Collection;

/**
 * 基于Attribute格式的适配器.
 */
public class SelectionAdapter implements AttributeOperations {
    //属性值容器对象
    private AttributeRecord target;

    /**
     * 构造.
     */
    public SelectionAdapter() {
    }

    /**
     * 构造.
     */
    public SelectionAdapter(AttributeRecord target) {
        this.target = target;
    }

    /**
     * 构造.
     */
    public SelectionAdapter(RecordNode record) {
        // The cast throws ClassCastException when the node is not an AttributeRecord.
        this.target = (AttributeRecord) record;
    }

    /**
     * 构造.
     */
    private SelectionAdapter(RecordSet<ValueRecord> relations) {
        target = RecordConverter.convert(relations, null);
    }

    /**
     * 构造.
     */
    public SelectionAdapter(DatedRecordHolder recordHolder) {
        // Conversion takes the holder's enabled flag as its second argument, where the RecordSet
        // constructor passes null.
        target = RecordConverter.convert(recordHolder, recordHolder.isEnabled());
    }


    /**
     * 添加属性值对象.
     */
    @Override
    public void addEntity(Attribute2 entity) {
        //1.多选枚举不允许使用此方法
        boolean isMulti = MetadataFacade.newFacade().isMultiEnumItemCode(entity.getName());
        if (isMulti) {
            throw new CoreException("多选枚举不走此法");
        }

        //2.基于attribute格式的处理
        target.addAttribute(entity);
    }

    /**
     * 清空指定属性.
     */
    @Override
    public void clearRecord(String recordCode) {
        target.detachRecord(recordCode);
    }

    /**
     * 批量添加属性值.
     */
    @Override
    public void addEntities(RecordBase<Attribute2> bizAttributes) {
        target.addRecord(bizAttributes);
    }

    /**
     * 获取外键、属性的集合.
     */
    @Override
    public AttributeRecord getRecordList() {
        return target;
    }

    /**
     * 增减外键关联的ID, 不存在时先创建.
     */
    @Override
    public void updateRelations(String key, Collection<Long> addedIds, Collection<Long> removedIds) {
        // The cast assumes any existing attribute under key implements IdCollectionRecord.
        IdCollectionRecord current = (IdCollectionRecord)target.getAttribute(key);
        //之前不存在任何外键的情况
        if (current == null) {
            // A BaseValue is created and registered before any update, so the first call on a key
            // leaves an attribute in place even when both id collections are empty.
            current = new BaseValue(key);
            target.addAttribute(current);
        }

        //更新要增减的值.
        current.addIds(addedIds);
        current.removeIds(removedIds);
    }

    /**
     * 添加属性.
     */
    @Override
    public void addAttribute(FGAttribute attr) {
        if (attr == null) {
            return;
        }

        // Each attribute is converted by RecordUtils.toValueRecord and then goes through the
        // multi-enum check in addEntity.
        addEntity(RecordUtils.toValueRecord(attr));
    }

    /**
     * 批量添加属性.
     */
    @Override
    public void addAttributes(Collection<FGAttribute> attrs) {
        if (attrs == null) {
            return;
        }

        // A multi-select enum throws partway through, leaving the earlier attributes added.
        for (FGAttribute attr : attrs) {
            addAttribute(attr);
        }
    }
}
