/*
 * Variant of RelationStore that can write itself as the compact single-record JSON and read that
 * JSON back. serialize emits the version, the record code, the model code and one array of guest
 * codes per relation type, keyed by the type's decimal text. deserialize reverses this through
 * setRecordCode, setModelCode and bindCode, so the binding rules also apply while reading.
 */
package com.renvavex.core.relation.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.relation.SerializableRelationCorrelation;

import java.util.Collection;
import java.util.Map;

/**
 * 序列化可传输的关联关系的描述者
 */
public final class SerializableRelationStore extends RelationStore implements SerializableRelationCorrelation {

    /**
     * 用于序列化并反序列化
     */
    public SerializableRelationStore() {
        // The model and record codes start as null and are expected to be filled in by
        // deserialize.
        super(null,null);
    }

    public SerializableRelationStore(FGRelationCorrelation relationCorrelation) {
        super(relationCorrelation.getModelCode(),relationCorrelation.getRecordCode());
        // Takes over the other correlation's type-to-guests map object instead of copying it into
        // the map created by the field initialiser.
        super.setRelationType2Guests(relationCorrelation.getRelationType2GuestsMap());
    }

    /**
     * @param modelCd
     * @param code
     */
    public SerializableRelationStore(String modelCd, String code) {
        super(modelCd, code);
    }

    /**
     * 把针对该记录的所有关联关系序列化为字符串。
     * <p>
     * 单记录的json关系格式：
     * <pre>
     * {"VS":1,"c":"ef11efe33a78","n":"test_model3","2001":["0a0258bc8f54"]}
     * </pre>
     *
     *
     * @return String
     */
    @Override
    public final String serialize() {
        final JsonObjectBuilder objBuilder = new JsonObjectBuilder();
        // version
        objBuilder.putValue("VS", Integer.valueOf(1));
        // code
        objBuilder.putValue("c", getRecordCode());
        // model code
        objBuilder.putValue("n", getModelCode());
        // refs
        Map<Long,Collection<String>> relationType2GuestsMap = getRelationType2GuestsMap();
        if(relationType2GuestsMap != null)
            relationType2GuestsMap.forEach((k,v)->{
                // Null collections are skipped and an empty collection makes no addToArray call,
                // so such types get no array from this loop.
                if (v!=null){
                    // null处理
                    for(String guestCode : v) {
                        // "2001":["0a0258bc8fe5"]
                        objBuilder.addToArray(String.valueOf(k),guestCode);
                    }
                }
            });
        return objBuilder.toJsonString();
    }

    /**
     * 反序列化
     *
     * @param serialJson
     */
    @Override
    public final void deserialize(JSONObject serialJson) {
        if(serialJson == null)
            return;
        // Existing content is not cleared first, so reading into a store that already holds codes
        // merges the decoded codes into it.
        serialJson.keySet().forEach(key -> {
            if( "VS".equals(key)) {
                // 版本号不处理
            }
            // code
            else if("c".equals(key)) {
                this.setRecordCode(serialJson.getString(key));
            }
            else if("n".equals(key)) {
                this.setModelCode(serialJson.getString(key));
            }
            else {
                // refs
                JSONArray codes = serialJson.getJSONArray(key);
                if (codes!=null) {
                    for (int i = 0;i<codes.size();i++) {
                        // Any key other than VS, c and n must be a decimal relation type, or
                        // Long.parseLong throws NumberFormatException. Each code passes through
                        // bindCode, so "null" entries are skipped and a to-one type keeps only its
                        // last code.
                        this.bindCode(Long.valueOf(Long.parseLong(key)), codes.getString(i));
                    }
                }
            }
        });
    }

}
