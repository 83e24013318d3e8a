/*
 * A TmplBase that holds one RelationCondition as its criteria template. The condition is stored
 * and returned as given and is null until set.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.tmpl.dto.TmplBase;

public class KsCriteriaConfig extends TmplBase {
    private RelationCondition criteriaTmpl;

    public RelationCondition getCriteriaTmpl() {
        return criteriaTmpl;
    }

    public void setCriteriaTmpl(RelationCondition criteriaTmpl) {
        this.criteriaTmpl = criteriaTmpl;
    }
}
