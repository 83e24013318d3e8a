/*
 * Keeps one template record of model hgvbe6228 per tree code in step with the records related to
 * the current record during second improve. syncTemplateRecords groups records from one relation
 * by their tree code, and indexes existing templates from another relation by their own tree code.
 * It then creates or updates one template per grouped tree code, linking it to the current record,
 * to the tree code and to every record in that group. Templates without a tree code are removed as
 * the context user, and so are templates whose tree code has no grouped records.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.MapUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 授权引擎权限项权限组的BNB
 */
@Repository("abcbe004232229551710445570")
public class CarbonAuthABCBE004BNB implements FunctionGroup, SecondRoundImproveFuncGroup {


    @Override
    public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus, ImproveResultFactory factory) {
        syncTemplateRecords(context, proRecord, complexus, factory);

    }

    /**
     * 同步对象模板的记录
     * @param context
     * @param proRecord
     * @param complexus
     * @param factory
     */
    private static void syncTemplateRecords(FuncGroupContext context, ProRecord proRecord,
                                            FGRecordComplexus complexus, ImproveResultFactory factory) {
        Collection<ProRecord> rpList = complexus.getGuestProRecords(proRecord.getModelCode(), proRecord.getRecordCode(), 309280167636541443L);
        Collection<ProRecord> atList = complexus.getGuestProRecords(proRecord.getModelCode(), proRecord.getRecordCode(), 273248445744848899L);
        //按树代码分组
        Map<String, List<ProRecord>> treeRecordMap = new HashMap<>();
        // Records without a tree code are skipped, so they never reach a template.
        if (rpList != null) {
            for (ProRecord rpRecord : rpList) {
                String treeCode = rpRecord.getGuestRecordCode(235164990058569730L);
                if (treeCode != null) {
                    List<ProRecord> arr = MapUtil.nullArrayListAddedGet(treeRecordMap, treeCode);
                    arr.add(rpRecord);
                }
            }
        }
        Map<String, ProRecord> treeTemplateMap = new HashMap<>();
        if (atList != null) {
            for (ProRecord atRecord : atList) {
                String treeCode = atRecord.getGuestRecordCode(273426710509953026L);
                if (treeCode != null) {
                    //只取一个模板
                    if(!treeTemplateMap.containsKey(treeCode)){
                        treeTemplateMap.put(treeCode, atRecord);
                    }
                } else {
                    //没有指定树代码的模板记录，则删除
                    RecordRemoveDTO removeDTO = new RecordRemoveDTO("hgvbe6228", context.getUserCode(), atRecord.getRecordCode(), "缺少模板组合或多余");
                    factory.removeRecord(removeDTO);
                }
            }
        }
        treeRecordMap.keySet().forEach(treeCode -> {
            //已有模板则沿用其记录编码，否则新增
            String templateCode;
            // Reusing the existing record code sends the relations to that template; otherwise a
            // new UID from UidManager creates one. Example: groups exist for tree codes A and B
            // but a template exists only for A, so A's template is updated and a new one is made
            // for B.
            if (treeTemplateMap.containsKey(treeCode)) {
                ProRecord templateRecord = treeTemplateMap.get(treeCode);
                templateCode = templateRecord.getRecordCode();
            } else {
                templateCode = UidManager.getUID("hgvbe6228");
            }
            ProRecordOpsBuilder builder = factory.getProRecordOpsBuilder("hgvbe6228", templateCode);
            builder.addRelation(273248445744848898L, proRecord.getRecordCode());
            builder.addRelation(273426710509953026L, treeCode);

            List<ProRecord> arr = treeRecordMap.get(treeCode);
            // Every record in the group is linked. This loop only adds relations and removes none
            // from a reused template.
            arr.forEach(rpRecord -> {
                builder.addRelation(309280341582716931L, rpRecord.getRecordCode());
            });
        });

        treeTemplateMap.keySet().forEach(treeCode -> {
            // A template is removed when no grouped record shares its tree code. If the first
            // relation yields no records, every indexed template is removed.
            if(!treeRecordMap.containsKey(treeCode)) {
                //不再对应任何记录的模板需要删除
                ProRecord templateRecord = treeTemplateMap.get(treeCode);
                RecordRemoveDTO removeDTO = new RecordRemoveDTO("hgvbe6228", context.getUserCode(), templateRecord.getRecordCode(), "");
                factory.removeRecord(removeDTO);
            }
        });
    }
}
