/*
 * Relation service for the read-write side: RelationServiceBase supplies all operations unchanged,
 * and store() points them at the ReadWriteSSRecordRelationDS DAO. Unlike ReadRecordRelationDS, it
 * overrides none of the write methods.
 */
package com.renvavex.core.repository;

import com.renvavex.core.dao.RelationDao;
import com.renvavex.core.relation2.RelationServiceBase;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("ReadWriteRecordRelationDS")
@Transactional
public class ReadWriteRecordRelationDS extends RelationServiceBase {

    @Resource(name = "ReadWriteSSRecordRelationDS")
    RelationDao readWriteSSRecordRelationDS;
    private final static Logger log = LoggerFactory.getLogger(ReadWriteRecordRelationDS.class);

    @Override
    protected final RelationDao store() {
        return readWriteSSRecordRelationDS;
    }

}
