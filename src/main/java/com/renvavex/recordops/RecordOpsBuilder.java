/*
 * Builds the record ops for one record. It picks the model's item templates according to the
 * OpsKind and resolves each template's source item against the record with AttributeResolver. The
 * results are added to a RecordBuilder keyed by the record's model and record codes.
 * registerRecord separately caches a component wrapper.
 */
package com.renvavex.recordops;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.metadata.OpsKind;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.core.cache.MetadataCache;
import com.renvavex.core.field.meta.TemplateCondition;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.q.relation.RecordBuilder;

import java.util.Collection;
import java.util.List;

public class RecordOpsBuilder  {
    private FGRecord record;
    private OpsKind kind;
    public RecordOpsBuilder(FGRecord record,OpsKind kind){
        this.record = record;
        this.kind = kind;
    }
    public final FGRecordOps build() {
        MetadataFacade service = MetadataFacade.newFacade();
        String modelCode = record.getModelCode();
        String recordCode = record.getRecordCode();
        Collection<TemplateCondition> itemRecords = null;
        // PRESERVE uses getItemRecords and FETCH uses getItemRecordsAll; any other kind leaves the
        // collection null, and a null kind throws NullPointerException in the switch.
        switch (this.kind){
            case PRESERVE:
               itemRecords = service.getItemRecords(modelCode);
               break;
            case FETCH:
                itemRecords = service.getItemRecordsAll(modelCode);
                    break;
        }
        if(itemRecords==null){
            return null;
        }
        RecordBuilder builder = RecordBuilder
                .create(
                        modelCode,
                        recordCode
                );
        // 公式解析
        if(itemRecords!=null) {
            AttributeResolver resolver = new AttributeResolver(this.record);
            for (TemplateCondition ref : itemRecords) {
                // resolve returns null for items that are outside the model and not common, and
                // that null is passed to addAttribute as is.
                builder.addAttribute(resolver.resolve(ref.getSource().getCode()));
            }
        }
        return builder.getTarget();
    }

    public RecordOpsBuilder(){
    }

    @Deprecated
    private static void registerMetadata(Long id, List<CCMetadata> metadatas) {
        MetadataCache.getInstance().putMetadata(id, metadatas);
    }

    /**
     * Stores the wrapper in the MetadataCache singleton under componentId.
     */
    public static void registerRecord(Long componentId, Wrapper record) {
        MetadataCache.getInstance().putComponent(componentId, record);
    }

}
