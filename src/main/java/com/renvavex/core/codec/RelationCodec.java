/*
 * Defines one version of the relation JSON format, chosen through CodecVersion. A full correlation
 * is encoded and decoded as a whole, while a change is encoded once and decoded as separate added
 * and removed relation collections.
 */
package com.renvavex.core.codec;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.correlation.RelationDescriptor;

import java.util.Collection;

public interface RelationCodec {

    String encodeCorrelation(RelationCorrelation<? extends Relation> vrefs);

    FGRelationCorrelation decodeCorrelation(JSONObject jsonObject);

    String encodeChange(RelationDescriptor relationDescriptor);

    Collection<Relation> decodeAddedRelations(JSONObject jsonObject);

    Collection<Relation> decodeRemovedRelations(JSONObject jsonObject);

}
