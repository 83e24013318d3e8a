/*
 * DataSourceLocator returns this data source when it finds no ServiceModelDataSource bean for a
 * model. Every query overload returns null, updatable and delete return false, and update ignores
 * its records. As a result, ServiceRecords.queryRecords, countRecords and queryRecord get null,
 * and getPersistRecord returns null because updatable is false.
 */
package com.renvavex.core.d.recorddatasource;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.Collection;
import java.util.List;

/**
 * 服务模型置空数据源
 */
public final class NullServiceModelDataSource implements ServiceModelDataSource {

    @Override
    public final FGRecord query(final String recCode) {
        return null;
    }

    @Override
    public final List<FGRecord> query(final Collection<String> recCodes) {
        return null;
    }

    @Override
    public final List<FGRecord> query(final RecordQueryParam param) {
        return null;
    }

    /**
     * Null, not zero, so countRecords hands null on to its caller.
     */
    @Override
    public final Integer queryCount(final ProConJunction conJunction) {
        return null;
    }

    @Override
    public final boolean updatable() {
        return false;
    }

    @Override
    public final boolean delete(final Collection<RecordRemoveDTO> recordRemoveDTOs) {
        return false;
    }

    @Override
    public final void update(final Collection<FGRecord> records) {

    }
}
