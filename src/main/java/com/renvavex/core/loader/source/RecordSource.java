package com.renvavex.core.loader.source;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;

import java.util.Collection;

/**
 * getRecord and getRelationCorrelation may return null, and loadRecords and store do nothing in
 * some implementations, so callers must not rely on preloading.
 */
public interface RecordSource {
    /**
     * 获取某条记录.
     *
     * @param recordCode 记录编号
     * @return 获取的记录，若不存在则返回null
     */
    FGRecord getRecord(String modelCode, String recordCode);

    /**
     * 获取某条记录的关联信息.
     *
     * @param recordCode 记录编号
     * @return 记录的关联信息，若不存在则返回空
     */
    FGRelationCorrelation getRelationCorrelation(String modelCode, String recordCode);

    /**
     * 批量加载记录
     *
     * @param modelCode
     * @param recordCodes
     */
    void loadRecords(String modelCode, Collection<String> recordCodes);


    /**
     * 存储记录
     *
     * @param record
     */
    void store(FGRecord record);
}
