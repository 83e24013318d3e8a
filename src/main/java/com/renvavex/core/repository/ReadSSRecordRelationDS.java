/*
 * JdbcRelationStore bean registered as ReadSSRecordRelationDS, which ReadRecordRelationDS injects
 * as its store. Its save, delete and history-removal methods throw UnsupportedOperationException,
 * and every other call runs in the base class through the template that namedJdbcTemplate returns.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.relation2.JdbcRelationStore;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("ReadSSRecordRelationDS")
@Transactional
public class ReadSSRecordRelationDS extends JdbcRelationStore {

    @Resource(name = "carbonJdbcTemplateFactory")
    CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;

    @Override
    protected final NamedParameterJdbcTemplate namedJdbcTemplate() {
        // Returns the factory's read-write template, the same one that ReadWriteSSRecordRelationDS
        // returns.
        return carbonJdbcTmplateFactory.getReadWriteJdbcTemplate();
    }

    @Override
    public void removeHistory(String modelCode, String recordCode) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    @Override
    public void save(Relation rr) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    @Override
    public void delete(Relation recordRelation) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }
}
