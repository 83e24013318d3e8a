/*
 * Converts every record of an FGRecordComplexus into record ops with RecordOpsBuilder, using one
 * shared OpsKind. It collects them in a new RecordStoreImpl, which is returned as the
 * FGOpsComplexus.
 */
package com.renvavex.recordops;

import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carboncore.metadata.OpsKind;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.q.store.RecordStoreImpl;

public class RecordComplexusConverter {

    private FGRecordComplexus recordComplexus;
    private OpsKind kind;
    private static String COMMA = ",";
    private static String UNDERSCORE = "_";
    private static String DOT = ".";
    private static String AT = "@";
    private static String DELIMITER = "#$#";
    private static String PREFIX = "renvavex";
    public RecordComplexusConverter(FGRecordComplexus recordComplexus,OpsKind kind){
        this.recordComplexus = recordComplexus;
        //kind 多种类别转换
        this.kind = kind;
    }
    public final FGOpsComplexus build(){
        RecordStore target = new RecordStoreImpl();
        // When the builder returns null, because the kind is neither PRESERVE nor FETCH or
        // metadata has no item records for the model, putRecordOps receives null.
        for(FGRecord record:recordComplexus.getRecords()){
            target.putRecordOps(
                    new RecordOpsBuilder(
                            record,
                            kind
                    ).build());
        }
        return target;
    }

    /**
     * Leaves recordComplexus null, so build throws NullPointerException on such an instance.
     */
    public RecordComplexusConverter(){
    }

}
