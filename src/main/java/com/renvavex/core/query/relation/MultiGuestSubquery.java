/*
 * Builds a SELECT DISTINCT of ids for a host model from a RelationTarget, entirely in the
 * constructor, and stores it in sql. One shape applies when exclusion relation types are present,
 * no included guest codes are given and the junction is absent or not useful: host primary keys
 * are read from the host table and filtered by a NOT IN subquery over the relation table.
 * Otherwise a base select over the relation table, aliased r1, yields r1.abp0001, optionally
 * inner-joined to the junction's fragment. The inherited fields set at the top of the constructor
 * (tag, dialect, prefix, suffix, junction) must be in place before the builder helpers read them.
 */
package com.renvavex.core.query.relation;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.clause.RecursionCondition;
import com.renvavex.core.relation.criteria.RelationTarget;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 多来宾对一个家主的排他关系,subquery
 */
public final class MultiGuestSubquery extends CriteriaQuery {
    /**
     * Constructs a new instance.
     *
     * @param target the target
     * @param junction the junction
     */
    public MultiGuestSubquery(final RelationTarget target, final ProConJunction junction) {
        super();
        // A null target is refused before any field is read, as every later step goes through
        // context.
        if (target == null) {
            throw new QueryException("巧妇难为无米之炊，nullpointexp");
        } else {
            context = target;
        }
        // tag takes the host model code and valueText the guest model code, and both must be
        // non-null. tag then names the host primary key in the first shape and in every NOT IN
        // clause.
        super.tag = this.context.getHostModelCode();
        super.valueText = this.context.getGuestModelCode();
        if (tag == null) {
            throw new QueryException("leftname is NULL");
        }
        if (valueText == null) {
            throw new QueryException("rightname is NULL");
        }

        // dialect describes the relation table, and prefix holds its table name. suffix, the value
        // sqlNames gives for the host model code, is the FROM table of the first shape.
        dialect = RecursionCondition.findGroup(target);
        this.junction = junction;
        prefix = dialect.getTableName();
        suffix = sqlNames.getFirstValue(context.getHostModelCode());
        setUid(StringUidManager.newLowerCode6());

        criteria = new ArrayList<>();
        boolean filterExRelationType = false;
        Collection<String> filterRecordCodes = null;
        Collection<String> filterInRecordCodes = null;
        Collection<Long> exRelationTypes;
        // An empty collection counts the same as null, so only non-empty lists turn into filters.
        // The exclusion relation types act purely as a switch, and none of their values reach the
        // SQL here.
        if ((exRelationTypes = context.getExRelationTypes()) != null && !exRelationTypes.isEmpty()) {
            filterExRelationType = true;
        }
        Collection<String> exGuestRecordCodes;
        if ((exGuestRecordCodes = context.getExGuestRecordCodes()) != null && !exGuestRecordCodes.isEmpty()) {
            filterRecordCodes = exGuestRecordCodes;
        }
        Collection<String> inGuestRecordCodes;
        if ((inGuestRecordCodes = context.getInGuestRecordCodes()) != null && !inGuestRecordCodes.isEmpty()) {
            filterInRecordCodes = inGuestRecordCodes;
        }
        StringBuilder builder = null;
        // Example: exRelationTypes = {3}, no included codes and a null junction give the first
        // shape. If excluded codes are also absent, the NOT IN subquery covers every relation row
        // whose abc0913 is not null.
        if (filterExRelationType && filterInRecordCodes == null && (this.junction == null || !this.junction.isUseful())) {
            builder = new StringBuilder(" select ");
            builder.append(" distinct ");
            SqlBuilder.appendToken(builder, this.sqlNames.getItemPkName(tag));
            SqlBuilder.appendToken(builder, "from");
            SqlBuilder.appendToken(builder, suffix);
            SqlBuilder.appendToken(builder, " where ");
            builder.append(buildNotInClause(filterRecordCodes, tag));
        } else {
            // In the second shape the base select is wrapped as r1, so the outer query can name
            // r1.abp0001 and join on r1.abc0913.
            StringBuilder baseSelect = buildBaseSelect(filterInRecordCodes, filterRecordCodes, tag);
            SqlBuilder.wrapSubquery(baseSelect, "r1");
            builder = new StringBuilder(" select ");
            builder.append(" distinct ");
            SqlBuilder.appendToken(builder, "r1.abp0001");
            SqlBuilder.appendToken(builder, "from");
            SqlBuilder.appendToken(builder, baseSelect.toString());
            SqlFragment ss;
            // buildJunction may yield null, in which case no join is added and only r1 is read.
            if (this.junction != null && (ss = buildJunction(this.junction)) != null) {
                // The junction fragment is wrapped under its own alias and its bound values are
                // merged into criteria. Its rows must match on fragment.abp0001 = r1.abc0913, and
                // appendCriteriaSql then carries over its criteria SQL.
                SqlBuilder.wrapSubquery(ss.getSqlBuilder(), ss.getAlias());
                addCriteria(ss.getValues());
                SqlBuilder.appendToken(builder, "inner join");
                builder.append(ss.getSqlBuilder());
                SqlBuilder.appendJoinOn(ss.getAlias(), "abp0001", "r1", "abc0913", builder);
                super.appendCriteriaSql(ss);
            }
        }

        sql = builder;
    }

    /**
     * 构建select
     *
     * @return string buffer
     */
    private StringBuilder buildSelect() {
        // Rebuilds the same two shapes as the constructor from the current fields and returns them
        // instead of storing them in sql. Each call also adds the junction's values and criteria
        // SQL again.
        boolean filterExRelationType = false;
        Collection<String> filterRecordCodes = null;
        Collection<String> filterInRecordCodes = null;
        Collection<Long> exRelationTypes;
        if ((exRelationTypes = context.getExRelationTypes()) != null && !exRelationTypes.isEmpty()) {
            filterExRelationType = true;
        }
        Collection<String> exGuestRecordCodes;
        if ((exGuestRecordCodes = context.getExGuestRecordCodes()) != null && !exGuestRecordCodes.isEmpty()) {
            filterRecordCodes = exGuestRecordCodes;
        }
        Collection<String> inGuestRecordCodes;
        if ((inGuestRecordCodes = context.getInGuestRecordCodes()) != null && !inGuestRecordCodes.isEmpty()) {
            filterInRecordCodes = inGuestRecordCodes;
        }
        if (filterExRelationType && filterInRecordCodes == null && (this.junction == null || !this.junction.isUseful())) {
            StringBuilder buffer = new StringBuilder(" select ");
            buffer.append(" distinct ");
            SqlBuilder.appendToken(buffer, sqlNames.getItemPkName(tag));
            SqlBuilder.appendToken(buffer, "from");
            SqlBuilder.appendToken(buffer, suffix);
            SqlBuilder.appendToken(buffer, " where ");
            buffer.append(buildNotInClause(filterRecordCodes, tag));
            return buffer;
        }
        StringBuilder baseSelect = buildBaseSelect(filterInRecordCodes, filterRecordCodes, tag);
        SqlBuilder.wrapSubquery(baseSelect, "r1");
        StringBuilder builder = new StringBuilder(" select ");
        builder.append(" distinct ");
        SqlBuilder.appendToken(builder, "r1.abp0001");
        SqlBuilder.appendToken(builder, "from");
        SqlBuilder.appendToken(builder, baseSelect.toString());
        SqlFragment cf;
        if (this.junction != null && (cf = buildJunction(this.junction)) != null) {
            SqlBuilder.wrapSubquery(cf.getSqlBuilder(), cf.getAlias());
            addCriteria(cf.getValues());
            SqlBuilder.appendToken(builder, "inner join");
            builder.append(cf.getSqlBuilder());
            SqlBuilder.appendJoinOn(cf.getAlias(), "abp0001", "r1", "abc0913", builder);
            super.appendCriteriaSql(cf);
        }
        return builder;
    }

    /**
     * Selects the relation primary column as abp0001 and the relation column as abc0913 from
     * prefix. With both filters the WHERE reads NOT IN … and IN ….
     */
    private StringBuilder buildBaseSelect(Collection<String> inRecordCodes,
                                          Collection<String> exRecordCode,
                                          String leftName) {
        StringBuilder stringBuilder = new StringBuilder(" select ");
        SqlBuilder.appendToken(stringBuilder, this.dialect.getPrimaryColName());
        SqlBuilder.appendToken(stringBuilder, "as");
        SqlBuilder.appendToken(stringBuilder, "abp0001");
        SqlBuilder.appendToken(stringBuilder, ",");
        SqlBuilder.appendToken(stringBuilder, this.dialect.getColName());
        SqlBuilder.appendToken(stringBuilder, "as");
        SqlBuilder.appendToken(stringBuilder, "abc0913");
        SqlBuilder.appendToken(stringBuilder, "from");
        SqlBuilder.appendToken(stringBuilder, prefix);
        if (exRecordCode != null || inRecordCodes != null) {
            SqlBuilder.appendToken(stringBuilder, " where ");
            if (exRecordCode != null) {
                SqlBuilder.appendToken(stringBuilder, buildNotInClause(exRecordCode, leftName).toString());
                SqlBuilder.appendToken(stringBuilder, "and");
            }
            if (inRecordCodes != null) {
                addIn(stringBuilder, "abc0913", this.dialect.getDataType(), inRecordCodes);
            }
            // When only excluded codes are given, the clause ends in a dangling and, which this
            // removes. For example, ex = {a} and in = null leave just the NOT IN test.
            SqlBuilder.removeTrailingAnd(stringBuilder);
        }
        return stringBuilder;
    }

    /**
     * Build the "not in" subquery.
     *
     * @param recordCodes the excluded guest record codes
     * @param leftName    the left model code
     * @return string buffer
     */
    private StringBuilder buildNotInClause(Collection<String> recordCodes, String leftName) {
        // Yields host primary key not in a subquery of relation primary keys whose abc0913 is in
        // recordCodes. When recordCodes is null, the subquery takes those whose abc0913 is simply
        // not null.
        StringBuilder builder = new StringBuilder();
        SqlBuilder.appendToken(builder, this.sqlNames.getItemPkName(leftName));
        builder.append("not in");
        SqlBuilder.appendToken(builder, "(");
        builder.append(" select ");
        SqlBuilder.appendToken(builder, this.dialect.getPrimaryColName());
        SqlBuilder.appendToken(builder, "from");
        builder.append(prefix);
        SqlBuilder.appendToken(builder, " where ");
        if (recordCodes != null) {
            addIn(builder, "abc0913", this.dialect.getDataType(), recordCodes);
        } else {
            SqlBuilder.appendToken(builder, "abc0913");
            SqlBuilder.appendToken(builder, "is not null");
        }
        SqlBuilder.removeTrailingAnd(builder);
        SqlBuilder.appendToken(builder, ")");
        return builder;
    }
}
