/*
 * Wraps existing Attribute2 cells as ValueRecord objects and rebuilds chain and multi-value
 * attributes from the cells of a ChangeRecord. The chain builders take the level column names from
 * MetadataFacade using the source's code and look up each one in the record. The list builder
 * collects the multi-enum column cell from each change item.
 */
package com.renvavex.core.convert;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.u.change.ChangeRecord;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.attribute.ChainAttribute;
import com.renvavex.core.attribute.MultiValueAttribute;
import com.renvavex.core.attribute.RecognitionValue;
import com.renvavex.core.attribute.ResolvedChainAttribute;
import com.renvavex.core.attribute.ValueWrapper;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通过Attribute或AttributeValue构建Attribute
 */
public final class AttributeTrees {

    public static ValueRecord wrapAttribute(Attribute2 source) {
        return new ValueWrapper(source);
    }

    /**
     * 将source包装为引用类型的Attribute
     */
    public static ValueRecord wrapValue(Attribute2 source) {
        return new RecognitionValue((source));
    }

    /**
     * 以source为首项，结合record中各级枚举列的值构建级联属性
     */
    public static ValueRecord buildChildAttributes(Attribute2 source, ChangeRecord record) {
        String name = source.getCode();
        List<Attribute2> items = new ArrayList<>();
        items.add(source);
        MetadataFacade metaService = MetadataFacade.newFacade();
        // Every enum code name, including the first, is looked up in the record and appended after
        // source. A missing column is appended as whatever getItem returns. This differs from
        // AttributeConverter.createCascadeEnum, which skips the first name.
        metaService.getEnumCodes(name).forEach((item) -> {
            Attribute2 subValue = record.getItem(item);
            items.add(subValue);
        });
        return new ChainAttribute(name, items);
    }

    /**
     * 结合record中各级上级列的值构建引用类型的级联属性
     */
    public static ValueRecord buildChildren(Attribute2 source, ChangeRecord record) {
        String name = source.getCode();
        List<Attribute2> items = new ArrayList<>();
        MetadataFacade metaService = MetadataFacade.newFacade();
        // Unlike buildChildAttributes, source itself is not added. The chain holds only the
        // record's cells for each parent name, in metadata order.
        List<String> parents = metaService.getParentNames(name);
        parents.forEach((item) -> {
            Attribute2 subValue = record.getItem(item);
            items.add(subValue);
        });
        return new ResolvedChainAttribute(name, items);
    }

    /**
     * 从变更项中取出多选列的值合并为多值属性，如匹配行不存在，则抛出异常
     */
    public static ValueRecord buildAttributeList(String name, Collection<ChangeItem> mineItems) {
        List<Attribute2> newItems = new ArrayList();
        String multiItemName = ColumnNames.multiEnumName(name);
        // Null or empty input gives an empty multi-value attribute.
        if (mineItems == null || mineItems.isEmpty()) {
            return new MultiValueAttribute(name, newItems);
        }
        for (ChangeItem item : mineItems) {
            ChangeRecord record = item.getRecord();
            Attribute2 source = record.getItem(multiItemName);
            if (source == null) {
                throw new RuntimeException("MEDBAttribute构建失败，name与row不匹配");
            }
            // Items are processed in iteration order. A clean item appends its cell, and a dirty
            // item removes one equal cell already collected, so a dirty item seen before its clean
            // match removes nothing.
            if (item.isDirty()) {
                newItems.remove(source);
            } else {
                newItems.add(source);
            }
        }
        return new MultiValueAttribute(name, newItems);
    }


}
