/*
 * Adds an identity criterion for the record's own model: it derives a column name from the
 * record's model code and requires that column to equal the record's current value there, and it
 * reports that it does not run after the code query.
 */
package com.renvavex.core.query.identity;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.IdentityQueryFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carboncore.column.ColumnNames;

public final class ModelCodeFuncGroup implements FunctionGroup,IdentityQueryFuncGroup{

    @Override
    public final boolean runningAfterCodeQuery(){
        return false;
    }

    @Override
    public final void buildConJunction
            (final FuncGroupContext ctx,final ProRecord proRec,final FGRecordComplexus defs,final ConJunctionFactory factory){
        // When the definitions or the record is null, nothing is added and the factory's
        // conjunction stays as it was.
        if(defs != null && proRec != null){
            final String modelCode = proRec.getModelCode();
            final String itemCode = ColumnNames.smodelDimensionName(modelCode);
            final String k = proRec.getString(itemCode);
            factory.addEqual(itemCode,k);
        }
    }

}
