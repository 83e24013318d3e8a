/*
 * Collects record codes for a fixed set of models by following relations from upper models down to
 * lower ones, then hands the code lists to BackupService to build backups keyed by model code.
 * buildBackupMap first queries a first tier of models related to hgvbe5360. It then walks
 * downward, restricting each query to the codes already collected for its upper model, so the
 * order of its steps is a dependency order. queryRecordCodes is the single query step, and the
 * guestCodes field, fixed at construction, decides whether any relation filter is applied at all.
 * Two static helpers pass a backup map on to BackupService, one to integrate it and one to remove
 * it with two models left out.
 */
package com.renvavex.hydrogenv2.service;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.facade.BackupService;
import com.renvavex.carboncore.vo.ModelFGRCBackup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackupCollector {

    /**
     * Null or empty means no restriction: queryRecordCodes then sets no relation criterion and
     * ignores the upper codes passed to it, so every model is queried on its own.
     */
    private Collection<String> guestCodes = null;

    /**
     * Leaves guestCodes null, so buildBackupMap queries each model without any relation filter.
     */
    public BackupCollector() {
    }

    /**
     * Stores the given collection as it is; it both switches filtering on and supplies the codes
     * that the first-tier models must relate to under hgvbe5360.
     */
    public BackupCollector(Collection<String> guestCodes) {
        this.guestCodes = guestCodes;
    }    

    /**
     * Each call starts from an empty map and runs every query again; the result is whatever
     * BackupService.backupRecordsByModel builds from the collected code lists.
     */
    public final Map<String, ModelFGRCBackup> buildBackupMap() {
        // Maps each lower model code to the record codes gathered for it; several steps add to the
        // same key, such as six queries for hgvbe5254 and five for hgvbe5267, so a model's list
        // gathers the results of every query made for it.
        Map<String, List<String>> lowerConditions = new HashMap<>();
        
        // First tier: these thirteen models are each related to hgvbe5360 through their own
        // relation type and, when guestCodes is set, limited to records linked to those guest
        // codes.
        String module = "hgvbe5360";
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5304")
                .addAll(queryRecordCodes("hgvbe5304", module, 232983737230204930L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5285")
                .addAll(queryRecordCodes("hgvbe5285", module, 235978946490703875L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5281")
                .addAll(queryRecordCodes("hgvbe5281", module, 235978884213678083L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6062")
                .addAll(queryRecordCodes("hgvbe6062", module, 264296819071950850L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6084")
                .addAll(queryRecordCodes("hgvbe6084", module, 264138963991437314L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6122")
                .addAll(queryRecordCodes("hgvbe6122", module, 264148110124294146L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6250")
                .addAll(queryRecordCodes("hgvbe6250", module, 273584288565075970L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6098")
                .addAll(queryRecordCodes("hgvbe6098", module, 264141629018644482L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5355")
                .addAll(queryRecordCodes("hgvbe5355", module, 235979008767729667L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6108")
                .addAll(queryRecordCodes("hgvbe6108", module, 264146203158814722L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5474")
                .addAll(queryRecordCodes("hgvbe5474", module, 235979416789622787L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5434")
                .addAll(queryRecordCodes("hgvbe5434", module, 232985191076634626L, guestCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6555")
                .addAll(queryRecordCodes("hgvbe6555", module, 287895637138907138L, guestCodes));

        // From here on, each lower model is restricted to the codes already collected for its upper model
        module = "hgvbe5304";
        // The upper model's list is read once per block; if that model was never collected the
        // value is null, which queryRecordCodes treats like an empty list when guestCodes is set.
        Collection<String> moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5323")
                .addAll(queryRecordCodes("hgvbe5323", module, 232983342093213699L, moduleCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5330")
                .addAll(queryRecordCodes("hgvbe5330", module, 232983421550108675L, moduleCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5349")
                .addAll(queryRecordCodes("hgvbe5349", module, 232983655625826307L, moduleCodes));
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5342")
                .addAll(queryRecordCodes("hgvbe5342", module, 232983550399127555L, moduleCodes));
        
        module = "hgvbe5281";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5290")
                .addAll(queryRecordCodes("hgvbe5290", module, 233157464362360835L, moduleCodes));
        
        module = "hgvbe5474";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5476")
                .addAll(queryRecordCodes("hgvbe5476", module, 233168195338149890L, moduleCodes));
        
        module = "hgvbe5285";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5254")
                .addAll(queryRecordCodes("hgvbe5254", module, 233158222424088579L, moduleCodes));

        module = "hgvbe6250";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5254")
                .addAll(queryRecordCodes("hgvbe5254", module, 273577328570572803L, moduleCodes));
        
        // hgvbe5290 is filled by the hgvbe5281 step above, so this step must stay after it; the
        // same dependency holds for hgvbe5493, abcbe004 and hgvbe5484 further down.
        module = "hgvbe5290";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5254")
                .addAll(queryRecordCodes("hgvbe5254", module, 233159038467874818L, moduleCodes));
        
        module = "hgvbe6098";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5254")
                .addAll(queryRecordCodes("hgvbe5254", module, 264141498022141955L, moduleCodes));
        
        // hgvbe5355 is queried twice for hgvbe5254 under two different relation types, and both
        // results go into one list.
        module = "hgvbe5355";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5254")
                .addAll(queryRecordCodes("hgvbe5254", module, 239241644166914051L, moduleCodes));
        
        module = "hgvbe5355";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5254")
                .addAll(queryRecordCodes("hgvbe5254", module, 239241547530149891L, moduleCodes));
        
        
        module = "hgvbe6122";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5267")
                .addAll(queryRecordCodes("hgvbe5267", module, 264148359232397315L, moduleCodes));
        
        module = "hgvbe5825";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5267")
                .addAll(queryRecordCodes("hgvbe5267", module, 252626802370715651L, moduleCodes));
        
        module = "hgvbe6062";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5267")
                .addAll(queryRecordCodes("hgvbe5267", module, 263367216350404611L, moduleCodes));
        
        module = "hgvbe5355";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5267")
                .addAll(queryRecordCodes("hgvbe5267", module, 239240944087244803L, moduleCodes));
        
        module = "hgvbe6084";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5267")
                .addAll(queryRecordCodes("hgvbe5267", module, 264138586034315267L, moduleCodes));
        
        module = "hgvbe5304";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5493")
                .addAll(queryRecordCodes("hgvbe5493", module, 235164990058569730L, moduleCodes));
        
        module = "hgvbe5493";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe5484")
                .addAll(queryRecordCodes("hgvbe5484", module, 311405010364440578L, moduleCodes));
        
        // module still names hgvbe5493 here, so abcbe004 is limited by the hgvbe5493 codes just
        // collected.
        MapUtil.nullArrayListAddedGet(lowerConditions, "abcbe004")
                .addAll(queryRecordCodes("abcbe004", module, 309280167636541443L, moduleCodes));
        
        module = "abcbe004";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6228")
                .addAll(queryRecordCodes("hgvbe6228", module, 273248445744848898L, moduleCodes));
        
        // hgvbe6228 gets codes both through abcbe004 and through hgvbe5484, and both sets are
        // added to one list.
        module = "hgvbe5484";
        moduleCodes = lowerConditions.get(module);
        MapUtil.nullArrayListAddedGet(lowerConditions, "hgvbe6228")
                .addAll(queryRecordCodes("hgvbe6228", module, 311399132701696002L, moduleCodes));
        
        return BackupService.backupRecordsByModel(lowerConditions);
    }

    /**
     * Returns the record codes of lowerCode. relationType is wrapped in a one-element list because
     * the relation criterion takes a list of types.
     */
    private Collection<String> queryRecordCodes(String lowerCode, String upperCode, Long relationType, Collection<String> upperCodes){
        ArrayList<Long> relTypeLs = new ArrayList<>();
        relTypeLs.add(relationType);
        RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory(lowerCode);
        // With guestCodes set, an upper model with no collected codes gives no lower codes.
        if (guestCodes != null && !guestCodes.isEmpty()) {
            if (upperCodes == null || upperCodes.isEmpty()) {
                // A fresh empty list, so the caller's addAll adds nothing for this step.
                return new ArrayList<>();
            }
            // Limits the query to lowerCode records related to upperCode through this one relation
            // type, with the related codes taken from upperCodes.
            queryFactory.getProConJunctionFactory()
                    .getRelationCriterionFactory(upperCode)
                    .setInRelationTypes(relTypeLs)
                    .setInGuestCodes(upperCodes);
        }
        // Without guestCodes no criterion is set on the factory, so the query is not restricted by
        // any relation.
        return queryFactory.queryCodes();
    }
    
    /**
     * Passes the map to BackupService unchanged; unlike removeBackupsExceptMenus, no model is left
     * out.
     */
    public static IntegrationMsg integrateBackups(Map<String, ModelFGRCBackup> map) {
        return BackupService.integrateBackups(map);
    }
    
    // Skips the hgvbe5484 and hgvbe5493 models
    public static IntegrationMsg removeBackupsExceptMenus(Map<String, ModelFGRCBackup> map) {
        // Copying into a new map leaves the caller's map as given.
        Map<String, ModelFGRCBackup> backupMap = new HashMap<>();
        map.forEach((k, v) -> {
           if(!("hgvbe5484".equals(k) || "hgvbe5493".equals(k))) {
              backupMap.put(k, v);
           } 
        });
        // The filtered map goes to removeBackups, whereas integrateBackups sends the full map to
        // BackupService.integrateBackups.
        return BackupService.removeBackups(backupMap);
    }
}
