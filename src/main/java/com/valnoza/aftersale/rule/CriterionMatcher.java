/*
 * Filters records against the criteria of a conjunction, treated as a logical AND. matches checks
 * each criterion against the record's item value, passing null for an absent item, and stops after
 * the first criterion that fails. A null or empty conjunction leaves the junction without
 * criteria, so every record matches.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.criteria.model.CriterionCollector;
import com.renvavex.core.criteria.model.CriterionJunction;
import com.renvavex.core.filter.CriterionFilter;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;

public class CriterionMatcher implements CriterionFilter {
    private static String CODE_16082 = "enhe16082";
    private static String CODE_16086 = "enhe16086";
    private static String CODE_16087 = "enhe16087";
    private CriterionCollector matchCriteria;

    public CriterionMatcher() {
    }

    public CriterionMatcher(ProConJunction conjunction) {
        matchCriteria = new CriterionJunction();

        if (conjunction == null || conjunction.getCriterions() == null || conjunction.getCriterions().isEmpty()) {
            return;
        }
        matchCriteria.addCriterions(conjunction.getCriterions());
    }

    @Override
    public boolean matches(RecordBase<? extends BaseAttribute> record) {
        Boolean match = true;
        Collection<Criterion> criterions = matchCriteria.getCriterions();
        if (criterions == null) {
            return match;
        }
        for (Criterion c : criterions) {
            // The check runs before the next criterion, so a failing criterion ends the loop with
            // match false.
            if (!match) {
                break;
            }
            BaseAttribute attribute;
            if ((attribute = record.getItem(c.getItemCode())) == null) {
                // An absent item is tested as null, so a criterion can still accept a missing
                // value, depending on the library's rule for null.
                match = com.renvavex.core.filter.CriterionMatcher.matches(c, null);
            } else {
                match = com.renvavex.core.filter.CriterionMatcher.matches(c, attribute.getInherentTypeValue());
            }
        }
        return match;
    }
}
