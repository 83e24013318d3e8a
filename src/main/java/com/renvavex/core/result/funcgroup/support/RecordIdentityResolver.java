/*
 * Resolves a complex record to the code of an existing stored record. The model's identity query
 * group builds criteria from the host record, those criteria are queried, and RecordMatcher picks
 * the match among the found codes by the host's business id. convert goes one step further and
 * loads that record through RecordQueryRouter.
 */
package com.renvavex.core.result.funcgroup.support;

import com.renvavex.carbon.fg.IdentityQueryFuncGroup;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.criteria6.ModelJunctionFactory;
import com.renvavex.core.funcgroup.CriterionConverter;
import com.renvavex.core.funcgroup.FuncGroupLookup;
import com.renvavex.core.match.RecordMatcher;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.record.ProRecordContainer;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordNode;

import java.util.List;

/**
 * Finds the stored record that the host record of a complex record stands for, through the
 * identity query group registered for the model in the container.
 */
public class RecordIdentityResolver implements CriterionConverter {

    private final ProRecordContainer container;

    public RecordIdentityResolver(ProRecordContainer container) {
        this.container = container;
    }

    /**
     * The stored record found by {@link #convertToString}, read without a lock; null when none is
     * found.
     */
    @Override
    public DatedRecordHolder convert(String modelCode, ComplexRecord complexRecord) {
        String code = convertToString(modelCode, complexRecord);
        // When no code is found, no query runs and null is returned; the third argument to
        // queryLocked is passed as null.
        return code == null ? null : RecordQueryRouter.queryLocked(modelCode, code, null);
    }

    /**
     * The code of the stored record whose business id matches the host record. Null when the
     * model has no identity query, the query is denied or empty, or nothing matches.
     */
    @Override
    public String convertToString(String modelCode, ComplexRecord complexRecord) {
        if (complexRecord == null) {
            return null;
        }
        IdentityQueryFuncGroup identityGroup = FuncGroupLookup.getIdentityQueryFuncGroup(container, modelCode);
        // A model without an identity query group can never be resolved, so null comes back before
        // any query runs.
        if (identityGroup == null) {
            return null;
        }
        String hostCode = complexRecord.getHostCode();
        ModelJunctionFactory factory = new ModelJunctionFactory(modelCode);
        // The group fills the junction factory in place, working from a fresh func group context,
        // the host's ProRecord and the whole complex record.
        identityGroup.buildConJunction(container.newFuncGroupContext(), complexRecord.getProRecord(hostCode),
                complexRecord, factory.getConJunctionFactory());
        ProConJunction junction = factory.getProConJunction();
        // A denied factory or a junction that is not useful stops here, so no query ever runs
        // without usable criteria.
        if (factory.getConJunctionFactory().isDenied() || !junction.isUseful()) {
            return null;
        }
        List<String> codes = RecordQueryRouter.queryByJunction(junction);
        RecordNode host = complexRecord.getRecordGroup(hostCode);
        // The matcher chooses among every code the query returned, using the host's record group.
        return new RecordMatcher().resolveBizId(host, codes);
    }
}
