/*
 * Store for plain records that rebuilds its guest codes as RelationRecord objects, one per type
 * and guest code. Each record has this store's record code as source, the guest code as target and
 * the relation type as source id value. Both the single-type and all-type readers return null
 * rather than an empty list. serialize and deserialize throw UnsupportedOperationException here;
 * SerializableRelationStore overrides them.
 */
package com.renvavex.core.relation.store;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.relation.SerializableRelationCorrelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 普通模型记录的维系关联关系的描述者
 */
public class RelationStore extends BaseRelationStore<Relation> implements SerializableRelationCorrelation {

    public RelationStore(String modelCd, String code) {
        super(modelCd, code);
    }

    public final List<Relation> listRelations() {
        if(listRelationTypes() == null)
            return null;
        List<Relation> rtn = new ArrayList<>();
        for(Long relationType : listRelationTypes()) {
            List<Relation> fgs = findCodes(relationType);
            if(fgs != null) {
                rtn.addAll(fgs);
            }
        }
        // Types whose collections are empty contribute nothing, so a store that lists types but
        // holds no codes still returns null.
        return rtn.isEmpty() ? null : rtn;
    }

    private List<Relation> findCodes(Long relationType) {
        // getGuestRecordCodes reports a missing entry and an empty entry alike as null, so the
        // first check covers both cases.
        Collection<String> codes = getGuestRecordCodes(relationType);
        if(codes == null)
            return null;
        if(codes.isEmpty())
            return null;
        List<Relation> rtn = new ArrayList<Relation>();
        for (String code : codes) {
            Relation fg = newRelation(relationType,code);
            rtn.add(fg);
        }
        return rtn;
    }

    @Override
    public String serialize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deserialize(JSONObject serialJson) {
        throw new UnsupportedOperationException();
    }
    /**
     * @param relationType
     * @param guestCd
     */
    private Relation newRelation(Long relationType,String guestCd) {
    	RelationRecord relation = new RelationRecord();
        relation.setSourceCode(this.getRecordCode());
        relation.setTargetCode(guestCd);
        relation.setSourceIdValue(relationType);
        return relation;
    }

    /**
     * @param relationType
     */
    @Override
    public Relation getRelation(Long relationType) {
        // A to-one type with several codes makes getGuestRecordCode throw; otherwise the first
        // code from the collection is used.
        String code = getGuestRecordCode(relationType);
        if(code == null)
            return null;
        return newRelation(relationType,code);
    }

    @Override
    public Collection<Relation> getRelations(Long relationType) {
        return this.findCodes(relationType);
    }

    @Override
    public Collection<Relation> getRelations() {
        return this.listRelations();
    }

}
