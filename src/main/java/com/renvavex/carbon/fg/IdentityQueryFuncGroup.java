/*
 * Adds identity criteria for a record to a conjunction factory. A default hook tells whether the
 * identity query runs on its own or only after the query by record code.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;

/**
 * Builds the criteria that identify an existing record matching the given one.
 */
public interface IdentityQueryFuncGroup extends FunctionGroup {

    /**
     * Whether the identity query runs only after the query by record code found nothing; by
     * default it runs on its own.
     */
    default boolean runningAfterCodeQuery() {
        return false;
    }

    /**
     * Criteria go into the given factory; the method returns nothing.
     */
    void buildConJunction(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus,
            ConJunctionFactory conJunctionFactory);
}
