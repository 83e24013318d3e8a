package com.valnoza.aftersale.rule;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.source.a_2;

import java.util.Collection;

/**
 * Decides whether one record satisfies every criterion of a ProConJunction.
 */
public class CriterionMatcher implements com.renvavex.core.l.d {
    private static String CODE_16082 = "enhe16082";
    private static String CODE_16086 = "enhe16086";
    private static String CODE_16087 = "enhe16087";
    private com.renvavex.core.p.b.a.a.j matchCriteria;

    public CriterionMatcher() {
    }

    public CriterionMatcher(ProConJunction conjunction) {
        matchCriteria = new com.renvavex.core.p.b.a.a.b();

        // With a null conjunction, or one without criterions, nothing is added to matchCriteria.
        if (conjunction == null || conjunction.getCriterions() == null || conjunction.getCriterions().isEmpty()) {
            return;
        }
        matchCriteria.d(conjunction.getCriterions());
    }

    /**
     * Criterions are ANDed, and the loop stops after the first one that fails. An item the record
     * lacks is still tested, with a null value.
     */
    @Override
    public boolean a(com.renvavex.core.s.h<? extends a_2> record) {
        Boolean match = true;
        Collection<Criterion> criterions = matchCriteria.getCriterions();
        if (criterions == null) {
            return match;
        }
        for (Criterion c : criterions) {
            if (!match) {
                break;
            }
            a_2 attribute;
            if ((attribute = record.c(c.getItemCode())) == null) {
                match = com.renvavex.core.l.a.a(c, null);
            } else {
                match = com.renvavex.core.l.a.a(c, attribute.getInherentTypeValue());
            }
        }
        return match;
    }
}
