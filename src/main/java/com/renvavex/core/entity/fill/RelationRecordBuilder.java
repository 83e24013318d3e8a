/*
 * Turns an Entity into a HandleRecordSource for its own model and prepares linked records for its
 * relation fields. The constructor walks the entity's field titles once. Plain fields are written
 * to the main record and virtual fields are skipped. Relation fields are grouped by relation id
 * into RelationContext objects, or put in manyRelations when the link cardinality is MANY.
 * buildRecord and getReference then build a linked record and a CorrelatedRelation on demand for
 * each relation id, caching both. buildModel gathers many-to-many codes into a VersionedStore. All
 * of these read modelCode, recordCode and the contexts collected during construction.
 */
package com.renvavex.core.entity.fill;

import com.valnoza.query2.EntityBinding;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.LeafEntity;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.source.RelationContext;
import com.renvavex.core.correlation.CorrelatedRelation;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.schema.node.VirtualField;
import com.renvavex.core.writer.Store;
import com.renvavex.core.writer.StoreFactory;
import com.renvavex.core.writer.DefaultStore;
import com.renvavex.carbonmodel.VersionedStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the record of an entity together with the records of its relations.
 */
public class RelationRecordBuilder {


    //当前record
    private HandleRecordSource record;
    //类目code
    private String modelCode;
    //当前record code
    private String recordCode;

    //数据类型
    private Integer kind;
    //存在关联关系的对象
    private Map<Long, RelationContext> relationNodes = new HashMap<>();
    //缓存
    private Map<Long, HandleRecordSource> recordCache = new HashMap<>();
    //缓存所有新建关联关系的对象
    private Map<Long, CorrelatedRelation> referenceCache = new HashMap<>();
    //为多对多关系的改动做准备
    private VersionedStore model;
    //多对多关系
    private Collection<IndexSchema> manyRelations = new ArrayList<>();
    //字段值解析器
    private AttributeAccessor valueResolver;
    //关系提供者
    private EntityBinding dataProvider;
    //bussiness logic(模型数据)=entity
    private Entity entity;
    //关系模型存储仓库
    private MetadataFacade modelProvider = MetadataFacade.newFacade();
    //log工具
    private static final Logger logger = LoggerFactory.getLogger(RelationRecordBuilder.class);

    /**
     * kind and valueResolver must be assigned before buildRecordFields runs, because it uses both
     * and also fills relationNodes and manyRelations. recordCode and modelCode are then taken from
     * the record it returns.
     */
    public RelationRecordBuilder(Entity entity, MetaModel node, Integer kind, AttributeAccessor valueResolver) {
        this.entity = entity;
        this.kind = kind;
        this.valueResolver = valueResolver;
        //初始化生成record
        this.record = buildRecordFields(entity, node);
        this.recordCode = record.getRecordCode();
        this.modelCode = record.getModelCode();
        //生成关系提供者
        this.dataProvider = new EntityBinding(recordCode, entity, node);
    }

    /**
     * 生成关系
     * @param linkId the id of the relation
     */
    public final HandleRecordSource buildRecord(Long linkId) {
        // linkId is expected to be one of getRelationIds(). An empty relation caches a
        // CorrelatedRelation but no record, so every call for it returns null and stores a new
        // CorrelatedRelation again.
        HandleRecordSource store = recordCache.get(linkId);
        if (store == null) {
            RelationContext relation = relationNodes.get(linkId);
            if (!relation.isEmptyRelation()) {
                String guestRecordCode = relation.getRelatedRecordCode();
                String relationName = modelProvider.getLinkName(linkId);
                //初始化creator，并且设置好关联的relation name，创建新的store
                DefaultStore creator = StoreFactory.createDefault(relationName);
                // If the entity gave no usable related code, the current record's existing
                // relation rows for this link are looked up and the first one is used. More than
                // one row adds a RELATIONAL_CONSTRAINT error to MessageContext, but building
                // continues.
                if (UidManager.isBad(guestRecordCode)) {
                    //查找当前record在该关系下的关联记录
                    Collection<Relation> relations = RelationQueryFacade.findRecordRelations(modelCode, recordCode, linkId);
                    if (relations != null && !relations.isEmpty()) {
                        Relation t = relations.iterator().next();
                        if (relations.size() > 1) {
                            //关联记录多于一条时提示错误
                            MessageContext.addError(RelationChain.newCodedMessage(ErrorCode.RELATIONAL_CONSTRAINT, relationName, linkId + ":在record中只应出现一次。请设置关系类型或移除此关系的RAttribute。recordCode：" + recordCode));
                        }
                        //给guestRecordCode赋值
                        guestRecordCode = t.getGuestRecordCode();
                    }
                }
                // The link value is written under the relation name only when a valid related code
                // was found.
                if (UidManager.isGood(guestRecordCode)) {
                    //写入关联的recordCode
                    creator.writeValue(relationName, guestRecordCode);
                }
                for (Iterator<IndexSchema> iterator = relation.getRelationItems().iterator(); iterator.hasNext(); ) {
                    IndexSchema member = iterator.next();
                    // Each item's access is passed to updateVersion before its value is written.
                    // Unlike fillField, a null column name is only logged here and the value is
                    // still written.
                    creator.updateVersion(member.getAccess());
                    String fieldName = member.getName();
                    if (fieldName == null) {
                        logger.warn("{} does not have the correct column name.", member.getKey());
                    }
                    Object value = relation.getValue(member);
                    creator.writeChange(member, valueResolver.resolveValue(fieldName, value));
                }
                store = creator.getVersion();
                recordCache.put(linkId, store);
                // The CorrelatedRelation ties the current record code and relation id to the new
                // record's code. It also carries the relation's highest field access chosen in
                // collectRelation.
                referenceCache.put(linkId, new CorrelatedRelation(recordCode, linkId, store.getRecordCode(), relation.getRecordBuilder()));
            } else {
                //关系为空时不生成关联记录
                referenceCache.put(linkId, new CorrelatedRelation(recordCode, linkId, null, relation.getRecordBuilder()));
            }
        }
        return store;
    }

    /**
     * The VersionedStore is created and filled on the first call. Later calls return the same
     * store.
     */
    final CorrelatedRelationStore buildModel() {
        if (model == null) {
            model = new VersionedStore(modelCode, recordCode);
            for (Iterator<IndexSchema> iterator = manyRelations.iterator(); iterator.hasNext(); ) {
                IndexSchema member = iterator.next();
                addFieldMapping(member);
            }
        }
        return model.getStore();
    }

    private void addFieldMapping(IndexSchema member) {
        Long columnName = member.getIdValue();
        Object keys = entity.getTypeValue(member.getKey(), member.getValueType());
        if (StringHelper.isBlank(keys) && entity.containsField(member.getKey())) {
            model.replaceIfNewer(columnName, member.getAccess());
        } else if (keys instanceof String && (((String) keys).contains(",") || ((String) keys).contains("@R@"))) {
            String[] value = ((String) keys).split(",");
            for (String it : value) {
                if (it.contains("@R@")) {
                    String[] array = it.split("@R@");
                    model.saveVersion(columnName, array[0], member.getAccess());
                }
            }
        }
    }

    /**
     * On a cache miss, buildRecord runs first, and it always puts an entry for the id into
     * referenceCache.
     */
    public final CorrelatedRelation getReference(Long linkId) {
        CorrelatedRelation source = referenceCache.get(linkId);
        if (source == null) {
            buildRecord(linkId);
            source = referenceCache.get(linkId);
        }
        return source;
    }

    /**
     * 获取当前entity生成的record
     */
    public final HandleRecordSource getRecord() {
        return record;
    }

    /**
     * 获取多字段关系提供者
     */
    public final EntityBinding getDataProvider() {
        return dataProvider;
    }

    /**
     * 获取RelationContext，包括recordBuilder，RecordCode等
     */
    private Map<Long, RelationContext> getRelationNodes() {
        return relationNodes;
    }

    /**
     * 获取所有关系的id
     */
    public final Collection<Long> getRelationIds() {
        return relationNodes.keySet();
    }

    /**
     * A null entity yields null. Field titles that the node does not define are ignored.
     */
    private HandleRecordSource buildRecordFields(Entity entity, MetaModel node) {
        if (entity == null) {
            return null;
        }
        //服务于当前node的code
        String guestRecordCode = node.getName();
        Store creator = StoreFactory.create(kind, guestRecordCode);
        creator.updateVersion(node.getAccess());
        Set<String> titles = entity.getFieldTitles();
        for (String it : titles) {
            AttributeDefinition member = node.findByKey(it);
            if (member != null) {
                if (member instanceof VirtualField) {
                    continue;
                }
                if (member instanceof IndexSchema) {
                    collectRelation(entity, node, it, relationNodes);
                } else {
                    fillField(entity, creator, member);
                }
            }
        }
        return creator.getVersion();
    }

    /**
     * A relation field with no id throws a RuntimeException. Fields of non-MANY links share one
     * RelationContext per relation id. Its record builder keeps the highest access among them
     * according to compareMode: fields with access A then B, where B compares greater, leave B.
     */
    private void collectRelation(Entity record, MetaModel node, String key, Map<Long, RelationContext> relationContextMap) {
        IndexSchema ra = (IndexSchema) node.findByKey(key);
        Long relationName = ra.getIdValue();
        if (relationName == null) {
            throw new RuntimeException("RAttributeNode缺少relationName");
        }
        //区分ManyToOne ，ManyToMany(需要单独建立关联表间的关系)
        Cardinality relationType = modelProvider.getLinkInfo(relationName);
        if (relationType == Cardinality.MANY) {
            manyRelations.add(ra);
        } else {
            //针对ManytoOne，通过relationName将表单与其所关联
            RelationContext relation = relationContextMap.get(relationName);
            if (relation == null) {
                relation = new RelationContext(relationName, record);
                relationContextMap.put(relationName, relation);
            }
            //根据字段的权限设置当关联表的权限,key->所在的类目relationName,value为key对应的字段
            AccessMode recordBuilder = relation.getRecordBuilder();
            if (recordBuilder == null || ra.getAccess().compareMode(recordBuilder) > 0) {
                relation.setRecordBuilder(ra.getAccess());
            }
            relation.addRelationItem(ra);
        }
    }

    /**
     * A member with no column name is logged and skipped. Otherwise the entity value is read typed
     * by the member's value type and resolved by its column name.
     */
    private void fillField(LeafEntity entity, Store store, AttributeDefinition member) {
        String fieldName = member.getName();
        if (fieldName == null) {
            logger.warn("{} does not have the correct column name.", member.getKey());
            return;
        }
        Object value = entity.getTypeValue(member.getKey(), member.getValueType());
        store.writeChange(member, valueResolver.resolveValue(fieldName, value));
    }


}
