/*
 * Given to an improve group. Ops builders per record, record beans to add or update, removals, and
 * refuse or warn messages all build up here until getImproveFGResult reads them back.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.Updatable;

/**
 * Handed to an improve group to collect what it changes; the improver reads the result back with
 * {@link #getImproveFGResult()}.
 */
public interface ImproveResultFactory {

    /**
     * The ops builder of the record being improved.
     */
    ProRecordOpsBuilder getCurrentProRecordOpsBuilder();

    /**
     * The ops builder of another record (created when the code is new).
     */
    ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode, String recordCode);

    /**
     * Adds or updates the record that the bean describes.
     */
    <T extends Updatable> ImproveResultFactory putRecordBean(T bean);

    /**
     * Returns the factory, so removals can be chained with putRecordBean.
     */
    ImproveResultFactory removeRecord(RecordRemoveDTO removeDTO);

    /**
     * A refuse message makes the result unsuccessful, so nothing of it is applied.
     */
    void addRefuseMessage(String modelCode, String content);

    void addWarnMessage(String modelCode, String content);

    /**
     * The result built up so far; whether it succeeds depends on whether a refuse message was
     * added.
     */
    ImproveResult getImproveFGResult();
}
