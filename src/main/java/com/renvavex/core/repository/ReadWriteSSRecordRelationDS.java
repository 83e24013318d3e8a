/*
 * JdbcRelationStore bean named ReadWriteSSRecordRelationDS, the DAO behind
 * ReadWriteRecordRelationDS. It keeps all base-class reads and writes and only supplies the
 * read-write template.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.core.relation2.JdbcRelationStore;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("ReadWriteSSRecordRelationDS")
@Transactional
public class ReadWriteSSRecordRelationDS extends JdbcRelationStore {

    @Resource
    CarbonJdbcTemplateFactory carbonJdbcTmplateFactory;

    @Override
    protected final NamedParameterJdbcTemplate namedJdbcTemplate() {
        return carbonJdbcTmplateFactory.getReadWriteJdbcTemplate();
    }

}
