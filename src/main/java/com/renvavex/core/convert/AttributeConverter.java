/*
 * Turns source attributes into ValueRecord wrappers whose concrete kind is picked from the item
 * type that MetadataFacade reports for the attribute name. toAttribute and asAttribute both pass
 * the name and inherent value to createByType, which dispatches to the file, multi-enum,
 * reference, cascade-enum, cascade-reference or default builder. buildModelAttributes and
 * toModelAttributesList apply toAttribute to every item of one or many records and collect the
 * results in SimpleLeaf nodes that carry each record's model and record code. The two cascade
 * builders read their level column names from metadata and fill one cell per level from a "->"
 * separated string.
 */
package com.renvavex.core.convert;

import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.attribute2.FileListAttribute;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.RecordUtils;
import com.renvavex.core.query.result.SourceProvider;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.attribute.ChainAttribute;
import com.renvavex.core.attribute.DelegatingAttribute;
import com.renvavex.core.attribute.FileValue;
import com.renvavex.core.attribute.KeyedAttribute;
import com.renvavex.core.attribute.MultiValueAttribute;
import com.renvavex.core.attribute.RecognitionValue;
import com.renvavex.core.attribute.ResolvedChainAttribute;
import com.renvavex.core.attribute.ValueWrapper;
import com.renvavex.core.query.result.node.SimpleLeaf;
import com.renvavex.core.query.relation.ValueHolder;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在FGAttribute与Attribute2之间转换
 */
public class AttributeConverter {
    private static Logger logger = LoggerFactory.getLogger(AttributeConverter.class);

    /**
     * 把name和value封装为Attribute，如果是多电码属性，返回MultiValueAttribute<br/>
     * reference为null时，返回null
     *
     * @param reference 要转为Attribute的对象
     * @return 转换的结果
     */
    public static ValueRecord toAttribute(Attribute2 reference) {
        // A null reference returns before createByType, so no metadata lookup is made for it.
        if (reference == null) {
            return null;
        } else {
            return createByType(reference.getName(), reference.getInherentTypeValue());
        }
    }

    /**
     * 将源属性转换为统一的Attribute{@link ValueRecord}，如果已经是attribute类型则直接返回
     *
     * @param refer 要转为Attribute的属性
     * @return 转换的结果，如果没有可用的值，返回null
     */
    public static ValueRecord asAttribute(FGAttribute refer) {
        // A value that already implements ValueRecord comes back as the same instance and is not
        // re-typed by metadata. Only other FGAttribute values are unpacked through
        // RecordUtils.toValueRecord and rebuilt.
        if (refer instanceof ValueRecord) {
            return (ValueRecord) refer;
        } else {
            Attribute2 source = RecordUtils.toValueRecord(refer);
            if (source == null) {
                return null;
            } else {
                return createByType(source.getName(), source.getInherentTypeValue());
            }
        }
    }

    /**
     * 基于EntityRecord创建AttributeNode
     */
    public static ItemListRecord<ValueRecord> buildModelAttributes(RecordBase<? extends Attribute2> entity) {
        // The leaf takes the entity's model code and record code, so it keeps the identity of the
        // source record. Items are converted and added in iteration order.
        SimpleLeaf allAttribute = new SimpleLeaf(entity.getModelCode(), entity.getRecordCode());
        entity.getItems().forEach(row -> {
            allAttribute.addItem(toAttribute(row));
        });
        return allAttribute;
    }

    /**
     * 将实体对象的所有属性转换为Attribute并返回
     *
     * @param entityList 要转换的entity
     */
    public static Collection<ItemListRecord<ValueRecord>> toModelAttributesList(Collection<RecordBase<Attribute2>> entityList) {
        // A null collection yields null, not an empty list, while an empty collection yields an
        // empty ArrayList. The output keeps the input's iteration order.
        if (entityList == null) {
            return null;
        }
        Collection<ItemListRecord<ValueRecord>> result = new ArrayList<>();
        for (RecordBase entity : entityList) {
            result.add(buildModelAttributes(entity));
        }
        return result;
    }

    /**
     * 根据字段类型创建对应的Attribute对象，类型未知时创建默认Attribute
     *
     * @param name 字段名称
     */
    public static ValueRecord createByType(String name, Object value) {
        // The item type comes from metadata for this name. A null type, or any type the switch
        // does not list, falls through to a plain ValueWrapper built by createDefaultAttribute.
        ModelType type = MetadataFacade.newFacade().getItemType(name);
        if (type != null) {
            switch (type) {
                case FILE_ITEM:
                    // File items convert the value to bytes and build companion name, suffix and
                    // size cells under column names derived from the item name, with the defaults
                    // "newfile" and "bin". Size is in kilobytes as a double, so 2048 bytes gives
                    // 2.0 and 1536 gives 1.5; null content gives 0.
                    byte[] content = (byte[]) TypeConverter.convert(value, AttributeValueType.BOLBS);
                    return createFileAttribute(name, content,
                            createDefaultAttribute(ColumnNames.fileNameName(name), "newfile"),
                            createDefaultAttribute(ColumnNames.fileSuffixName(name), "bin"),
                            createDefaultAttribute(ColumnNames.fileSizeKbName(name), content == null ? 0 : content.length / 1024.0));
                case MULTI_ENUM_ITEM:
                    // A null or empty-string value gives an empty multi-value attribute rather
                    // than null.
                    if (value == null || value.equals("")) {
                        return createEmptyList(name);
                    }

                    // A Collection is taken as Long ids without checking its element types, and a
                    // String is parsed as comma-separated ids. Any other value type raises
                    // CoreException carrying the value's text.
                    if (value instanceof Collection) {
                        return createLongList(name, (Collection<Long>) value);
                    } else if (value instanceof String) {
                        return createFromCsv(name, (String) value);
                    } else {
                        throw new CoreException(String.valueOf(value));
                    }
                case REFERENCE_ITEM:
                    // Reference items keep the raw value as the recognition code, with no type
                    // conversion.
                    return createValueAttribute(name, value);
                case CASCADE_ENUM_ITEM:
                    return createCascadeEnum(name, value);
                case CASCADE_REFERENCE_ITEM:
                    return createCascadeReference(name, value);
                default:
            }
        }
        return createDefaultAttribute(name, value);
    }

    /**
     * 创建引用类型属性。
     *
     * @param name 列名
     * @param code 引用值
     * @return Attribute对象
     */
    private static ValueRecord createValueAttribute(String name, Object code) {
        return new RecognitionValue(name, code);
    }

    /**
     * 创建默认attribute.
     *
     * @param name   字段名称
     * @param volume 字段值
     * @return Attribute对象
     */
    private static ValueWrapper createDefaultAttribute(String name, Object volume) {
        // The value is stored unchanged in an AttributeCell and wrapped in a ValueWrapper.
        // createFileAttribute casts these results to SourceProvider to get the cell back.
        AttributeCell val = new AttributeCell(name, volume);
        return new ValueWrapper(val);
    }

    /**
     * 创建多电码属性。
     *
     * @param name  多电码列名
     * @param codes id列表
     * @return 多电码对象
     */
    public static MultiValueAttribute createLongList(String name, Collection<Long> codes) {
        // Each id becomes one sub-cell named by ColumnNames.multiEnumName(name), so all sub-cells
        // share one column name and differ only by value. Duplicates and input order are kept, and
        // a null collection gives an empty list.
        Collection<com.renvavex.core.dao.model.Attribute2> values = new ArrayList<>();
        if (codes != null) {
            codes.forEach(
                    item -> {
                        AttributeCell sub = new AttributeCell(ColumnNames.multiEnumName(name), item);
                        values.add(sub);
                    });
        }
        return new MultiValueAttribute(name, values);
    }

    /**
     * 创建一个空List的Attribute
     */
    public static MultiValueAttribute createEmptyList(String name) {
        // Gives the same result as createLongList with a null or empty collection.
        Collection<com.renvavex.core.dao.model.Attribute2> values = new ArrayList<>();
        return new MultiValueAttribute(name, values);
    }

    /**
     * 创建多电码属性，无法转换为长整型的id被略过。
     *
     * @param name    多电码列名
     * @param strCode id用逗号分割的字符串
     */
    public static MultiValueAttribute createFromCsv(String name, String strCode) {
        // A null string gives null, whereas createByType maps an empty or null value to an empty
        // list before it reaches this method.
        if (strCode == null) {
            return null;
        }
        Collection<Long> result = new ArrayList<>();
        // Tokens are not trimmed before conversion, and String.split drops trailing empty tokens,
        // so "3,5," yields two tokens. For example, "3,x,5" yields ids 3 and 5 when "x" converts
        // to null; the ids are then built through createLongList.
        for (String token : strCode.split(",")) {
            Long longCode = (Long) TypeConverter.convert(token, AttributeValueType.LONG);
            if (longCode != null) {
                result.add(longCode);
            }
        }
        return AttributeConverter.createLongList(name, result);
    }

    /**
     * 创建多选层级属性。
     *
     * @param name   多电码列名
     * @param itemId 项编号
     * @param codes  id列表
     * @return 多电码对象
     */
    @SuppressWarnings("unused")
    private static KeyedAttribute createTieredAttribute(String name, Long itemId,
                                                        Collection<String> codes) {
        // Sub-cells are built the same way as in createLongList, but the codes stay strings and
        // itemId is recorded on the KeyedAttribute.
        Collection<com.renvavex.core.dao.model.Attribute2> values = new ArrayList<>();
        if (codes != null) {
            codes.forEach(
                    item -> {
                        AttributeCell sub = new AttributeCell(ColumnNames.multiEnumName(name), item);
                        values.add(sub);
                    });
        }
        return new KeyedAttribute(name, itemId, values);
    }

    /**
     * 创建级联枚举属性，各级值以"->"分隔。
     * 某级的值无法转换为长整型后，其后各级均构造为空值。
     *
     * @param name    级联属性列名
     * @param strCode 以"->"分隔的各级值
     */
    private static ChainAttribute createCascadeEnum(String name, Object strCode) {
        // The name is lower-cased before every metadata lookup and is used as the chain name. The
        // first cell holds the whole raw value under that name. getEnumCodes supplies the level
        // column names, and index 0 of that list is never filled, so n names give n-1 level cells
        // after the head.
        String actualName = name.toLowerCase();
        MetadataFacade metaService = MetadataFacade.newFacade();
        List<com.renvavex.core.dao.model.Attribute2> result = new ArrayList<>();
        result.add(new AttributeCell(actualName, strCode));
        List<String> attColumnItems = metaService.getEnumCodes(actualName);

        String[] valuesItems = new String[attColumnItems.size()];
        // A non-blank value is split on "->" and shifted one slot to the right. With level names
        // [a, b, c] and "10->20->30", slot 1 gets "10", slot 2 gets "20", and "30" is dropped
        // because there is no slot 3. Fewer parts leave later slots null.
        if (strCode != null && !((String) strCode).trim().equals("")) {
            String[] values = ((String) strCode).split("->");
            for (int offset = 0; offset < values.length && offset + 1 < valuesItems.length; offset++) {
                valuesItems[offset + 1] = values[offset];
            }
        }
        // itemId starts as the item id of the whole cascade and then becomes each level's value
        // read as a Long. Each level's ValueHolder is therefore keyed by the value chosen at the
        // level above.
        Long itemId = metaService.getItemId(actualName);
        boolean useItem = true;
        for (int offset = 1; offset < attColumnItems.size(); offset++) {
            String value = valuesItems[offset];

            // Once a level's value fails to convert to LONG, useItem stays false and every later
            // level gets a null value, whatever the input held. For example, "10->abc->30" with
            // four level names gives 10, then abc, then null when converting "abc" throws.
            if (!useItem) {
                result.add(new AttributeCell(attColumnItems.get(offset), null, ValueHolder.create(AttributeValueType.STRING, attColumnItems.get(offset), itemId)));
                continue;
            }
            AttributeCell sub = new AttributeCell(attColumnItems.get(offset), value, ValueHolder.create(AttributeValueType.STRING, attColumnItems.get(offset), itemId));
            result.add(sub);
            try {
                // Any exception from the conversion, not only a parse failure, ends the chain.
                itemId = (Long) sub.getValueAs(AttributeValueType.LONG);
            } catch (Exception e) {
                useItem = false;
            }
        }
        return new ChainAttribute(actualName, result);
    }

    /**
     * 创建引用级联属性，各级值以"->"分隔。
     *
     * @param name    级联属性列名
     * @param strCode 以"->"分隔的各级值
     */
    private static ValueRecord createCascadeReference(String name, Object strCode) {
        String actualName = name.toLowerCase();
        List<com.renvavex.core.dao.model.Attribute2> result = new ArrayList<>();
        if (strCode == null) {
            // The head cell holds only null or the marker "hasvalue", never the raw string.
            // Presence is recorded here, while the parts live in the level cells.
            result.add(0, new AttributeCell(actualName, null));
        } else {
            result.add(0, new AttributeCell(actualName, "hasvalue"));
        }
        MetadataFacade metaService = MetadataFacade.newFacade();
        // Level names come from getParentNames. As in createCascadeEnum, slot 0 is skipped and
        // parts beyond the last slot are dropped. Each ValueHolder here gets a null item id, so no
        // level depends on the one above and a bad value does not blank later levels.
        List<String> colNames = metaService.getParentNames(actualName);

        String[] valuesItems = new String[colNames.size()];
        if (strCode != null && !((String) strCode).trim().equals("")) {
            String[] values = ((String) strCode).split("->");
            for (int offset = 0; offset < values.length && offset + 1 < valuesItems.length; offset++) {
                valuesItems[offset + 1] = values[offset];
            }
        }
        for (int offset = 1; offset < colNames.size(); offset++) {
            String value = valuesItems[offset];
            AttributeCell sub = new AttributeCell(colNames.get(offset), value, ValueHolder.create(AttributeValueType.STRING, colNames.get(offset), null));

            // Inserting at index offset is the same as appending, because the list holds exactly
            // offset cells at that point; the order therefore matches colNames.
            result.add(offset, sub);
        }
        return new ResolvedChainAttribute(actualName, result);
    }

    /**
     * 基于基本属性对象和属性列表创建一个封装的属性对象，如果因字段名称或属性不正确，可能导致异常。
     * 为null的属性以空值列代替。
     *
     * @param name   二进制字段名称
     * @param value  字节数据
     * @param name_  名称属性
     * @param suffix 后缀属性
     * @param size   文件大小属性
     * @return 封装的属性对象
     */
    private static DelegatingAttribute createFileAttribute(String name, byte[] value, ValueRecord name_,
                                                           ValueRecord suffix, ValueRecord size) {
        // The bytes go into a BinaryAttribute. Each non-null companion is cast to SourceProvider
        // to reach its underlying cell, so a companion that does not implement it throws
        // ClassCastException.
        BinaryAttribute modal = new BinaryAttribute(name, value);

        final com.renvavex.core.dao.model.Attribute2 fileName;
        final com.renvavex.core.dao.model.Attribute2 fileSuffix;
        final com.renvavex.core.dao.model.Attribute2 fileSize;

        if (name_ != null) {
            fileName = ((SourceProvider) name_).getSource();
        } else {
            fileName = new AttributeCell(ColumnNames.fileNameName(name), null);
        }
        if (suffix != null) {
            fileSuffix = ((SourceProvider) suffix).getSource();
        } else {
            fileSuffix = new AttributeCell(ColumnNames.fileSuffixName(name), null);
        }

        if (size != null) {
            fileSize = ((SourceProvider) size).getSource();
        } else {
            fileSize = new AttributeCell(ColumnNames.fileSizeKbName(name), null);
        }

        return new DelegatingAttribute(modal, fileName, fileSuffix, fileSize);
    }

    /**
     * 创建文件Attribute对象，包括文件名称、后缀名和文件大小属性
     *
     * @param name         标定字段名称
     * @param value        字节数组
     * @param fileName     文件名称
     * @param fileSuffix   后缀名
     * @param fileSizeInKb 文件大小
     * @return Attribute 对象
     */
    @SuppressWarnings("unused")
    public static DelegatingAttribute createFileAttributeFrom(String name, byte[] value, Attribute2 fileName,
                                                              Attribute2 fileSuffix, Attribute2 fileSizeInKb) {
        // Each companion goes through toAttribute, so it is re-typed by metadata under its own
        // name. A null companion becomes an empty cell inside createFileAttribute.
        return createFileAttribute(name, value, toAttribute(fileName), toAttribute(fileSuffix),
                toAttribute(fileSizeInKb));
    }

    /**
     * 创建文件列表Attribute
     *
     * @param name        字段名称
     * @param fileContent 文件信息列表
     * @return Attribute对象
     */
    @SuppressWarnings("unused")
    private static FileValue createFileListAttribute(String name, List<FileInfo> fileContent) {
        // No metadata lookup is made. The file list is wrapped first in a FileListAttribute and
        // then in a FileValue.
        FileListAttribute fileListModel = new FileListAttribute(name, fileContent);
        return new FileValue(fileListModel);
    }

}
