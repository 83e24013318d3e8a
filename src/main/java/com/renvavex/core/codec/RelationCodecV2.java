/*
 * Reads and writes the version-2 relation format, which nests the per-type guest lists under one
 * object instead of mixing them with the header keys. A full correlation puts them under "ALL". A
 * change holds the same shape twice: under "ADD" for forward relations and under "REMOVE" for
 * backward ones. Both halves are built through a temporary DefaultRelationStore, so
 * encodeRelationTypes serves every case. Decoding a change keeps the two halves apart and pairs
 * every guest with ROOTCODE as its record code.
 */
package com.renvavex.core.codec;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.correlation.RelationStore;
import com.renvavex.core.correlation.store.DefaultRelationStore;
import com.renvavex.core.relation.store.RelationRecord;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.q.relation.RelationChain;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationCodecV2 implements RelationCodec {
    private static Logger log = LoggerFactory.getLogger(RelationCodecV2.class);

    private final String versionTag = CodecVersion.V2.getTag();

    @Override
    public final String encodeCorrelation(RelationCorrelation<? extends Relation> vrefs) {
        JsonObjectBuilder mborigin = new JsonObjectBuilder();
        mborigin.putValue("VS", versionTag);
        mborigin.putValue("ROOTNAME", vrefs.getModelCode());
        mborigin.putValue("ROOTCODE", vrefs.getRecordCode()); // 记录编号
        mborigin.putJsonObject("ALL", encodeRelationTypes(vrefs));
        return mborigin.toJsonString();
    }

    /**
     * Maps each relation type to its comma-joined guest codes, so type 3 with guests x, y and z
     * gives {"3":"x,y,z"}. Types without guests are left out, so a correlation with no guests
     * gives an empty object.
     */
    private static String encodeRelationTypes(RelationCorrelation<? extends Relation> vrefs) {
        JsonObjectBuilder m = new JsonObjectBuilder();
        if (vrefs.getRelationTypes() != null) {
            for (Long relationType : vrefs.getRelationTypes()) {
                StringBuilder bd = new StringBuilder();
                Collection<String> guests = vrefs.getGuestRecordCodes(relationType);
                if (guests != null) {
                    for (String guestCode : guests) {
                        bd.append(",");
                        bd.append(guestCode);
                    }
                }
                if (bd.length() > 0)
                    m.putValue(String.valueOf(relationType), bd.substring(1));

            }
        }
        return m.toJsonString();
    }

    @Override
    public final FGRelationCorrelation decodeCorrelation(JSONObject jsonObject) {
        String modelCode = jsonObject.getString("ROOTNAME");
        String recordCode = jsonObject.getString("ROOTCODE");
        // Returns null for a root code that fails UidManager.isGood, before "ALL" is even checked.
        if (!UidManager.isGood(recordCode)) {
            return null;
        }
        RelationStore rs = new DefaultRelationStore(modelCode, recordCode);
        if (jsonObject.containsKey("ALL")) {
            JSONObject guestsByType = jsonObject.getJSONObject("ALL");
            for (String key : guestsByType.keySet()) {
                String guestCodes = guestsByType.getString(key);
                String[] guestArray = BaseTypeTransformUtil.transStrToArrayByvconnector(guestCodes);
                Long vcode = Long.parseLong(key);
                for (String transCode : guestArray) {
                    rs.addRelation(vcode, transCode);
                }
            }
        } else {
            // A V2 snapshot without "ALL" is an error. The message is first recorded in
            // MessageContext, and its content then becomes the RuntimeException message.
            Message m = RelationChain.newMessageFromCode(ErrorCode.NOT_ALL_RELATION_BAK);
            MessageContext.addError(m);
            throw new RuntimeException(m.getContent());
        }
        return rs;
    }

    @Override
    public final String encodeChange(RelationDescriptor relationDescriptor) {
        String modelCode = relationDescriptor.getModelCode();
        String recordCode = relationDescriptor.getRecordCode();
        JsonObjectBuilder mborigin = new JsonObjectBuilder();
        mborigin.putValue("VS", versionTag);
        mborigin.putValue("ROOTNAME", modelCode);
        mborigin.putValue("ROOTCODE", recordCode); // 记录编号
        String adding = encodeRelations(modelCode, recordCode, relationDescriptor.getForwardRelations());
        mborigin.putJsonObject("ADD", adding);
        String removed = encodeRelations(modelCode, recordCode, relationDescriptor.getBackwardRelations());
        mborigin.putJsonObject("REMOVE", removed);
        return mborigin.toJsonString();
    }

    /**
     * Loading the relations into a store groups them by type, so a change is written in the same
     * layout as "ALL".
     */
    private String encodeRelations(String modelCode, String recordCode, Collection<Relation> vrefs) {
        DefaultRelationStore rs = new DefaultRelationStore(modelCode, recordCode);
        rs.addRelations(vrefs);
        return encodeRelationTypes(rs);
    }

    @Override
    public final Collection<Relation> decodeAddedRelations(JSONObject jsonObject) {
        // Returns null, not an empty collection, when the entry has no "ADD" key;
        // decodeRemovedRelations does the same for "REMOVE".
        if (jsonObject.containsKey("ADD")) {
            return decodeRelations(jsonObject, "ADD");
        }
        return null;
    }

    private static Collection<Relation> decodeRelations(JSONObject jsonObject, String key) {
        String recordCode = jsonObject.getString("ROOTCODE");
        final Collection<Relation> cbs = new ArrayList<>();
        JSONObject guestsByType = jsonObject.getJSONObject(key);
        for (String typeName : guestsByType.keySet()) {
            // Splits on plain commas, matching how encodeRelationTypes joins the codes. Each type
            // key must parse as a Long.
            String[] relations = guestsByType.getString(typeName).split(",");
            Long vcode = Long.parseLong(typeName);
            for (String guestCode : relations) {
                Relation r = new RelationRecord(recordCode, vcode, guestCode);
                cbs.add(r);
            }
        }
        return cbs;
    }

    @Override
    public final Collection<Relation> decodeRemovedRelations(JSONObject jsonObject) {
        if (jsonObject.containsKey("REMOVE")) {
            return decodeRelations(jsonObject, "REMOVE");
        }
        return null;
    }

}
