/*
 * Routes relation JSON to the codec for its version. Encoding always goes through the V2 codec,
 * while decoding reads the "VS" key of each string and asks CodecVersion for the matching codec.
 * decodeCorrelations rebuilds a correlation from one full snapshot followed by change entries,
 * applied in list order.
 */
package com.renvavex.core.codec;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.correlation.RelationStore;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationCodecFacade {
    private static final Logger log = LoggerFactory.getLogger(RelationCodecFacade.class);

    private static final String defaultVersion = CodecVersion.V2.getTag();

    public static String encodeCorrelation(RelationCorrelation<? extends Relation> vrefs) {
        return CodecVersion.getCodec(defaultVersion).encodeCorrelation(vrefs);
    }


    static public String encodeChange(RelationDescriptor relationDescriptor) {
        return CodecVersion.getCodec(defaultVersion).encodeChange(relationDescriptor);
    }


    static public FGRelationCorrelation decodeCorrelation(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        String version = jsonObject.getString("VS");
        return CodecVersion.getCodec(version).decodeCorrelation(jsonObject);
    }

    /**
     * The first string must be a full correlation and each later one a change. Each change is
     * applied in turn, with its added relations applied before its removed ones.
     */
    public static FGRelationCorrelation decodeCorrelations(List<String> contextList) {
        // An empty list yields null rather than an empty store.
        if (contextList.isEmpty())
            return null;
        // The cast needs the decoded correlation to be a RelationStore, and both codecs here build
        // a DefaultRelationStore.
        RelationStore rs = (RelationStore) decodeCorrelation(contextList.get(0));
        for (int i = 1; i < contextList.size(); i++) {
            String context = contextList.get(i);
            if (log.isDebugEnabled()) {
                log.debug(context);
            }
            JSONObject jsonObject = JSONObject.parseObject(context);
            RelationCodec codec = CodecVersion.getCodec(jsonObject.getString("VS"));
            rs.addRelations(codec.decodeAddedRelations(jsonObject));
            rs.removeRelations(codec.decodeRemovedRelations(jsonObject));
        }
        return rs;
    }


}
