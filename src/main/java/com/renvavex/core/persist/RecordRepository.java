/*
 * Declares record access: locking a single record or a whole model, fetching records or their
 * holders singly or in batches, and reading one attribute's bytes.
 */
package com.renvavex.core.persist;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.query.result.DatedRecordHolder;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Record lookups by code, where most methods take a model code argument first.
 */
public interface RecordRepository {

    /**
     * The single-record lock returns a Date; the model-wide overload returns nothing.
     */
    Date lock(String modelCode, String recordCode);

    void lock(String modelCode);

    DatedRecordHolder queryPersistOne(String modelCode, String recordCode);

    List<FGRecord> query(String modelCode, Collection<String> recordCodes);

    BytesInfoVO queryOneBytes(String mac, String recordCode, String attributeCode, String md5);

    /**
     * Batch counterpart of queryPersistOne, returning a list of holders.
     */
    List<DatedRecordHolder> queryPersistOne(String modelCode, Collection<String> recordCodes);

    /**
     * 根据数据条码和记录条码，找到记录
     */
    FGRecord query(String modelCode, String recordCode);
}
