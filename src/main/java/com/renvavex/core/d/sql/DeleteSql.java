/*
 * Builds DELETE statements as text in the inherited name field and adds the WHERE clause through
 * the condition helpers of AbstractConditionBuilder. Column names come from model metadata, read
 * through a new MetadataFacade in the private constructor and through the inherited accessor in
 * the others.
 */
package com.renvavex.core.d.sql;

import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.u.change.ChangeRecord;

import java.util.Collection;

/**
 * 删除记录
 */
public final class DeleteSql extends AbstractConditionBuilder {

    private DeleteSql(String modelCode, String recordCode) {
        // The trailing space keeps the table name apart from the keyword.
        StringBuilder builder = new StringBuilder("delete from ");
        builder.append(modelCode);
        MetadataFacade modelTableConf = MetadataFacade.newFacade();
        appendWhereEqual(builder, modelTableConf.getItemTitle(modelCode),
                modelTableConf.getItemHint(modelCode), recordCode);
        name = builder.toString();
    }

    public DeleteSql(String modelCode, Collection<String> recordCodes) {
        StringBuilder builder = new StringBuilder("delete from ");
        builder.append(modelCode);
        // One statement covers every code in recordCodes through appendWhereIn, rather than one
        // statement per code.
        appendWhereIn(builder, accessor.getItemTitle(modelCode),
                accessor.getItemHint(modelCode),
                recordCodes);
        name = builder.toString();
    }

    public DeleteSql(ChangeRecord record) {
        String modelCode = record.getModelCode();
        StringBuilder builder = new StringBuilder("delete from ");
        String recordCode = record.getRecordCode();
        builder.append(recordCode);
        appendWhereEqual(builder, accessor.getItemTitle(recordCode),
                accessor.getItemCaption(recordCode), modelCode);
        name = builder.toString();
    }
}
