/*
 * An identity-query group that ignores the context, record and complexus. It only calls addDenied
 * on the given ConJunctionFactory, once for each buildConJunction call.
 */
package com.renvavex.core.match.identity;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.IdentityQueryFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;

public final class DeniedConJunctionGroup implements IdentityQueryFuncGroup {

    @Override
    public final void buildConJunction(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus, ConJunctionFactory conJunctionFactory) {
        conJunctionFactory.addDenied();
    }

}
