/*
 * Entity loader that treats records of its own node as valid without further checks.
 * validateRecord returns true when the given model is the same instance as this loader's node, and
 * otherwise defers to EntityLoader's check. Only the constructor taking stripes and a record
 * source is public.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.loader.source.RecordSource;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询entity信息，当前node的record直接视为合法
 */
public class SelfRecordBuilder extends EntityLoader {


    private static Logger logger;

    static {
        LoggerFactory.getLogger(SelfRecordBuilder.class);
    }

    private SelfRecordBuilder(RecordSettingsImpl schema, String id) {
        super(schema, id);
    }

    private SelfRecordBuilder(RecordSettingsImpl schema, String id, RecordSource refCache) {
        super(schema, id, refCache);
    }

    public SelfRecordBuilder(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe, RecordSource refCache) {
        super(schema, id, stripe, refCache);
    }

    /**
     * 检验record合不合法
     */
    @Override
    protected final boolean validateRecord(MetaModel entityName, String recordCode) {
        // This is an identity comparison, so an equal but distinct MetaModel instance still goes
        // through the parent check.
        if (super.getNode() == entityName) {
            return true;
        }
        return super.validateRecord(entityName, recordCode);
    }
}
