/*
 * Builds INSERT statements as text in name. Only aliases go into the SQL, and the value objects
 * are collected in values in the same order. One constructor writes a column for each change item;
 * the other writes a single column, named by accessor.getItemCaption, that holds the model code.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.u.change.ChangeRecord;
import com.renvavex.core.query.meta.ColumnMeta;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 插入记录
 */
public class InsertSql extends AbstractConditionBuilder {

    private static final Logger log = LoggerFactory.getLogger(InsertSql.class);

    public InsertSql(ChangeRecord record) {
        StringBuilder builder = new StringBuilder("insert into ");
        builder.append(record.getRecordCode());
        builder.append("( ");
        record.getItems()
                .forEach(item -> {
                    builder.append(item.getTitle()).append(",");
                    // Titles and values are added in the same pass, so the i-th alias written
                    // below belongs to the i-th column title.
                    values.add(getOldValueObject(item));
                });
        // Drops the comma left after the last title; the same is done after the last alias.
        builder.deleteCharAt(builder.length() - 1);
        builder.append(" )  values ( ");
        for (int i = 0; i < values.size(); i++) {
            builder.append(values.get(i).getAlias()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(" ); ");

        name = builder.toString();
    }

    public InsertSql(String modelCode, String tableName) {
        if (StringHelper.isBlank(tableName)) {
            // The error is only logged, and the statement is still built with the blank name.
            log.error("Tablename is blank.Insert code:{}", modelCode);
        }
        ColumnMeta modelCol = new AttributeValue(modelCode, AttributeValueType.STRING);
        values.add(modelCol);
        StringBuilder builder = new StringBuilder("insert into ");
        builder.append(tableName);
        builder.append("( ");
        builder.append(accessor.getItemCaption(tableName));
        builder.append(" )  values (");
        builder.append(modelCol.getAlias());
        name = builder.append(");").toString();
    }
}
