/*
 * Serves program authorization entries from MetadataManager as read-only FGRecords of model
 * "abcbe2080". Lookups by id go through buildRecordById, which drops unknown and anonymous
 * entries. The parameter query reads an exclude-ids criterion and title and description filters,
 * narrows the full list of program ids, then builds records. queryCount runs that same query and
 * returns its size. updatable and delete return false and update does nothing.
 */
package com.renvavex.hydrocarbon.converter.v2.service.auth;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.hydrocarbon.metadata.impl.MetadataManager;
import com.renvavex.hydrocarbon.security.keys.AppIds;
import com.renvavex.hydrocarbon.tmpl.dto.ProgramAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("abcbe2080")
public class ServiceAuthDataSource implements ServiceModelDataSource {
    /**
     * True only for a non-null id whose ProgramAuth exists and is not anonymous.
     */
    private static boolean isValidAuth(Long id){
        if (id == null) return false;
        ProgramAuth programAuth;
        return (programAuth = MetadataManager.INSTANCE.getProgramAuth(id)) != null && !programAuth.isAnonymous();
    }

    /**
     * Returns null for ids rejected by isValidAuth; otherwise the record id is the auth's id as a
     * string, with title, description and AppIds.moduleId as attributes.
     */
    private FGRecord buildRecordById(Long id){
        if (isValidAuth(id)){
            ProgramAuth programAuth = MetadataManager.INSTANCE.getProgramAuth(id);
            if (programAuth == null) return null;
            FGRecordBuilder building = CarbonPanel.getFGRecordBuilder("abcbe2080",
                    String.valueOf(programAuth.getId()));
            building.putAttribute("abcb2082", programAuth.getTitle());
            building.putAttribute("abcb2084", programAuth.getDiscribe());
            building.putAttribute("abcb2083", AppIds.moduleId);
            return building.getRecord();
        }
        return null;
    }

    /**
     * Builds the same record as buildRecordById from an auth already in hand, but without the
     * anonymous check; null input gives null.
     */
    private static FGRecord toRecord(ProgramAuth programAuth){
        if (programAuth == null) return null;
        FGRecordBuilder building = CarbonPanel.getFGRecordBuilder("abcbe2080",
                String.valueOf(programAuth.getId()));
        building.putAttribute("abcb2082", programAuth.getTitle());
        building.putAttribute("abcb2084", programAuth.getDiscribe());
        building.putAttribute("abcb2083", AppIds.moduleId);
        return building.getRecord();
    }

    @Override
    public boolean updatable() {
        return false;
    }

    @Override
    public void update(Collection<FGRecord> collection) {

    }

    @Override
    public boolean delete(Collection<RecordRemoveDTO> collection) {
        return false;
    }

    @Override
    public List<FGRecord> query(Collection<String> collection) {
        // A null collection gives null rather than an empty list; ids with no valid auth are
        // dropped, so the result can be shorter than the input.
        if (collection == null) return null;
        List<FGRecord> result = new ArrayList<>();
        for (String idstr : collection){
            FGRecord record = query(idstr);
            if (record != null) result.add(record);
        }
        return result;
    }

    @Override
    public List<FGRecord> query(RecordQueryParam recordQueryParam) {
        if (recordQueryParam == null) return null;
        List<Long> allIds = new ArrayList<>();
        String title = null;
        String discribe = null;
        ProConJunction conJunction;
        Collection<Long> excludeIds = null;
        // Only criteria of the top-level junction are read. For "abp0001" only an Excludes
        // operator with values is used. For title and description only the first value counts, and
        // a later criterion with the same code replaces an earlier one.
        if ((conJunction = recordQueryParam.getConJunction()) != null && conJunction.getCriterions() != null){
            for (Criterion criterion : conJunction.getCriterions()){
                if (criterion.getItemCode().equalsIgnoreCase("abp0001")){
                    if (criterion.getOperator() == Operator.Excludes && criterion.getValues() != null &&
                            criterion.getValues().length > 0){
                        excludeIds = new ArrayList<>();
                        for (String id : Arrays.asList(criterion.getValues())){
                            // Each excluded value must parse as a long, otherwise
                            // NumberFormatException ends the query.
                            excludeIds.add(Long.parseLong(id));
                        }
                    }
                } else {
                    if (criterion.getItemCode().equals("abcb2082")){
                        title = criterion.getValues()[0];
                    } else if (criterion.getItemCode().equals("abcb2084")){
                        discribe = criterion.getValues()[0];
                    }
                }
            }
        }
        MetadataManager mdm = MetadataManager.INSTANCE;
        allIds.addAll(mdm.getAllProgramIds());
        // allIds starts with every program id and each filter removes from it. Title and
        // description match by case-sensitive substring: with title "Fin", an auth titled
        // "Finance" stays and one titled "Sales" is removed.
        for (Long id : mdm.getAllProgramIds()){
            if (excludeIds != null) allIds.removeAll(excludeIds);
            if (title != null){
                if (!mdm.getProgramAuth(id).getTitle().contains(title)){
                    allIds.remove(id);
                }
            }
            if (discribe != null){
                if (!mdm.getProgramAuth(id).getDiscribe().contains(discribe)){
                    allIds.remove(id);
                }
            }
        }
        List<FGRecord> records = new ArrayList<>();
        // Anonymous or unknown ids that survived the filters are dropped here because
        // buildRecordById returns null for them.
        for (Long id : allIds){
            FGRecord record = buildRecordById(id);
            if (record != null){
                records.add(record);
            }
        }
        return records;
    }

    @Override
    public FGRecord query(String s) {
        // A non-numeric id string throws NumberFormatException.
        return buildRecordById(Long.parseLong(s));
    }

    @Override
    public Integer queryCount(ProConJunction proConJunction) {
        // Wraps the junction in a query param with its model code and nothing else, then counts
        // the records that the parameter query returns.
        if (proConJunction == null) return null;
        RecordQueryParam param = new RecordQueryParam(proConJunction.getModelCode(),
                proConJunction, null);
        return query(param).size();
    }
}
