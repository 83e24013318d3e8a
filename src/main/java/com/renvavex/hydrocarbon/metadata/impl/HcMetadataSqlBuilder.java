/*
 * Saves a program's HC metadata entries either as SQL inserts into t_hc_metadata or as a JSON book
 * in hc-metadata.carbon. buildStatements makes one insert per entry, with parameters from
 * toParams. saveToFile merges the entries into the book under the first entry's key through
 * appendJsonEntry, prunes other keys by their createTime, then writes the book with
 * MetadataStore.saveJson. keepCount and startIndex steer the pruning, and their setters keep
 * startIndex no greater than keepCount.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.alibaba.fastjson.JSONObject;
import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.carboncore.metadata.AbstractMetadataSaver;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class HcMetadataSqlBuilder extends AbstractMetadataSaver<HCMetadata> {

    private static final Logger log = org.slf4j.LoggerFactory.getLogger(HcMetadataSqlBuilder.class);

    private static String columnList=" id,key,program_code,create_time,content,c_order,description ";
    private static String insertSql="insert into t_hc_metadata ("+columnList+") values(?,?,?,?,?,?,?)";
    private static String selectByKeySql=" select  "+columnList+" from  t_hc_metadata where key=? order by  c_order";
    private static String selectByCreteeSql =" select  "+columnList+" from  t_hc_metadata where creteeee=? order by  c_order";

    public static String fileName = "hc-metadata.carbon";

    private static String getProgramDir(Long programCode){
        return CarbonConfig.getMetadataBasePath()+File.separator+programCode;
    }


    public HcMetadataSqlBuilder(Long programCode){
        this.setProgramCode(programCode);
    }

    @Override
    public final Collection<OperationRequest> buildStatements(List<HCMetadata> list) {
        // Returns null, not an empty collection, for a null or empty list. No delete is issued
        // before the inserts, so entries are only ever added.
        if (list == null || list.size() <= 0){
            return null;
        }
        List<OperationRequest> container = new ArrayList<>();
        for (HCMetadata metadata : list) {
            container.add(new OperationRequest(insertSql, toParams(metadata)));
        }
        return container;
    }

    private static Object[] toParams(HCMetadata data){
        // Seven values in the order of columnList, which insertSql uses as its column list: id,
        // key, program_code, create_time, content, c_order, description.
        Object[] params = new Object[7];
        params[0] = data.getId();
        params[1] = data.getKey();
        params[2] = data.getProgramCode();
        params[3] = BaseTypeTransformUtil.converToTimestampString(data.getCreateTime());
        params[4] = data.getContent();
        params[5] = data.getOrder();
        params[6]=data.getDescription();
        return params;
    }

    @Override
    public final String getFileName(){ return fileName;}

    @Override
    public final boolean saveToFile(String metadataPath) {
        List<HCMetadata> list = super.getMetadatas();
        if(metadataPath == null || list == null || list.isEmpty()){
            return false;
        }
        long t1 = System.currentTimeMillis();
        // The whole batch is filed under the first entry's key, and keys on later entries are not
        // consulted.
        String key = list.iterator().next().getKey();
        JSONObject book = appendJsonEntry(metadataPath, key, list);

        // drop older entries (newest first by createTime), except the current key
        if(book.keySet().size() >= keepCount) {
            Map<Long, String> ordKeys = new HashMap<>();
            for (String otherKey : book.keySet()) {
                if(otherKey.equals(key)){
                    continue;
                }
                Long val = book.getJSONArray(otherKey).getJSONObject(0).getLong("createTime");
                ordKeys.put(val, otherKey);
            }
            // Example with keepCount 2 and startIndex 1: the book holds the current key A, plus B
            // at createTime 100 and C at 200. Three keys reach the threshold, the sorted times are
            // 200 then 100, and the loop starts at index 0, removing C and B so only A is left.
            // With startIndex 2 the loop starts at index 1 and keeps C. Two other keys with the
            // same createTime share one map entry, so only one of them is removed.
            List<Long> orderedVals = new ArrayList<>(ordKeys.keySet());
            orderedVals.sort((o1, o2) -> -o1.compareTo(o2));
            for (int i = startIndex - 1; i < orderedVals.size(); i++) {
                book.remove(ordKeys.get(orderedVals.get(i)));
            }
        }

        // Writes the pruned book to fileName under the path. The store's result is returned
        // unchanged.
        boolean result = MetadataStore.saveJson(metadataPath, fileName, book);
        long t2 = System.currentTimeMillis();
        log.debug("Time for build and save metadata: {} ms", (t2-t1));

        return result;
    }


    private int keepCount = 2;

    private int getKeepCount() {
        return keepCount;
    }

    public final void setKeepCount(int keepCount) {
        this.keepCount = keepCount;
        if(this.startIndex > keepCount){
            this.startIndex = keepCount;
            if(this.startIndex > this.keepCount){
                this.setKeepCount(this.startIndex);
                return;
            }
        }
    }

    private int startIndex = 1;

    private int getStartIndex() {
        return startIndex;
    }

    private void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        if(this.startIndex > keepCount){
            this.setKeepCount(this.startIndex);
        }
    }
}
