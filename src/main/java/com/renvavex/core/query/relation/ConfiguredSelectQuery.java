package com.renvavex.core.query.relation;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.meta.TableMeta;

import java.util.Collection;

public final class ConfiguredSelectQuery extends SelectQuery {

    private ConfiguredSelectQuery(String tableName, Collection<TableMeta> criteria) {
        this(tableName, criteria, null);
    }

    public ConfiguredSelectQuery(String tableName, Collection<TableMeta> criteria, Collection<String> sums) {
        // The table name is resolved to its group name. The primary-key name is passed as mixName,
        // so the alias comes from that item's table alias.
        super(MetadataFacade.newFacade().getGroupName(tableName), criteria, sums, " select ", ColumnNames.primaryKeyName(tableName));
    }
}
