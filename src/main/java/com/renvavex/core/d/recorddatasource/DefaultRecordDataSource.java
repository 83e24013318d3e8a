/*
 * Implements RecordRepository with no backing store of its own: both query overloads return null,
 * so the single persist lookup gives null and the batch persist lookup gives an empty list, while
 * file-content and locking calls throw UnsupportedOperationException. The persist variants wrap
 * each record that query returns in a PersistRecord, so a subclass that overrides the two query
 * methods gets both wrapping paths unchanged.
 */
package com.renvavex.core.d.recorddatasource;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.persist.RecordRepository;
import com.renvavex.core.query.result.DatedRecordHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultRecordDataSource implements RecordRepository {
    private static Logger log;

    static {
        log = LoggerFactory.getLogger(DefaultRecordDataSource.class);
    }

    @Override
    public FGRecord query(final String modelCode, final String recCode) {
        return null;
    }

    @Override
    public DatedRecordHolder queryPersistOne(final String modelCode, final String recordCode) {
        // Goes through the overridable query, so with this class's own query the result is always
        // null.
        final FGRecord cloudRecord = this.query(modelCode, recordCode);
        if (cloudRecord == null)
            return null;
        return new PersistRecord(cloudRecord);
    }

    @Override
    public List<FGRecord> query(final String modelCode, final Collection<String> recCodes) {
        return null;
    }

    @Override
    public List<DatedRecordHolder> queryPersistOne(final String modelCode, final Collection<String> recordCodes) {
        // Either argument null gives null; otherwise the result is a new list, which is empty when
        // query returns null.
        if (modelCode == null || recordCodes == null)
            return null;
        final List<DatedRecordHolder> resultRecordHolders = new ArrayList<>();
        final Collection<FGRecord> records = query(modelCode, recordCodes);
        if (records != null) {
            records.forEach(fgRecord -> resultRecordHolders.add(new PersistRecord(fgRecord)));
            return resultRecordHolders;
        }
        return resultRecordHolders;
    }

    @Override
    public BytesInfoVO queryOneBytes(final String recordCode, final String multiAttrCode, final String multiAbcAttr, final String abcAttr) {
        throw new UnsupportedOperationException("服务模型不支持文件类型");
    }

    @Override
    public Date lock(final String modelCode, final String recordCode) {
        // Both lock overloads throw, whether for one record or for the whole model.
        throw new UnsupportedOperationException("服务模型不支持锁");
    }

    @Override
    public void lock(final String modelCode) {
        throw new UnsupportedOperationException("服务模型不支持锁");
    }
}
