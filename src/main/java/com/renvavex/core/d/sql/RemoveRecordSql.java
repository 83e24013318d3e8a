/*
 * Builds several kinds of statement text in name, with values gathered in values in the order
 * their aliases appear. One constructor writes a multi-row insert that records removed codes in a
 * per-model table. Others produce DELETE statements for one code or a list of codes, and one
 * writes an IF EXISTS update-else-insert for a RootRecord, keyed on a literal column. The
 * no-argument constructor leaves name and values as the superclass sets them.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.u.change.ChangeRecord;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import java.util.Collection;

/**
 * 删除记录
 */
@Deprecated
public class RemoveRecordSql extends AbstractConditionBuilder {

    public RemoveRecordSql() {
    }

    public RemoveRecordSql(RemoveRecordInfo removeRecordInfo) {
        StringBuilder builder = new StringBuilder("insert into  ");

        // The table name and the last three column names come from the model code, e.g. model m
        // gives table t_m_d1 and columns m_dt, m_d1 and m_d2, after id and the key column.
        builder.append("t_" + removeRecordInfo.getModelCode() + "_d1");
        builder.append(" ( id, ");
        String modelCode = removeRecordInfo.getModelCode();
        builder.append(MetadataFacade.newFacade().getItemPkName(modelCode) + "  ,"
                + modelCode + "_dt,"
                + modelCode + "_d1,"
                + modelCode + "_d2"
        );
        builder.append(") values ");
        Collection<String> recordCodes = removeRecordInfo.getRecordCodes();
        MetadataFacade fnMetaInstanceCache = MetadataFacade.newFacade();
        // Each code adds one row of uid, code, time, user and description, so n codes add 4n
        // entries to values, four for each row, in row order.
        for (String recordCode : recordCodes) {
            ColumnMeta item;
            builder.append("(");
            // The id goes into the text as a literal from getLongUID4Serial, not as an alias, so
            // it is not in values.
            builder.append(UidManager.getLongUID4Serial());
            builder.append(",");
            // The code is bound as LONG when the model's data type is LONG; Long.parseLong then
            // throws NumberFormatException for a code that is not a decimal number.
            if (fnMetaInstanceCache.getDataType(removeRecordInfo.getModelCode()) == DataType.LONG) {
                item = new AttributeValue(Long.parseLong(recordCode), AttributeValueType.LONG);
            } else {
                item = new AttributeValue(recordCode, AttributeValueType.STRING);
            }
            values.add(item);
            builder.append(item.getAlias());
            builder.append(",");
            // Removal time, user and description are the same for every row, but a new value
            // object is added for each row.
            item = new AttributeValue(removeRecordInfo.getRemoveTime(),
                    AttributeValueType.DATETIME);
            values.add(item);
            builder.append(item.getAlias());
            builder.append(",");
            item = new AttributeValue(removeRecordInfo.getUserCode(),
                    AttributeValueType.STRING);
            values.add(item);
            builder.append(item.getAlias());
            builder.append(",");
            item = new AttributeValue(removeRecordInfo.getDescripation(),
                    AttributeValueType.STRING);
            values.add(item);
            builder.append(item.getAlias());
            builder.append("),");
        }
        // Removes the comma after the last row and ends the statement with a semicolon, e.g. two
        // codes give values (...),(...);
        String sql = builder.deleteCharAt(builder.lastIndexOf(",")).append(";").toString();
        name = sql;

    }

    public RemoveRecordSql(ChangeRecord record) {
        String modelCode = record.getModelCode();
        StringBuilder builder = new StringBuilder("delete from ");
        String recordCode = record.getRecordCode();
        builder.append(recordCode);
        appendWhereEqual(builder, accessor.getItemTitle(recordCode),
                accessor.getItemCaption(recordCode), modelCode);
        name = builder.toString();
    }

    private RemoveRecordSql(String modelCode, String recordCode) {
        StringBuilder builder = new StringBuilder("delete from ");
        builder.append(modelCode);
        MetadataFacade modelTableConf = MetadataFacade.newFacade();
        // This constructor builds its own MetadataFacade; the public overloads read names through
        // the inherited accessor.
        appendWhereEqual(builder, modelTableConf.getItemTitle(modelCode),
                modelTableConf.getItemHint(modelCode), recordCode);
        name = builder.toString();
    }

    public RemoveRecordSql(String modelCode, Collection<String> recordCodes) {
        StringBuilder builder = new StringBuilder("delete from ");
        builder.append(modelCode);
        appendWhereIn(builder, accessor.getItemTitle(modelCode),
                accessor.getItemHint(modelCode),
                recordCodes);
        name = builder.toString();
    }

    public RemoveRecordSql(String modelCode, RootRecord source) {
        String sourceName = source.getName();
        ColumnMeta codeCol = SqlBuilder.createValue(sourceName, source
                .getCode());
        values.add(codeCol);
        ColumnMeta timeCol = new AttributeValue(source
                .getDate(), AttributeValueType.DATETIME);
        values.add(timeCol);
        ColumnMeta bytesCol = new AttributeValue(source
                .getContent(), AttributeValueType.FILE);
        values.add(bytesCol);
        StringBuilder builder = new StringBuilder();

        // The key column is a fixed literal, not read from metadata. The code alias appears three
        // times: in the existence check, in the update condition and in the insert values.
        builder
                .append("IF EXISTS(SELECT ")
                .append("abp0001")
                .append(" FROM ")
                .append(modelCode)
                .append(" WHERE ")
                .append("abp0001")
                .append(" = ")
                .append(codeCol.getAlias())
                .append("  )  BEGIN  UPDATE ")
                .append(modelCode)
                .append(" SET ");
        // Only the time and content aliases are passed, so the update branch changes only those
        // columns.
        RelationBuilderImpl.appendUpdateClause(builder, sourceName, timeCol.getAlias(), bytesCol.getAlias());
        builder
                .append(" WHERE ")
                .append("abp0001")
                .append(" = ")
                .append(codeCol.getAlias()).append(" END ELSE BEGIN INSERT INTO ")
                .append(modelCode).append("  ( ");
        // These columns pair by position with the code, time and content aliases written next.
        RelationBuilderImpl.appendKeyColumns(builder, sourceName);

        builder.append(" ) VALUES ( ").append(codeCol.getAlias()).append(",")
                .append(timeCol.getAlias()).append(",").append(bytesCol.getAlias())
                .append(") END ");
        name = builder.toString();
    }
}
