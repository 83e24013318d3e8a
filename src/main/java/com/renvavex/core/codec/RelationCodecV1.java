/*
 * Reads and writes the flat version-1 relation format. Next to VS, ROOTNAME and ROOTCODE, each
 * relation type is its own key, and its value is the comma-joined guest record codes. Only full
 * correlations are supported, because the change methods throw UnsupportedOperationException. A V1
 * entry after the first one in RelationCodecFacade.decodeCorrelations therefore fails.
 */
package com.renvavex.core.codec;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.correlation.RelationStore;
import com.renvavex.core.correlation.store.DefaultRelationStore;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RelationCodecV1 implements RelationCodec {
    private static Logger log = LoggerFactory.getLogger(RelationCodecFacade.class);

    private final String versionTag = CodecVersion.V1.getTag();


    @Override
    public final String encodeCorrelation(RelationCorrelation<? extends Relation> vrefs) {
        JsonObjectBuilder mborigin = new JsonObjectBuilder();
        mborigin.putValue("VS", versionTag);
        mborigin.putValue("ROOTNAME", vrefs.getModelCode());
        mborigin.putValue("ROOTCODE", vrefs.getRecordCode()); // 记录编号
        if (vrefs.getRelationTypes() != null) {
            for (Long relationType : vrefs.getRelationTypes()) {
                StringBuilder bd = new StringBuilder();
                Collection<String> guests = vrefs.getGuestRecordCodes(relationType);
                if (guests != null) {
                    for (String guestCode : guests) {
                        // Each code is prefixed with a comma, and substring(1) drops the first
                        // one, so guests "a" and "b" of type 7 give "7":"a,b". A type with no
                        // guests writes no key at all.
                        bd.append(",");
                        bd.append(guestCode);
                    }
                }
                if (bd.length() > 0)
                    mborigin.putValue(String.valueOf(relationType), bd.substring(1));
            }
        }
        return mborigin.toJsonString();
    }

    @Override
    public final FGRelationCorrelation decodeCorrelation(JSONObject jsonObject) {
        String modelCode = jsonObject.getString("ROOTNAME");
        String recordCode = jsonObject.getString("ROOTCODE");
        // An invalid root code yields null instead of an empty store.
        if (!UidManager.isGood(recordCode)) {
            return null;
        }
        RelationStore rs = new DefaultRelationStore(modelCode, recordCode);
        for (String key : jsonObject.keySet()) {
            // Every key other than the three header keys must parse as a Long, or Long.parseLong
            // throws NumberFormatException.
            if ("ROOTNAME".equals(key) || "ROOTCODE".equals(key) || "VS".equals(key)) {
                continue;
            }
            Long vcode = Long.parseLong(key);
            String guestCodes = jsonObject.getString(key);
            for (String transCode : BaseTypeTransformUtil.transStrToArrayByvconnector(guestCodes)) {
                rs.addRelation(vcode, transCode);
            }
        }
        return rs;
    }

    @Override
    public final Collection<Relation> decodeAddedRelations(JSONObject jsonObject) {
        throw new UnsupportedOperationException("缓存版本V1不支持的方法");
    }

    @Override
    public final Collection<Relation> decodeRemovedRelations(JSONObject jsonObject) {
        throw new UnsupportedOperationException("缓存版本V1不支持的方法");
    }

    @Override
    public final String encodeChange(RelationDescriptor relationDescriptor) {
        throw new UnsupportedOperationException("缓存版本V1不支持的方法");
    }

}
