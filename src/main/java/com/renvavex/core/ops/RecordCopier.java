/*
 * Copies a guest record's attributes into a new AttributeRecord that takes the host's model code
 * and record code, skipping the attribute named as the guest model's primary key. The work happens
 * in the constructor, and the outcome is read through getResult or the public result field. The
 * private helpers repeat the same steps, with copyAttributes filling any AttributeOps target.
 */
package com.renvavex.core.ops;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.serial.AttributeRecord;
import com.renvavex.core.query2.AttributeOps;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordCopier {
    private static Logger logger;
    public FGRecordOps result;

    static {
        LoggerFactory.getLogger(RecordCopier.class);
    }

    public RecordCopier(RecordSettings settings, FGRecord guest, FGRecord host) {
        // The cast throws ClassCastException when settings is any other RecordSettings
        // implementation.
        RecordSettingsImpl rules = (RecordSettingsImpl)settings;
        // Only the host's model code and record code are used; none of the host's attributes go
        // into the copy.
        AttributeRecord recordData = new AttributeRecord(host.getModelCode(), host.getRecordCode());

        MetadataFacade facade = rules.getHelper();
        // The primary-key name is looked up by the guest's model and must not be null, since equals is
        // called on it.
        String pkName = facade.getItemPkName(guest.getModelCode());

        // every attribute except the one carrying the item's primary key is copied
        guest.getAttributes().forEach(attribute -> {
            String name = attribute.getName();
            if (pkName.equals(name))
                return;

            recordData.addAttribute(attribute);
        });

        result = recordData;
    }

    public final FGRecordOps getResult() {
        return result;
    }

    @SuppressWarnings("unused")
    private FGRecordOps buildCopy(RecordSettingsImpl rules, FGRecord guest, FGRecord host) {
        AttributeRecord recordData = new AttributeRecord(host.getModelCode(), host.getRecordCode());
        copyAttributes(rules.getHelper(), guest, recordData);
        return recordData;
    }

    /**
     * Same filtering as the constructor, but writing into a caller-supplied target; this method
     * only adds to it and removes nothing.
     */
    private static void copyAttributes(MetadataFacade facade, FGRecord guest, AttributeOps host) {
        String pkName = facade.getItemPkName(guest.getModelCode());

        guest.getAttributes().forEach(attribute -> {
            String name = attribute.getName();
            if (pkName.equals(name))
                return;

            host.addAttribute(attribute);
        });
    }
}
