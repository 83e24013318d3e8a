package com.renvavex.core.convert;

import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.RecordGroup;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.query.result.node.ContainerNode;
import com.renvavex.core.query.result.node.EditRecord;
import com.renvavex.core.query.result.node.LeafProRecord;
import com.renvavex.core.query.result.node.SimpleLeaf;
import com.renvavex.core.query.sql.record.loader.ItemCopier;
import com.renvavex.core.persist.mongo.document.EditableRecord;
import com.renvavex.core.d.recorddatasource.PersistRecord;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;

/**
 * 工厂类，根据模型类型创建对应的记录对象。
 */
public final class ModelFactory {

    /**
     * 创建一个指定名称的model，uid自动生成
     */
    @SuppressWarnings("unused")
    private static ItemListRecord<ValueRecord> createDefaultModel(String name) {
        return createModel(name, UidManager.getUID(name));
    }

    /**
     * 创建一个指定名称属性的model<br/>
     *
     * @param name
     * @param uid  为null时自动生成
     */
    public static ItemListRecord<ValueRecord> createModel(String name, String uid) {
        if (uid == null) {
            // A null uid gets a new one from UidManager keyed on name.
            return new SimpleLeaf(name, UidManager.getUID(name));
        } else {
            return new SimpleLeaf(name, uid);
        }
    }

    /**
     * 创建具有指定名称的EntityRecord对象，uid将自动创建和指定
     *
     * @param recordName recordCode
     * @return 具有指定名称的EntityRecord对象
     * @see LeafProRecord
     */
    public static LeafProRecord createRecordNode(String recordName) {
        return new LeafProRecord(recordName, UidManager.getUID(recordName));
    }

    /**
     * 创建具有指定名称和uid的record对象，uid为null时指定一个新的uid
     *
     * @param recordName recordCode
     * @return 具有指定名称的EntityRecord对象
     * @see LeafProRecord
     */
    public static LeafProRecord createRecordWithUid(String recordName, String uid) {
        if (uid == null) {
            return new LeafProRecord(recordName, UidManager.getUID(recordName));
        } else {
            return new LeafProRecord(recordName, uid);
        }
    }

    /**
     * 从其他Record对象中构建一个新的AttributeNode
     *
     * @param template 要复制属性的模版对象
     * @return 新属性节点实例
     * @see LeafProRecord
     */
    public static LeafProRecord createRecordFrom(RecordBase<ValueRecord> template) {
        // The copy reuses the template's record code as its uid, so both share one identity.
        LeafProRecord newNode = new LeafProRecord(template.getModelCode(), template.getRecordCode());
        ItemCopier.copyAll(newNode, template);
        return newNode;
    }

    /**
     * 创建一个具有指定名称的EntityNode
     *
     * @param entityName 实体模型名称
     * @param uid        如果为null，自动创建
     * @return 具有指定名称的EntityRecord对象
     * @see ContainerNode
     */
    private static RecordGroup<ValueRecord> createEntityNode(String entityName, String uid) {
        String itemUid = uid;
        // A null uid gets a new one from UidManager keyed on entityName.
        if (uid == null) {
            itemUid = UidManager.getUID(entityName);
        }
        return new ContainerNode(entityName, itemUid);
    }

    /**
     * 基于父级Model和子集集合创建EntityNode
     *
     * @param parent 已存在的父级Model
     * @param list   子集集合
     * @see ContainerNode
     */
    private static RecordGroup<ValueRecord> createParentNode(
            ItemListRecord<ValueRecord> parent, Collection<? extends ItemListRecord<ValueRecord>> list) {
        return new ContainerNode(parent, list);
    }

    /**
     * 按模型类型创建一个Record实例
     *
     * @param model      实体模型编号
     * @param uid        模型不允许指定主键且allowEmpty为false时忽略此值，自动生成uid
     * @param allowEmpty 为true时始终使用传入的uid
     * @see DatedRecordHolder
     */
    public static DatedRecordHolder createTypedModel(String model, String uid, boolean allowEmpty) {
        // As written, the given uid is kept whenever the model allows a specified primary key or
        // allowEmpty is true; only otherwise is a new uid generated. A null uid can therefore pass
        // through unchanged.
        boolean typed = MetadataFacade.newFacade().allowsSpecifiedPk(model) || allowEmpty;
        String orderId = uid;
        if (!typed && !allowEmpty) {
            orderId = UidManager.getUID(model);
        }
        ModelType entityType = MetadataFacade.newFacade().getItemType(model);
        // getItemType must not return null here; switching on a null enum throws
        // NullPointerException.
        switch (entityType) {
            case DOCUMENT_MODEL:
                return new EditableRecord(model, orderId);
            case SERVICE_MODEL:
                return new PersistRecord(model, orderId);
            // Every model type other than document and service gets an EditRecord.
            default:
                return new EditRecord(model, orderId);

        }
    }

}
