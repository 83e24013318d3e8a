package com.renvavex.core.query.relation;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.relation.criteria.RelationTarget;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base for criterion-driven queries. Its helpers append "key op ( placeholder ) and" to a caller's
 * builder and register the list value in criteria.
 */
public abstract class CriteriaQuery extends BaseQuery {

    protected RelationTarget context;

    protected String prefix = null;

    protected String suffix = null;

    protected String tag;

    protected String valueText;

    protected ComponentDefinition dialect;

    protected ProConJunction junction;

    private void appendConverted(StringBuilder appender, String objKey, String op, DataType type, Collection<String> values) {
        if (values != null && !values.isEmpty()) {
            Collection targets;
            if (DataType.LONG == type) {
                targets = new ArrayList();
                values.forEach((q) -> {
                    if (q != null) {
                        targets.add(Long.parseLong(q));
                    }

                });
            } else {
                targets = values;
            }

            this.appendClause(appender, objKey, op, targets);
        }
    }

    private void appendClause(StringBuilder appender, String objKey, String op, Collection values) {
        SqlBuilder.appendToken(appender, objKey);
        appender.append(op);
        SqlBuilder.appendToken(appender, "(");
        // The whole collection becomes one list-valued placeholder. Adding it to criteria here
        // keeps the values in the same order as their aliases in the SQL.
        ColumnMeta listValue = new AttributeValue(values, AttributeValueType.LIST);
        this.criteria.add(listValue);
        SqlBuilder.appendToken(appender, listValue.getAlias());
        SqlBuilder.appendToken(appender, ")");
        // Every clause ends with "and", which leaves the builder open for the next condition.
        SqlBuilder.appendToken(appender, "and");
    }

    /**
     * Null or empty values add nothing. For LONG, strings are parsed and null entries dropped, so
     * ["1", null, "3"] becomes [1L, 3L]. A non-numeric entry throws NumberFormatException.
     */
    public final void addIn(StringBuilder frag, String objKey, DataType dataType, Collection<String> values) {
        if (values != null && !values.isEmpty()) {
            Collection targets;
            if (DataType.LONG == dataType) {
                targets = new ArrayList();
                values.forEach((q) -> {
                    if (q != null) {
                        targets.add(Long.parseLong(q));
                    }

                });
            } else {
                targets = values;
            }

            this.appendClause(frag, objKey, "in", targets);
        }
    }

    /**
     * There is no empty check here; the values are passed as they are.
     */
    public final void addLongIn(StringBuilder frag, String objKey, Collection<Long> values) {
        this.appendClause(frag, objKey, "in", values);
    }

    /**
     * Returns null when JoinQuery throws QueryException, for example when the junction has nothing
     * useful and there is no sort.
     */
    public final SqlFragment buildJunction(ProConJunction conJunction) {
        try {
            return new JoinQuery(conJunction.getModelCode(), conJunction, this.strict, false);
        } catch (QueryException e) {
            return null;
        }
    }
}
