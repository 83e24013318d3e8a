/*
 * Writes every change to two views of one DatedRecordHolder: the holder itself, in model-attribute
 * form through AttributeConverter, and a SelectionAdapter built from the same holder, in attribute
 * form. Each mutating method updates both views. getRecordList answers from the SelectionAdapter,
 * while getHostView returns the holder. addEntity refuses multi-select enum items, and
 * updateRelations merges the holder's existing related ids with the added and removed sets.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.CompositeRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.RecordUtils;
import com.renvavex.core.relation.manager.RelationView;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;
import java.util.HashSet;

/**
 * 转换器.
 */
public class DelegatingAdapter implements RelationView {
    private DatedRecordHolder target;
    /**
     * Built from the same holder in the constructor; attribute-list reads come from here, not from
     * target.
     */
    private SelectionAdapter anotherView;//形成的是另一种表象

    /**
     * 构造.
     */
    public DelegatingAdapter() {
    }

    /**
     * 构造.
     */
    public DelegatingAdapter(DatedRecordHolder dataRecordHolder) {
        this.target = dataRecordHolder;
        anotherView = new SelectionAdapter(dataRecordHolder);
    }

    /**
     * 添加属性值对象.
     */
    @Override
    public void addEntity(Attribute2 entity) {
        //1.多选枚举不允许使用此方法
        boolean isMulti = MetadataFacade.newFacade().isMultiEnumItemCode(entity.getName());
        // Checked before either view is written, so a rejected entity leaves both unchanged.
        if (isMulti) {
            throw new CoreException("多选枚举不走此法");
        }

        //2.基于attribute格式的处理
        target.addItem(AttributeConverter.toAttribute(entity));
        // The holder is written first; the adapter repeats the multi-enum check, which passes
        // because it already passed above.
        anotherView.addEntity(entity);
    }

    /**
     * 清空指定属性.
     */
    @Override
    public void clearRecord(String recordCode) {
        anotherView.clearRecord(recordCode);
        target.detachRecord(recordCode);//清空属性
    }

    /**
     * 多词条.
     */
    @Override
    public void addEntities(RecordBase<Attribute2> bizAttributes) {
        // Unlike addEntity, this batch path makes no multi-select enum check.
        anotherView.addEntities(bizAttributes);
        //多词条
        target.addRecord(AttributeConverter.buildModelAttributes(bizAttributes));
    }

    /**
     * 获取外键、属性的集合.
     */
    @Override
    public AttributeRecord getRecordList() {
        return anotherView.getRecordList();
    }

    /**
     * 获取嫁接的另一端的容器.
     */
    @Override
    public DatedRecordHolder getHostView() {
        return target;
    }

    /**
     * 更新关系.
     */
    @Override
    public void updateRelations(String recordCode, Collection<Long> addedIds, Collection<Long> removedIds) {
        // The adapter applies the delta on its side, and the holder side then rebuilds the full id
        // set and replaces its item.
        anotherView.updateRelations(recordCode, addedIds, removedIds);

        // The cast assumes any existing item under recordCode is a CompositeRecord; any other type
        // throws ClassCastException.
        CompositeRecord list = (CompositeRecord)target.getItem(recordCode);
        Collection<Long> set = new HashSet<>();
        //之前存在外键的情况
        if (list != null) {
            // Worked case: existing ids {1,2,3}, removed {2} and added {4} give {1,3,4}. Removals
            // apply only when ids already exist, and additions come after them, so an id in both
            // collections ends up present.
            set.addAll(list.getRelatedIds());
            if (removedIds != null) {
                set.removeAll(removedIds);
            }
        }

        //可以处理addIds为空的问题
        if (addedIds != null) {
            set.addAll(addedIds);
        }

        //Host端进行初始化
        target.addItem(AttributeConverter.createLongList(recordCode, set));
    }

    /**
     * 添加属性.
     */
    @Override
    public void addAttribute(FGAttribute attr) {
        // A null attribute is skipped silently rather than rejected.
        if (attr == null) {
            return;
        }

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

        // Each attribute passes through addEntity, so a multi-select enum throws partway and
        // leaves the earlier attributes applied.
        for (FGAttribute attr : attrs) {
            addAttribute(attr);
        }
    }
}
