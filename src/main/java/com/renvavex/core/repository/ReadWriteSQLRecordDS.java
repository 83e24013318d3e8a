/*
 * Record SQL DAO for the read-write database: RecordSqlDao runs all of its operations, including
 * those that ReadSQLRecordDS rejects, on the factory's read-write template and the
 * RecordBytesDSImpl config store.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.relation2.RecordSqlDao;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository("ReadWriteSQLRecordDS")
public class ReadWriteSQLRecordDS extends RecordSqlDao {

    @Resource(name = "carbonJdbcTemplateFactory")
    CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;
    private static Logger log = LoggerFactory.getLogger(ReadWriteSQLRecordDS.class);
    @Resource(name = "RecordBytesDSImpl")
    private ConfigStore recordBytesDS;

    @Override
    protected final NamedParameterJdbcTemplate jdbcTemplate() {
        return carbonJdbcTmplateFactory.getReadWriteJdbcTemplate();
    }

    @Override
    protected final ConfigStore relationService() {
        // It is the same config store bean that ReadSQLRecordDS uses, so the read and read-write
        // DAOs share it.
        return recordBytesDS;
    }

}
