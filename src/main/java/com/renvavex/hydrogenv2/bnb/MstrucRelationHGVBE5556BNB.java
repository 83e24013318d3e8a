/*
 * Exposes a read-only virtual table of model relation records that are derived on demand from
 * metadata field groups rather than stored. Each lookup, filter and count first calls
 * buildRecordMap, which creates one record per non-blank relation type name of every field group.
 * The query methods then read that map by record code. filterRecordCodes applies the search
 * criteria for both paged queries and counts, so the two always agree. Delete, update and
 * updatable all refuse changes.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * 【模型关联关系_虚拟数据表】
 */
@Repository("hgvbe5556232229551710445570")
public class MstrucRelationHGVBE5556BNB implements ServiceModelDataSource {

    /**
     * Walks every field group from the current metadata facade and turns each non-blank relation
     * type name into one record, keyed by its record code. Groups whose name collection is null
     * add nothing, so an empty facade yields an empty map.
     */
    private Map<String, FGRecord> buildRecordMap() {
        Map<String, FGRecord> recordMap=new HashMap<>();
        MetadataFacade metadataFacade= MetadataManager.currentFacade();
        Collection<MStrucFieldGroupVO> mStrucFieldGroupVOList = metadataFacade.getFieldGroups();
        for (MStrucFieldGroupVO mStrucFieldGroupVO : mStrucFieldGroupVOList) {
            Collection<String> relationTypeNames = mStrucFieldGroupVO.getRelationTypeNames();
            if (relationTypeNames!=null){
                relationTypeNames.forEach(name->{
                    if (StringHelper.isNotBlank(name)){
                        // The record code is MD5Util.encrypt applied to the group id concatenated
                        // with the name, so group id 7 with name "A" is keyed from the string
                        // "7A". The same pair therefore always gets the same code across calls.
                        FGRecordBuilder recordBuilder = CarbonPanel.getFGRecordBuilder("hgvbe5556", MD5Util.encrypt(mStrucFieldGroupVO.getId() + name));
                        recordBuilder.putAttribute("hgvb5559", mStrucFieldGroupVO.getId());
                        recordBuilder.putAttribute("hgvb5560", mStrucFieldGroupVO.getTitle());
                        recordBuilder.putAttribute("hgvb5558", name);
                        recordBuilder.putAttribute("hgvb5571", mStrucFieldGroupVO.getModuleName());
                        recordBuilder.putAttribute("hgvb5572", mStrucFieldGroupVO.getPointModuleName());
                        FGRecord fgRecord = recordBuilder.getRecord();
                        // If two pairs produce the same code, the later record replaces the
                        // earlier one in the map.
                        recordMap.put(fgRecord.getRecordCode(),fgRecord);
                    }
                });
            }
        }
        return recordMap;
    }

    /**
     * Adds to the given map the records for a single field group, using the same code and
     * attributes that buildRecordMap uses.
     */
    private static void putRecords(MStrucFieldGroupVO mStrucFieldGroupVO, Map<String, FGRecord> recordMap) {
        Collection<String> relationTypeNames = mStrucFieldGroupVO.getRelationTypeNames();
        if (relationTypeNames!=null){
            relationTypeNames.forEach(name->{
                if (StringHelper.isNotBlank(name)){
                    FGRecordBuilder recordBuilder = CarbonPanel.getFGRecordBuilder("hgvbe5556", MD5Util.encrypt(mStrucFieldGroupVO.getId() + name));
                    recordBuilder.putAttribute("hgvb5559", mStrucFieldGroupVO.getId());
                    recordBuilder.putAttribute("hgvb5560", mStrucFieldGroupVO.getTitle());
                    recordBuilder.putAttribute("hgvb5558", name);
                    recordBuilder.putAttribute("hgvb5571", mStrucFieldGroupVO.getModuleName());
                    recordBuilder.putAttribute("hgvb5572", mStrucFieldGroupVO.getPointModuleName());
                    FGRecord fgRecord = recordBuilder.getRecord();
                    recordMap.put(fgRecord.getRecordCode(),fgRecord);
                }
            });
        }
    }

    @Override
    public FGRecord query(String s) {
        // The map is rebuilt from metadata on every call, so results reflect the current field
        // groups; an unknown code returns null.
        Map<String, FGRecord> fgRecordMap = buildRecordMap();
        return fgRecordMap.get(s);
    }

    @Override
    public List<FGRecord> query(Collection<String> collection) {
        // A null collection gives null, while unknown codes are simply skipped. Each element goes
        // through query(String), which rebuilds the whole map once per code.
        if (collection==null) return null;
        List<FGRecord> resultList = new ArrayList<>();
        FGRecord fgRecord;
        for (String c : collection) {
            fgRecord = query(c);
            if (fgRecord!=null) resultList.add(fgRecord);
        }
        return resultList;
    }

    @Override
    public List<FGRecord> query(RecordQueryParam recordQueryParam) {
        // A null parameter gives null; otherwise only its conjunction is used to select codes,
        // which are then resolved to records.
        if (recordQueryParam==null) return null;
        return query(filterRecordCodes(recordQueryParam.getConJunction()));
    }

    @Override
    public Integer queryCount(ProConJunction proConJunction) {
        // Counts the same filtered codes that query(RecordQueryParam) would return, rebuilding the
        // map once.
        return filterRecordCodes(proConJunction).size();
    }

    /**
     * Returns the codes of records that satisfy every recognised criterion at once; with no
     * conjunction or no criteria, every code is returned.
     */
    private List<String> filterRecordCodes(ProConJunction proConJunction) {
        Map<String, FGRecord> fgRecordMap = buildRecordMap();
        Set<String> codeSet = new HashSet<>();
        String typeName=null;
        String pointTitle=null;
        String pointId=null;
        String moduleName=null;
        //根据用户的搜索参数添加过滤项，记录须满足所有过滤项
        if (proConJunction!=null&&proConJunction.getCriterions()!=null){
            for (Criterion criterion : proConJunction.getCriterions()) {
                // Only the first value of each criterion is read, and if an item code repeats, the
                // last such criterion wins. Item codes other than these four are ignored.
                if (criterion.getItemCode().equals("hgvb5558")){
                    typeName=criterion.getValues()[0];
                }else if (criterion.getItemCode().equals("hgvb5560")){
                    pointTitle=criterion.getValues()[0];
                }else if (criterion.getItemCode().equals("hgvb5559")){
                    pointId=criterion.getValues()[0];
                }else if (criterion.getItemCode().equals("hgvb5571")){
                    moduleName=criterion.getValues()[0];
                }
            }
        }
        // Starts from all codes and removes each record that fails any active filter, giving AND
        // semantics.
        codeSet.addAll(fgRecordMap.keySet());
        for (String code : fgRecordMap.keySet()) {
            // The type name and title filters match substrings, so "Ord" keeps a record named
            // "Order". The id and module filters require exact equality.
            if (typeName!=null) if (!fgRecordMap.get(code).getString("hgvb5558").contains(typeName)) codeSet.remove(code);
            if (pointTitle!=null) if (!fgRecordMap.get(code).getString("hgvb5560").contains(pointTitle)) codeSet.remove(code);
            if (pointId!=null) if (!fgRecordMap.get(code).getString("hgvb5559").equals(pointId)) codeSet.remove(code);
            if (moduleName!=null) if (!fgRecordMap.get(code).getString("hgvb5571").equals(moduleName)) codeSet.remove(code);
        }
        // The codes come from a HashSet, so their order is unspecified.
        return new ArrayList<>(codeSet);
    }

    @Override
    public boolean delete(Collection<RecordRemoveDTO> collection) {
        // Deletion is not supported and always reports false; update is a no-op, consistent with
        // updatable returning false.
        return false;
    }

    @Override
    public void update(Collection<FGRecord> collection) {
    }

    @Override
    public boolean updatable() {
        return false;
    }
}
