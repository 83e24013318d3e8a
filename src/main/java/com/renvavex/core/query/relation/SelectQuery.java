package com.renvavex.core.query.relation;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.TableMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Builds " select <alias column>[,extra columns] from <table> <conditions>" over a single table.
 */
public class SelectQuery extends BaseQuery {

    private String tableName;

    private String aliasColumn;

    private String alias;

    private SelectQuery(String tableName, Collection<TableMeta> criteria) {
        this(tableName, criteria, null, " select ", null);
    }

    public SelectQuery(String tableName, Collection<TableMeta> criteria, Collection<String> numCols) {
        this(tableName, criteria, numCols, " select ", null);
    }

    protected SelectQuery(String tableName, Collection<TableMeta> criteria, Collection<String> numCols, String command, String mixName) {
        this.tableName = tableName;
        // When mixName is given, the alias comes from that item's table alias. Otherwise it comes
        // from the table's hint.
        if (mixName != null) {
            alias = this.sqlNames.getItemInfo(mixName).getAlias();
        } else {
            alias = this.sqlNames.getItemHint(tableName);
        }

        // An alias already equal to abp0001 is used bare. Any other alias is renamed to abp0001,
        // so outer queries can select <subquery alias>.abp0001.
        if (alias.equalsIgnoreCase("abp0001")) {
            aliasColumn = alias;
        } else {
            aliasColumn = alias + " abp0001";
        }
        // At least one criterion or one extra column is required.
        if ((criteria == null || criteria.isEmpty()) && (numCols == null || numCols.isEmpty())) {
            throw new QueryException("Please set at least one query criteria or query column.");
        }

        if (StringHelper.isBlank(this.tableName)) {
            throw new QueryException("Table name input error. One query criteria :" + criteria.iterator().next().getName());
        } else {
            // A fresh list is passed to appendWhereConditions together with the input criteria.
            this.criteria = new ArrayList();
            this.sql = new StringBuilder(command);
            this.sql.append(aliasColumn);
            if (numCols != null) {
                Iterator colIterator = numCols.iterator();

                while (colIterator.hasNext()) {
                    String col = (String) colIterator.next();
                    this.sql.append(",");
                    this.sql.append(col);
                }
            }

            SqlBuilder.appendToken(this.sql, "from");
            this.sql.append(tableName);
            SqlBuilder.appendWhereConditions(this.sql, this.criteria, criteria);
        }
    }
}
