/*
 * Keeps, for one record of one model, the guest record codes it is related to, grouped in a map
 * keyed by relation type. Relations are reduced to their type and guest code on the way in, and
 * subclasses rebuild relation objects from them on the way out. save and saveAll end in bindCode,
 * and delete and deleteAll end in deleteCode. Link cardinality from MetadataFacade decides whether
 * a type holds one code or many. Several readers report emptiness as null rather than as an empty
 * collection.
 */
package com.renvavex.core.relation.store;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.core.codec.RelationCodecFacade;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.correlation.RelationRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 维系模型记录之间关联关系集合
 * <p>
 * 使用relationType来区分两模型记录之间不同的关联关系
 *
 *
 */
public abstract class BaseRelationStore<T extends Relation> implements RelationRepository<T> {
	
	private static final Logger LOG = LoggerFactory.getLogger(BaseRelationStore.class);

    private String code;
    private String modelCd;
    /**
     * 按关联关系类型区分的访客代码,key:relationType;value:codes
     */
    private Map<Long,Collection<String>> guestCodesByRelationType = new HashMap<>();

    public BaseRelationStore(String modelCd, String code) {
        this.modelCd = modelCd;
        this.code = code;
    }

    /**
     * @return 返回关联关系类型集合
     *
     *      null if empty
     */
    public final Set<Long>      listRelationTypes() {
        // Returns null, not an empty set, when no types are present; the returned read-only view
        // reflects later changes to the map's keys.
        if(getRelationType2GuestsMap() == null || getRelationType2GuestsMap().keySet().isEmpty())
            return null;
        return Collections.unmodifiableSet(getRelationType2GuestsMap().keySet());
    }


    /**
     * 获取该记录的访客们的记录代码
     *
     * @param relationType
     * @return null if empty
     */
    @Override
    public Collection<String> getGuestRecordCodes(Long relationType) {
        Collection<String> codes = getRelationType2GuestsMap().get(relationType);
        if (codes==null||codes.isEmpty())
            return null;
        // Callers get a read-only view of the live collection, not a copy, so it changes as codes
        // are bound or deleted.
        return Collections.unmodifiableCollection(codes);
    }

    /**
     * 获取该记录与指定类型关联关系的to-one关系的访客记录代码
     *
     * @param relationType
     */
    public String getGuestRecordCode(Long relationType) {
        Collection<String> codes = getRelationType2GuestsMap().get(relationType);
        if(codes==null || codes.isEmpty())
            return null;
        // Several codes are an error only for a type whose link cardinality is ONE. For any other
        // type, the first code from the collection's iterator is returned, and which code that is
        // depends on the collection's iteration order.
        if(codes.size()>1) {
            MetadataFacade facade = MetadataFacade.newFacade();
            Cardinality info = facade.getLinkInfo(relationType);
            if(info == Cardinality.ONE)
                throw new RuntimeException("Multiple guest codes in a to-one relation. "
                        + "model:" + facade.getRelation(modelCd).getSource().getEname()
                        + "; code:" + code
                        + "; relationType:" + facade.getLinkCode(relationType));
        }
        return codes.iterator().next();
    }

    @Override
    public void save(T relation) {
        // A relation is stored only when its host record code equals this store's record code; any
        // other relation, like null, is dropped without error.
        if(relation != null && relation.getHostRecordCode().equals(getRecordCode())) {
            this.bindCode(relation.getType(),relation.getGuestRecordCode());
        }
    }

    /**
     * 保存多个关联关系
     *
     * @param relations
     */
    @Override
    public void saveAll(Collection<T> relations) {
        if (relations == null)
            return;
        for(Relation el : relations) {
            // Calls save through this, so a subclass override of save applies to each element.
            this.save((T)el);
        }
    }
    
    /**
     * 设置该记录的关联关系中访客的记录代码（codes）
     *
     * @param code
     */
    @Override
    public void bindCode(Long relationType, String code) {
        // Null, or the text "null" in any letter case, is not stored. Under debug logging a stack
        // trace is printed to show the caller, and then nothing changes.
        if (code == null || code.equalsIgnoreCase("null")) {
        	if (LOG.isDebugEnabled()) {
    			new Throwable().printStackTrace();
    		}
            return;
        }
        MetadataFacade facade = MetadataFacade.newFacade();
        // The type's collection is obtained through MapUtil.nullAddedHashSetGet and changed in
        // place.
        Collection<String> codes = MapUtil.nullAddedHashSetGet(getRelationType2GuestsMap(),relationType);
        // 使用to-one的关联关系，当插入新的访客同时则该关系被原来访客解除关联
        if(Cardinality.ONE == facade.getLinkInfo(relationType))
            codes.clear();
        // Example: with type 2001 linked as ONE and holding {a}, binding b leaves {b}; on a type
        // with any other cardinality it would leave {a, b}.
        codes.add(code);
    }

    /**
     * 判断是否包含特定类型的关联关系
     *
     *
     * @param code
     */
    public boolean contains(Long relationType, String code) {
        Collection<String> codes = getRelationType2GuestsMap().get(relationType);
        if (codes!=null && codes.contains(code))
            return true;
        else
            return false;
    }

    /**
     * 判断是否包含relationType关联关系
     *
     * @param relationType
     */
    public boolean contains(Long relationType) {
        Collection<String> codes = getRelationType2GuestsMap().get(relationType);
        return codes!=null&& codes.size()>0;
    }

    public int containsCount(Long relationType) {
        Collection<String> codes = getRelationType2GuestsMap().get(relationType);
        if (codes == null)
            return 0;
        return codes.size();
    }

    /**
     * 删除该记录的一段关联关系
     *
     *
     * @param relation
     */
    @Override
    public boolean delete(T relation) {
        // Only the relation's type and guest code are used, so a relation with a null guest code
        // clears the whole type through deleteCode.
        return this.deleteCode(relation.getType(),relation.getGuestRecordCode());
    }

    @Override
    public final void deleteAll(Collection<T> fgs) {
        if (fgs==null)
            return;
        for(Relation el : fgs) {
            this.delete((T) el);
        }
    }

    /**
     * 删除此记录的特定类型下的关联关系的访客（codes）
     *
     * @param code
     */
    @Override
    public boolean deleteCode(Long relationType,String code) {
        // Returns true after a type-wide clear, even when the type had no codes. A single-code
        // delete returns false when the type's collection, the relation type or the code is
        // missing.
        if(code == null) {
            // 删除特定类型的全部关联关系
            MapUtil.resetHashSetGet(getRelationType2GuestsMap(), relationType);
            return true;
        }
        else {
            Collection<String> codes = getRelationType2GuestsMap().get(relationType);
            if (codes == null || relationType==null || code ==null)
                return false;
            else {
                if(!codes.contains(code))
                    return false;
                return codes.remove(code);
            }
        }
    }

    public Set<String> collectGuestRecordCodes() {
        if(listRelationTypes() == null)
            return null;
        // Codes shared by several types appear once, since they are gathered into one HashSet. The
        // result is empty, not null, when types exist but none has codes.
        Set<String> relationTypes = new HashSet<>();
        for(Long relationType : listRelationTypes()) {
            Collection<String> codes = getGuestRecordCodes(relationType);
            if (codes==null)
                continue;
            for(String el : codes) {
                relationTypes.add(el);
            }
        }
        return relationTypes;
    }

    /**
     * 清空该记录指定类型的关联关系
     *
     * @param relationType
     */
    @Override
    public Collection<String> listCodes(Long relationType) {
        // Delegates to MapUtil.resetHashSetGet and returns what it returns;
        // RelationBuilder.clearGuests uses this as its clearing step.
        return MapUtil.resetHashSetGet(getRelationType2GuestsMap(),relationType);
    }

    @Override
    public String toJson() {
        return RelationCodecFacade.encodeCorrelation(this);
    }

    @Override
    public void deleteByRecord(Long relationType) {
        // Replaces the type's collection with a new empty HashSet, so listRelationTypes still
        // lists the type while getGuestRecordCodes returns null for it.
        this.getRelationType2GuestsMap().put(relationType,new HashSet<String>());
    }
    /**
     *
     * 替换该记录的记录代码
     *
     * @return 返回原来的记录代码
     */
    @Override
    public final String resolveCode(String recCd) {
        // Only the record code changes; the guest codes already bound stay in place under the new
        // code.
        String oldCode = this.getRecordCode();
        this.setRecordCode(recCd);
        return oldCode;
    }

    @Override
    public String getRecordCode() {
        return code;
    }

    public final void setRecordCode(String code) {
        this.code = code;
    }

    @Override
    public String getModelCode() {
        return modelCd;
    }

    protected final void setModelCode(String model) {
        this.modelCd = model;
    }

    @Override
    public Map<Long,Collection<String>> getRelationType2GuestsMap() {
        return guestCodesByRelationType;
    }

    protected final void setRelationType2Guests(Map<Long,Collection<String>> relationTypes) {
        // Adopts the given map object itself rather than copying its entries, so later changes
        // made through either holder act on the same map.
        this.guestCodesByRelationType = relationTypes;
    }

    public Collection getGuestRecordCodes() {
        return this.collectGuestRecordCodes();
    }

    @Override
    public Collection getRelationTypes() {
        return this.listRelationTypes();
    }



}
