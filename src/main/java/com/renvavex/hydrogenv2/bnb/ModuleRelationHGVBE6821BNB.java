/*
 * Serves relation records straight from the map returned by MetadataManager.getFieldRecords(),
 * which is fetched again on each call. A criteria query goes through filterRelations, which
 * narrows the map's keys. query(Collection) then resolves those keys back to records.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * Read-only source over the relation map from MetadataManager.getFieldRecords(), keyed by
 * relation key.
 */
@Repository("hgvbe6821232229551710445570")
public class ModuleRelationHGVBE6821BNB implements ServiceModelDataSource {
    @Override
    public FGRecord query(String key) {

        Map<String, FGRecord> relationsMap = MetadataManager.getFieldRecords();
        return relationsMap.get(key);
    }

    /**
     * Keys with no record are skipped, so the result can be shorter than codes. A null collection
     * returns null.
     */
    @Override
    public List<FGRecord> query(Collection<String> codes) {

        if (codes == null) {
            return null;
        }

        List<FGRecord> ret = new ArrayList<FGRecord>();
        for (String code : codes) {
            FGRecord fgs = query(code);
            if (fgs != null) {
                ret.add(fgs);
            }

        }
        return ret;
    }

    @Override
    public List<FGRecord> query(RecordQueryParam param) {
        if (param == null) {
            return null;
        }

        ProConJunction conJunction = param.getConJunction();
        List<String> ret = filterRelations(conJunction);
        return query(ret);
    }

    @Override
    public Integer queryCount(ProConJunction conJunction) {
        List<String> ret = filterRelations(conJunction);
        return ret.size();
    }

    /**
     * Gathers keys in a set, so the returned list holds no duplicates and its order is not
     * defined.
     */
    private static List<String> filterRelations(ProConJunction conJunction) {

        Map<String, FGRecord> metaDataMap = MetadataManager.getFieldRecords();

        Set<String> ret = new HashSet<>();
        // EQUAL has an effect only when it is exactly "是". In that case a record is kept only if
        // its type attribute equals its "hgvb6824" attribute; any other EQUAL value applies no
        // filter.
        String TITILE = null, LEFT = null, RIGHT = null, TYPE = null, EQUAL = null;
        // Each criterion contributes only its first value, and a repeated item code keeps the last
        // value seen.
        if (conJunction != null && conJunction.getCriterions() != null) {
            for (Criterion c : conJunction.getCriterions()) {
                // 过滤标题
                if (c.getItemCode().equals("hgvb6825")) {
                    TITILE = c.getValues()[0];
                    // 过滤左外键
                } else if (c.getItemCode().equals("hgvb6826")) {
                    LEFT = c.getValues()[0];
                    //过滤右外键
                } else if (c.getItemCode().equals("hgvb6827")) {
                    RIGHT = c.getValues()[0];
                    //过滤类型
                } else if (c.getItemCode().equals("hgvb6823")) {
                    TYPE = c.getValues()[0];
                    //过滤相等关系
                } else if (c.getItemCode().equals("hgvb6853")) {
                    EQUAL = c.getValues()[0];
                }
            }
        }

        // Every key starts in the set and is removed by any check it fails. Removing a key twice
        // is harmless on a set, so a record stays only if it passes all active checks.
        ret.addAll(metaDataMap.keySet());

        // The two flag filters compare the record's boolean with whether the criterion value
        // equals "是", ignoring case. With LEFT set to "是", records whose flag is true remain; with
        // any other LEFT value, records whose flag is false remain.
        for (String mField : metaDataMap.keySet()) {

            //标题过滤
            if (TITILE != null && !metaDataMap.get(mField).getString("hgvb6825").contains(TITILE)) {
                ret.remove(mField);
            }

            // 左外键过滤
            if (LEFT != null && metaDataMap.get(mField).getBooleanValue("hgvb6826") != LEFT.equalsIgnoreCase("是")) {
                ret.remove(mField);
            }
            //右外键过滤
            if (RIGHT != null && metaDataMap.get(mField).getBooleanValue("hgvb6827") != RIGHT.equalsIgnoreCase("是")) {
                ret.remove(mField);
            }

            // 类型过滤
            if (TYPE != null && !metaDataMap.get(mField).getString("hgvb6823").equals(TYPE)) {
                ret.remove(mField);
            }
            //相同关系过滤
            if (EQUAL != null && EQUAL.equals("是") && !metaDataMap.get(mField).getString("hgvb6823").equals(metaDataMap.get(mField).getString("hgvb6824")))
                ret.remove(mField);

        }

        return new ArrayList<>(ret);
    }

    @Override
    public boolean delete(Collection<RecordRemoveDTO> records) {
        return false;
    }

    @Override
    public void update(Collection<FGRecord> records) {
    }

    @Override
    public boolean updatable() {
        return false;
    }


}
