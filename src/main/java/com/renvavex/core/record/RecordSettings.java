/*
 * Adds read settings to the pro record container: a structure title, an Integer written by
 * setSequence and read by getLimit, a custom code, a read depth, correlation ids, and lookups for
 * the field config and the structure model.
 */
package com.renvavex.core.record;

import com.renvavex.core.storage.EnumLookup;
import com.renvavex.core.schema.node.MetaModel;

import java.util.Set;

public  interface RecordSettings extends ProRecordContainer {
    void setStructureTitle(String strucTitle);
    String getStructureTitle();
    Integer getLimit();
    void setSequence(Integer showAllFlag);
    String getCustomCode();
    void setCustomCode(String code);
    int getReadDepth();
    void setReadDepth(int readDepth);
    EnumLookup getFieldConfig();
    MetaModel getStruc();
    Set<Long> getCorrelationIds();
    void setCorrelationIds(Set<Long> correlationIds);

}
