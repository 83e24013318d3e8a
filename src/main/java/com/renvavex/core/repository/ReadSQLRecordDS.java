/*
 * Record SQL DAO for the read-side database: RecordSqlDao's logic runs on the read JdbcTemplate
 * from the shared factory and uses the RecordBytesDSImpl config store. The statement-running,
 * existence, leaf and update-marking methods overridden here throw UnsupportedOperationException
 * instead of running.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.relation2.RecordSqlDao;
import com.renvavex.core.dao.model.ConditionSource;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository("ReadSQLRecordDS")
public class ReadSQLRecordDS extends RecordSqlDao {

    /**
     * The factory provides both read and read-write templates, and this class asks only for the
     * read one.
     */
    @Resource(name = "carbonJdbcTemplateFactory")
    CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;
    @Resource(name = "RecordBytesDSImpl")
    private ConfigStore recordBytesDS;

    @Override
    protected final NamedParameterJdbcTemplate jdbcTemplate() {
        // It is final, so a subclass cannot swap in another template.
        return carbonJdbcTmplateFactory.getReadJdbcTemplate();
    }

    @Override
    protected final ConfigStore relationService() {
        return recordBytesDS;
    }

    @Override
    public boolean runningBuilderSqls(List<ConditionSource> sqlist) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    /**
     * With SUPPORTS, the method joins a caller's transaction when one exists and otherwise runs
     * without one, but it throws in either case.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public Collection<String> exist(String modelCode, Collection<String> recordCodes) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    @Override
    public boolean isExistLeaf(String leafName, String leafCode) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    @Transactional
    @Override
    public Date toUpdate(String modelCode, String recordCode) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    @Override
    public void toUpdate(String modelCode) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

}
