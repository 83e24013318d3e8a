/*
 * Builds the SQL select that yields host records for an exclusion relation query, from a
 * RelationTarget and an optional ProConJunction. The constructor checks the context and resolves
 * the dialect group through RecursionCondition.findGroup. It takes the dialect's table as prefix
 * and the host's first name value as suffix, then assembles the statement into sql. When exclusion
 * relation types are present the query is one NOT IN on the host table. Otherwise a guest subquery
 * aliased r1 is wrapped in a distinct outer select, optionally inner-joined to the junction
 * fragment, whose values go into criteria.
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
 * 反关联识别生成器
 */
public final class ExclusionSqlBuilder extends CriteriaQuery {

    /**
     * Throws QueryException on a null context, host model code or guest model code, since every
     * later step reads all three.
     */
    public ExclusionSqlBuilder(RelationTarget context, ProConJunction junction) {
        if (context == null) {
            throw new QueryException("巧妇难为无米之炊，nullpointexp");
        }
        this.context = context;//准备上下文
        this.junction = junction;

        tag = context.getHostModelCode();
        valueText = context.getGuestModelCode();

        if (tag == null) {
            throw new QueryException("leftname is NULL");
        }
        if (valueText == null) {
            throw new QueryException("rightname is NULL");
        }
        // dialect must be resolved before prefix and every column name used below, because both
        // branches read its table and column names.
        dialect = RecursionCondition.findGroup(context);

        prefix = dialect.getTableName();
        suffix = sqlNames.getFirstValue(context.getHostModelCode());

        setUid(StringUidManager.newLowerCode6());

        // criteria is created here because the junction branch below adds the fragment's bind
        // values to it.
        criteria = new ArrayList<>();

        Collection<String> excludeRecordCodes = null;
        Collection<Long> excludeRelationCodes = null;
        Collection<String> includeRecordCodes = null;

        boolean hasExRelationTypes;
        // Only whether exclusion relation types exist is checked here; the branch that follows
        // passes the guest record codes, not these types, to buildNotInClause.
        hasExRelationTypes = (excludeRelationCodes = context.getExRelationTypes()) != null && !excludeRelationCodes.isEmpty();
        // Empty collections are turned into null, so later branches test only null; for example,
        // an empty exclusion list reaches buildNotInClause as null and yields an "is not null"
        // filter instead of an empty IN list.
        if ((excludeRecordCodes = context.getExGuestRecordCodes()) != null && !excludeRecordCodes.isEmpty()) {
        } else {
            excludeRecordCodes = null;
        }
        if ((includeRecordCodes = context.getInGuestRecordCodes()) != null && !includeRecordCodes.isEmpty()) {
        } else {
            includeRecordCodes = null;
        }
        // Selects the host primary key from suffix where that key is not among the primary keys of
        // prefix rows matching the excluded guest codes, or of all rows with a non-null guest
        // column when there are no such codes.
        if (hasExRelationTypes) {
            StringBuilder whereCriteria = new StringBuilder(" select ");

            SqlBuilder.appendToken(whereCriteria, sqlNames.getItemPkName(this.tag));
            SqlBuilder.appendToken(whereCriteria, "from");
            SqlBuilder.appendToken(whereCriteria, suffix);

            SqlBuilder.appendToken(whereCriteria, " where ");
            whereCriteria.append(buildNotInClause(excludeRecordCodes, this.tag));
            sql = whereCriteria;
        } else {

            // The guest row select exposes the dialect primary column as abp0001 and its guest
            // column as abc0913, the two aliases that the outer select and the junction join refer
            // to.
            StringBuilder whereCriteria = new StringBuilder(" select ");

            SqlBuilder.appendToken(whereCriteria, dialect.getPrimaryColName());
            SqlBuilder.appendToken(whereCriteria, "as");
            SqlBuilder.appendToken(whereCriteria, "abp0001");
            SqlBuilder.appendToken(whereCriteria, ",");
            SqlBuilder.appendToken(whereCriteria, dialect.getColName());
            SqlBuilder.appendToken(whereCriteria, "as");
            SqlBuilder.appendToken(whereCriteria, "abc0913");
            SqlBuilder.appendToken(whereCriteria, "from");
            SqlBuilder.appendToken(whereCriteria, prefix);

            SqlBuilder.appendToken(whereCriteria, " where ");
            // Inclusion codes take precedence: the NOT IN on excluded codes is added only when no
            // inclusion codes exist, so with both set only the IN list applies.
            if (includeRecordCodes == null && excludeRecordCodes != null) {
                //不包含,处理排除记录关系.
                SqlBuilder.appendToken(whereCriteria, buildNotInClause(excludeRecordCodes, this.tag).toString());
                SqlBuilder.appendToken(whereCriteria, "and");
            }

            // With inclusion codes, the guest column must be in that list; without them, any row
            // with a non-null guest column qualifies.
            if (includeRecordCodes != null) {
                addIn(whereCriteria, dialect.getColName(), dialect.getDataType(), includeRecordCodes);
                SqlBuilder.removeTrailingAnd(whereCriteria);
            } else {
                SqlBuilder.appendToken(whereCriteria, dialect.getColName());
                SqlBuilder.appendToken(whereCriteria, "is not null");
            }
            // Wrapping the inner select as r1 lets the outer query name its columns as r1.abp0001
            // and r1.abc0913; distinct collapses repeated abp0001 values when several rows match.
            SqlBuilder.wrapSubquery(whereCriteria, "r1");
            StringBuilder outer = new StringBuilder();
            outer.append(" select ");

            outer.append(" distinct ");
            SqlBuilder.appendToken(outer, "r1.abp0001");
            SqlBuilder.appendToken(outer, "from");

            SqlBuilder.appendToken(outer, whereCriteria.toString());

            // buildJunction may return null, in which case no join is added and the result is the
            // plain distinct select.
            if (this.junction != null) {
                SqlFragment childWrapper = buildJunction(this.junction);
                if (childWrapper != null) {
                    // The fragment is wrapped under its own alias and joined on its abp0001 column
                    // against r1.abc0913, so only guest column values with a matching junction row
                    // survive.
                    SqlBuilder.wrapSubquery(childWrapper.getSqlBuilder(), childWrapper.getAlias());

                    addCriteria(childWrapper.getValues());

                    SqlBuilder.appendToken(outer, "inner join");
                    outer.append(childWrapper.getSqlBuilder());
                    SqlBuilder.appendJoinOn(childWrapper.getAlias(), "abp0001", "r1", "abc0913", outer);
                    super.appendCriteriaSql(childWrapper);
                }
            }

            sql = outer;
        }

    }

    /**
     * Returns the same statement the constructor stores in sql, rebuilt from the current context
     * and junction; each call adds the junction's values to criteria again.
     */
    private StringBuilder buildQuery() {
        StringBuilder result;
        Collection<String> excludeRecordCodes = null;
        Collection<Long> excludeRelationCodes = null;
        Collection<String> includeRecordCodes = null;

        boolean hasExRelationTypes;
        hasExRelationTypes = (excludeRelationCodes = context.getExRelationTypes()) != null && !excludeRelationCodes.isEmpty();
        if ((excludeRecordCodes = context.getExGuestRecordCodes()) != null && !excludeRecordCodes.isEmpty()) {
        } else {
            excludeRecordCodes = null;
        }
        if ((includeRecordCodes = context.getInGuestRecordCodes()) != null && !includeRecordCodes.isEmpty()) {
        } else {
            includeRecordCodes = null;
        }
        if (hasExRelationTypes) {
            StringBuilder whereCriteria = new StringBuilder(" select ");

            SqlBuilder.appendToken(whereCriteria, sqlNames.getItemPkName(this.tag));
            SqlBuilder.appendToken(whereCriteria, "from");
            SqlBuilder.appendToken(whereCriteria, suffix);

            SqlBuilder.appendToken(whereCriteria, " where ");
            whereCriteria.append(buildNotInClause(excludeRecordCodes, this.tag));
            result = whereCriteria;
        } else {
            StringBuilder queryBuilder = buildGuestSelect(includeRecordCodes, excludeRecordCodes, this.tag);//build r1
            SqlBuilder.wrapSubquery(queryBuilder, "r1");

            result = new StringBuilder();
            result.append(" select ");

            result.append(" distinct ");
            SqlBuilder.appendToken(result, "r1.abp0001");
            SqlBuilder.appendToken(result, "from");

            SqlBuilder.appendToken(result, queryBuilder.toString());
            if (this.junction != null) {
                SqlFragment childWrapper = buildJunction(this.junction);

                if (childWrapper != null) {
                    SqlBuilder.wrapSubquery(childWrapper.getSqlBuilder(), childWrapper.getAlias());

                    addCriteria(childWrapper.getValues());

                    SqlBuilder.appendToken(result, "inner join");
                    result.append(childWrapper.getSqlBuilder());
                    SqlBuilder.appendJoinOn(childWrapper.getAlias(), "abp0001", "r1", "abc0913", result);
                    super.appendCriteriaSql(childWrapper);
                }
            }
        }
        return result;
    }

    /**
     * Builds the r1 inner select over prefix; target is only passed on to buildNotInClause to name
     * the host key.
     */
    private StringBuilder buildGuestSelect(Collection<String> includeRecordCodes, Collection<String> excludeRecordCodes, String target) {
        StringBuilder select;
        select = new StringBuilder(" select ");

        SqlBuilder.appendToken(select, dialect.getPrimaryColName());
        SqlBuilder.appendToken(select, "as");
        SqlBuilder.appendToken(select, "abp0001");
        SqlBuilder.appendToken(select, ",");
        SqlBuilder.appendToken(select, dialect.getColName());
        SqlBuilder.appendToken(select, "as");
        SqlBuilder.appendToken(select, "abc0913");
        SqlBuilder.appendToken(select, "from");
        SqlBuilder.appendToken(select, prefix);

        SqlBuilder.appendToken(select, " where ");
        if (includeRecordCodes == null && excludeRecordCodes != null) {
            //不包含,处理排除记录关系.
            SqlBuilder.appendToken(select, buildNotInClause(excludeRecordCodes, target).toString());
            SqlBuilder.appendToken(select, "and");
        }

        if (includeRecordCodes != null) {
            addIn(select, dialect.getColName(), dialect.getDataType(), includeRecordCodes);
            SqlBuilder.removeTrailingAnd(select);
        } else {
            SqlBuilder.appendToken(select, dialect.getColName());
            SqlBuilder.appendToken(select, "is not null");
        }

        return select;
    }

    /**
     * Produces "<key of target> not in ( select <primary column> from <prefix> where ... )", which
     * the caller appends after " where "; with codes, the guest column must be in them, and with
     * null codes every row with a non-null guest column is excluded.
     */
    private StringBuilder buildNotInClause(Collection<String> excludeRecordCodes, String target) {
        StringBuilder notIn;
        notIn = new StringBuilder();
        SqlBuilder.appendToken(notIn, sqlNames.getItemPkName(target));
        notIn.append("not in");
        SqlBuilder.appendToken(notIn, "(");

        notIn.append(" select ");
        SqlBuilder.appendToken(notIn, (dialect.getPrimaryColName()));
        SqlBuilder.appendToken(notIn, "from");
        notIn.append(prefix);

        SqlBuilder.appendToken(notIn, " where ");
        if (excludeRecordCodes != null) {
            addIn(notIn, dialect.getColName(), dialect.getDataType(), excludeRecordCodes);
            SqlBuilder.removeTrailingAnd(notIn);
        } else {
            SqlBuilder.appendToken(notIn, dialect.getColName());
            SqlBuilder.appendToken(notIn, "is not null");
        }

        SqlBuilder.appendToken(notIn, ")");
        return notIn;
    }
}
