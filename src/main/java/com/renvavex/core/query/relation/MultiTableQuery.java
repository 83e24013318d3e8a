package com.renvavex.core.query.relation;

import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.TableMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Builds one subquery per alias and joins them on abp0001. The first subquery drives the join, and
 * its alias becomes the uid.
 */
public final class MultiTableQuery extends BaseQuery {

    private String mainTable;

    private Map<String, Collection<TableMeta>> criteriaByAlias = new HashMap();

    private Map<String, Collection<String>> columnsByAlias = new HashMap();

    private Set<String> aliases = new HashSet();

    private MultiTableQuery(String modelCode, Collection<TableMeta> criteria, Collection<NamedItem> numCols) {
        this(modelCode, criteria, numCols, true, true);
    }

    public MultiTableQuery(String modelCode, Collection<TableMeta> criteria, Collection<NamedItem> sorts, boolean strict, boolean useDistincts) {
        this.strict = strict;
        this.mainTable = modelCode;
        if (useDistincts) {
            this.sql = new StringBuilder(" select distinct ");
        } else {
            this.sql = new StringBuilder(" select ");
        }

        String key;
        // Sort items group their columns by group name. Each group becomes an alias that gets its
        // own subquery, even without criteria.
        if (sorts != null) {
            Iterator sortIterator = sorts.iterator();

            while (sortIterator.hasNext()) {
                NamedItem item = (NamedItem) sortIterator.next();
                key = this.sqlNames.getGroupName(item.getCode());
                this.aliases.add(key);
                MapUtil.nullAddedHashSetGet(this.columnsByAlias, key).add(item.getKey());
            }
        }

        this.criteria = new ArrayList();
        Collection<TableMeta> dupCriteria = new ArrayList();
        if (criteria != null) {
            Iterator criteriaIterator = criteria.iterator();

            while (criteriaIterator.hasNext()) {
                TableMeta q = (TableMeta) criteriaIterator.next();
                if (StringHelper.isBlank(q.getAlias())) {
                    dupCriteria.add(q);
                } else {
                    this.aliases.add(q.getAlias());
                    MapUtil.nullAddedArrayListGet(this.criteriaByAlias, q.getAlias()).add(q);
                }
            }
        }

        // With no alias at all, the package's first value is the only alias.
        if (this.aliases.isEmpty()) {
            this.aliases.add(this.sqlNames.getFirstValue(modelCode));
            MapUtil.nullAddedArrayListGet(this.criteriaByAlias, this.sqlNames.getFirstValue(modelCode)).addAll(dupCriteria);
        } else {
            // Criteria with a blank alias go to the first alias in the HashSet's iteration order,
            // not the input order.
            MapUtil.nullAddedArrayListGet(this.criteriaByAlias, this.aliases.iterator().next()).addAll(dupCriteria);
        }

        key = null;

        SqlFragment subquery;
        // The loop update calls appendJoin after each body. key holds the first subquery's alias
        // from then on.
        for (Iterator aliasIterator = this.aliases.iterator(); aliasIterator.hasNext();
                key = this.appendJoin(key, subquery, useDistincts)) {
            String alias = (String) aliasIterator.next();
            Collection queryCriteria = this.criteriaByAlias.get(alias);
            // Items with an enum item use SelectAllQuery, which adds no columns. Other items add
            // their sort columns.
            if (this.sqlNames.hasEnumItem(alias)) {
                subquery = new SelectAllQuery(alias, queryCriteria);
            } else {
                subquery = new SelectQuery(alias, queryCriteria, (Collection) this.columnsByAlias.get(alias));
            }
        }

        if (key != null) {
            this.setUid(key);
        }

    }

    private String appendJoin(String formerTable, SqlFragment subquery, boolean useDistincts) {
        StringBuilder subsql = subquery.getSqlBuilder();
        String subAlias = subquery.getAlias();
        SqlBuilder.wrapSubquery(subsql, subAlias);
        // The first subquery starts the select list with its abp0001. When not strict or distinct,
        // the sort columns of every alias are added, then "from". Later subqueries are
        // inner-joined on abp0001 with the first.
        if (formerTable == null) {
            formerTable = subAlias;
            this.sql.append(subAlias);
            this.sql.append(".");
            this.sql.append("abp0001");
            if (!this.strict || useDistincts) {
                this.columnsByAlias.forEach((k, m) -> {
                    Iterator colIterator = m.iterator();

                    while (colIterator.hasNext()) {
                        String q = (String) colIterator.next();
                        this.sql.append(",");
                        this.sql.append(q);
                    }

                });
            }

            SqlBuilder.appendToken(this.sql, "from");
        } else {
            SqlBuilder.appendToken(this.sql, "inner join");
            SqlBuilder.appendJoinOnAbp(formerTable, subAlias, subsql);
        }

        this.sql.append(subsql);
        // Values are added in join order, matching the placeholder order in sql.
        this.criteria.addAll(subquery.getValues());
        return formerTable;
    }
}
