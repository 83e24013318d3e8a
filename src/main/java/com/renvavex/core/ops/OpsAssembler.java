/*
 * Builds a RecordStore of pending operations from a host RelationStore. The constructor first
 * makes one RelationOpsBuilder per relation type that has a correlation and stores its
 * RelationOps. It then makes one RecordOpsBuilder per record code and stores its FGRecordOps. Both
 * steps find the matching complexus entry through recordIdMapping.
 */
package com.renvavex.core.ops;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.q.store.RecordStoreImpl;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.filter.CriterionFilter;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.relation.RecordSource;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.store.RelationStore;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class OpsAssembler {
    /**
     * Public and mutable. The no-argument constructor leaves it null, so getOps then returns null.
     */
    public RecordStore relationOps;

    public OpsAssembler(RecordSettings settings, RelationStore mosaicAssets, FGRecordComplexus complexus, Map<String, String> recordIdMapping) {
        this.relationOps = new RecordStoreImpl();
        RelationStore sourceRelated;
        (sourceRelated = mosaicAssets.getHostRecord()).getRelationTypes().forEach(code -> {
            CorrelatedRelationStore from;
            // Relation types without a correlation in the host record are skipped and produce no
            // RelationOps.
            if ((from = sourceRelated.getCorrelationByCode(code)) != null) {
                // The complexus correlation is looked up by the mapped value of the relation type
                // code, not by the code itself.
                RelationOpsBuilder builder = new RelationOpsBuilder(mosaicAssets, recordIdMapping, from, complexus.getRelationCorrelation(recordIdMapping.get(code)), mosaicAssets.getIdJunctions());
                RelationOps ops = builder.getOps();

                this.relationOps.putRelationOps(ops);
            }
        });
        Collection<String> recordCodes;
        Iterator recordCodeIterator = (recordCodes = sourceRelated.getRecordCodes()).iterator();

        while(recordCodeIterator.hasNext()) {
            String accessRecordCode = (String)recordCodeIterator.next();
            HandleRecordSource accessRecord = sourceRelated.getRecordGroup(accessRecordCode);
            // The mapped code selects which complexus record the access rules are compared
            // against.
            FGRecord dimensionRecord = complexus.getRecord(recordIdMapping.get(accessRecordCode));
            Map<String, ProConJunction> accessRecordCodeToCriterion = mosaicAssets.getCodeJunctions();
            RecordOpsBuilder builder = new RecordOpsBuilder(settings, accessRecord, dimensionRecord, accessRecordCodeToCriterion);
            // For an access record whose handle is READ this is null, and the null is still passed
            // to putRecordOps.
            FGRecordOps ops = builder.getOps();
            this.relationOps.putRecordOps(ops);
        }

    }

    public final RecordStore getOps() {
        return this.relationOps;
    }

    /**
     * Returns true when filters is null or empty, and false for a null record when filters exist.
     * Otherwise it returns true only if every filter matches, stopping at the first one that does
     * not.
     */
    private static boolean matchesAllFilters(RecordBase recordBase, Collection<CriterionFilter> filters) {
        if (filters != null && !filters.isEmpty()) {
            if (recordBase == null) {
                return false;
            } else {
                Iterator filterIterator = filters.iterator();

                CriterionFilter f;
                do {
                    if (!filterIterator.hasNext()) {
                        return true;
                    }

                    f = (CriterionFilter)filterIterator.next();
                } while(f.matches(recordBase));

                return false;
            }
        } else {
            return true;
        }
    }

    public OpsAssembler() {
    }
}
