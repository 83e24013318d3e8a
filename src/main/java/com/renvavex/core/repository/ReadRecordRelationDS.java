/*
 * Read-only relation service: RelationServiceBase supplies the operations, and store() points them
 * at the DAO bean named ReadSSRecordRelationDS. Each removal, history or save-and-remove method
 * overridden here throws UnsupportedOperationException, so callers that change relations must use
 * a read-write service.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.record.Relation;
import com.renvavex.core.dao.RelationDao;
import com.renvavex.core.relation2.RelationServiceBase;
import com.renvavex.core.dao.history.RelationGroup;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("ReadRecordRelationDS")
@Transactional
public class ReadRecordRelationDS extends RelationServiceBase {

    @Resource(name = "ReadSSRecordRelationDS")
    RelationDao readSSRecordRelationDS;

    private final static Logger log = LoggerFactory.getLogger(ReadRecordRelationDS.class);

    @Override
    protected final RelationDao store() {
        return readSSRecordRelationDS;
    }

    @Override
    public void removeHistory(String modelCode, String recordCode) {
        // Because the exception is unchecked, it also marks the class-level transaction for
        // rollback.
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    @Override
    public List<Relation> remove(String modelCode, String recordCode) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    @Override
    public List<Relation> remove(String modelCode, Collection<String> recordCodes) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

    @Override
    public RelationGroup saveAndRemove(RelationGroup saveAndRemove) {
        throw new UnsupportedOperationException("读库不支持此方法");
    }

}
