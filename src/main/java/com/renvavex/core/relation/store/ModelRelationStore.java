/*
 * Extends the guest-code store with an access mode per relation type, kept in a parallel map and
 * attached to every CorrelatedRelation it rebuilds. Modes are written by putRelation and
 * savePayload. Clearing a type through listCodes drops its mode, while resetting it through
 * deleteByRecord sets the mode to WRITE. getCorrelation produces a SerializableRelationStore
 * snapshot of the codes. serialize and deserialize use the relation correlation JSON format
 * through RelationCodecFacade, which carries codes but not modes.
 */
package com.renvavex.core.relation.store;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.correlation.CorrelatedRelation;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.codec.RelationCodecFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 建模关联关系集合
 */
public final class ModelRelationStore extends BaseRelationStore<CorrelatedRelation> implements CorrelatedRelationStore {

    /**
     * Keyed by the same relation type as the guest map. A type may have a mode without codes, and
     * a rebuilt relation gets null when its type has no mode.
     */
    private Map<Long,AccessMode> relationTypeAccessModeMap = new HashMap<>();

    /**
     * 构建
     *
     * @param modelCd 模型代码
     * @param code   记录代码
     *
     */
    public ModelRelationStore(String modelCd, String code) {
        super(modelCd,code);
    }

    /**
     * 添加不同类型的关联关系定义
     *
     * @param relation
     */
    private void putRelation(CorrelatedRelation relation) {
        // The mode is stored even when BaseRelationStore.save drops the relation because its host
        // code differs from this record's code.
        super.save(relation);
        // A later relation of the same type overwrites the earlier mode.
        relationTypeAccessModeMap.put(relation.getType(),relation.getTypeDefinition());
    }

    /**
     * @param relations
     */
    @Override
    public final void saveAll(Collection relations) {
        if (relations==null)
            return;
        // Loops over putRelation directly; an element that is not a CorrelatedRelation fails with
        // ClassCastException in the loop.
        for(CorrelatedRelation el : (Collection<CorrelatedRelation>)relations) {
            this.putRelation(el);
        }
    }

    /**
     * 设置指定类型关联关系的访客代码
     *
     *
     * @param relationType
     * @param code
     */
    @Override
    public final void bindCode(Long relationType, String code) {
        super.bindCode(relationType, code);
    }

    @Override
    public final Set<String> collectGuestRecordCodes() {
        if(listRelationTypes() == null)
            return null;
        Set<String> relationTypes = new HashSet<>();
        for(Long relationType : (Set<Long>) listRelationTypes()) {
            Collection<String> codes = getGuestRecordCodes(relationType);
            if (codes == null)
                continue;
            for(String el : codes) {
                relationTypes.add(el);
            }
        }
        return relationTypes;
    }

    @Override
    public final Collection<String> listCodes(Long relationType) {
        // The mode is removed before the codes, so a cleared type reads back with no mode.
        relationTypeAccessModeMap.remove(relationType);
        return super.listCodes(relationType);
    }

    @Override
    public final void deleteByRecord(Long relationType) {
        super.deleteByRecord(relationType);
        // Unlike a clear, a reset leaves the type listed with an empty code set and a WRITE mode.
        relationTypeAccessModeMap.put(relationType,AccessMode.WRITE);
    }
    private List<CorrelatedRelation> collectRelations() {
        // Returns null when no types exist, but an empty list when every listed type has no codes,
        // because getRelations gives null for those types.
        if(listRelationTypes() == null)
            return null;
        List<CorrelatedRelation> rtn = new ArrayList<>();
        for (Long relationType : (Set<Long>) listRelationTypes()) {
            Collection<CorrelatedRelation> fgs = getRelations(relationType);
            if (fgs != null) {
                rtn.addAll(fgs);
            }
        }
        return rtn;
    }

    /**
     * @param relationType
     * @param mode
     */
    @Override
    public final void savePayload(Long relationType, AccessMode mode) {
        relationTypeAccessModeMap.put(relationType,mode);
    }

    /**
     * 获取指定类型的记录访问模式
     *
     * @param relationType
     */
    @Override
    public final AccessMode findPayload(Long relationType) {
        return relationTypeAccessModeMap.get(relationType);
    }

    @Override
    public final FGRelationCorrelation getCorrelation() {
        // The snapshot is a separate store with its own map and holds only guest codes. Access
        // modes are not copied, and later changes to this store do not reach the snapshot.
        final SerializableRelationStore relationStore = new SerializableRelationStore(this.getModelCode(),this.getRecordCode());
        List<CorrelatedRelation> relations = collectRelations();
        if(relations != null) {
            relations.forEach( k -> relationStore.save(k));
        }
        return relationStore;
    }

    /**
     * @param relationType
     */
    public final Collection<CorrelatedRelation> getRelations(Long relationType) {
        if (relationType == null)
            return null;
        List<CorrelatedRelation> rtn = new ArrayList<CorrelatedRelation>();
        Collection<String> codes = getGuestRecordCodes(relationType);
        if (codes != null) {
            for (String code : codes) {
                CorrelatedRelation fg = newRelationEntry(relationType, code);
                rtn.add(fg);
            }
        }
        // Null instead of an empty list when the type has no codes.
        return rtn.isEmpty() ? null : rtn;
    }

    private CorrelatedRelation newRelationEntry(Long relationType, String code) {
        // The mode comes from the map and is null when none has been set for the type.
        return new CorrelatedRelation(this.getRecordCode(),relationType,code, relationTypeAccessModeMap.get(relationType));
    }

    /**
     * @param relationType
     */
    private CorrelatedRelation newRelationForType(Long relationType) {
        String code = getGuestRecordCode(relationType);
        if(code == null)
            return null;
        else
            return newRelationEntry(relationType,code);
    }

    @Override
    public final Collection getRelations() {
        return this.collectRelations();
    }

    @Override
    public final void save(CorrelatedRelation relation) {
        // Only correlated relations, which carry an access mode, are stored here.
        this.putRelation(relation);
    }

    @Override
    public final Collection getGuestRecordCodes() {
        return this.collectGuestRecordCodes();
    }

    public final CorrelatedRelation getRelation(Long relationType) {
        // Goes through getGuestRecordCode, so a to-one type holding several codes throws instead
        // of picking one.
        String code = getGuestRecordCode(relationType);
        if(code == null)
            return null;
        return this.newRelationEntry(relationType,code);
    }

    /**
     * Written in the relation correlation JSON format.
     */
    @Override
    public final String serialize() {
        return RelationCodecFacade.encodeCorrelation(this);
    }

    /**
     * Reads the record and the guest codes of every relation type from the relation correlation
     * JSON format; access modes are not part of it.
     */
    @Override
    public final void deserialize(JSONObject serialJson) {
        if (serialJson == null)
            return;
        // The JSON is turned back into text and decoded as a whole correlation; if decoding yields
        // null, nothing is changed.
        FGRelationCorrelation correlation = RelationCodecFacade.decodeCorrelation(serialJson.toJSONString());
        if (correlation == null)
            return;
        this.setModelCode(correlation.getModelCode());
        this.setRecordCode(correlation.getRecordCode());
        Map<Long, Collection<String>> guests = correlation.getRelationType2GuestsMap();
        // Codes are bound through bindCode on top of what this store already holds, so to-one
        // types keep only the last decoded code and existing access modes stay as they are.
        if (guests != null)
            guests.forEach((relationType, codes) -> codes.forEach(code -> this.bindCode(relationType, code)));
    }
}
