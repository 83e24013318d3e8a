/*
 * Builds the SQL select that yields host records for a forward relation query. It combines four
 * optional filters from the RelationTarget (included and excluded relation type ids, included and
 * excluded guest record codes) with an optional ProConJunction. The constructor validates the
 * context, resolves the dialect group, turns empty filters into null and stores the statement in
 * sql. With only exclusions it emits a single NOT IN on the host table. Otherwise it selects
 * distinct r1.abp0001 from a filtered relation-row subquery, joined to the junction fragment when
 * one is built, with buildRecordSelect and buildNotInClause producing the pieces.
 */
package com.renvavex.core.query.relation;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.query.clause.RecursionCondition;
import com.renvavex.core.relation.criteria.RelationTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * 正向关联识别生成器
 */
public final class InclusionSqlBuilder extends CriteriaQuery {

    /**
     * Throws QueryException on a null context, host model code or guest model code, since every
     * later step reads them.
     */
    public InclusionSqlBuilder(RelationTarget context, ProConJunction junction) {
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
        // dialect must be set before prefix and before any IN clause, which reads its data type.
        dialect = RecursionCondition.findGroup(context);

        prefix = dialect.getTableName();
        suffix = sqlNames.getFirstValue(context.getHostModelCode());

        setUid(StringUidManager.newLowerCode6());

        // criteria is created here because the junction branch adds the fragment's values to it.
        criteria = new ArrayList<>();

        Collection<String> excludeRecordCodes = null;
        Collection<String> includeRecordCodes = null;
        Collection<Long> excludeRelationCodes = null;
        Collection<Long> includeRelationCodes = null;

        // Each of the four filters becomes null when absent or empty, so the branch checks below
        // compare only against null.
        if ((includeRelationCodes = context.getInRelationTypes()) != null && !includeRelationCodes.isEmpty()) {//自定义关联关系类型
        } else {
            includeRelationCodes = null;
        }
        if ((excludeRelationCodes = context.getExRelationTypes()) != null && !excludeRelationCodes.isEmpty()) {//自定义关联关系类型
        } else {
            excludeRelationCodes = null;
        }

        if ((includeRecordCodes = context.getInGuestRecordCodes()) != null && !includeRecordCodes.isEmpty()) {
        } else {
            includeRecordCodes = null;
        }
        if ((excludeRecordCodes = context.getExGuestRecordCodes()) != null && !excludeRecordCodes.isEmpty()) {
        } else {
            excludeRecordCodes = null;
        }
        // With no filter of any kind and no junction there is nothing to select by, so
        // construction fails with CoreException.
        if (includeRelationCodes == null && excludeRelationCodes == null && includeRecordCodes == null && excludeRecordCodes == null && this.junction == null) {
            throw new CoreException();
        }

        StringBuilder whereCriteria = null;
        // This branch runs when some exclusion is set, no inclusion is set, and the junction is
        // absent or reports isUseful false; for example, excluded guest codes [A] alone yield
        // distinct host keys from suffix not among the abp0001 values of prefix rows whose abc0913
        // is in [A].
        if ((excludeRelationCodes != null || excludeRecordCodes != null) && (includeRelationCodes == null && includeRecordCodes == null && (this.junction == null || !this.junction.isUseful()))) {
            whereCriteria = new StringBuilder();
            whereCriteria.append(" select ");

            whereCriteria.append(" distinct ");
            SqlBuilder.appendToken(whereCriteria, sqlNames.getItemPkName(this.tag));

            SqlBuilder.appendToken(whereCriteria, "from");
            SqlBuilder.appendToken(whereCriteria, suffix);

            SqlBuilder.appendToken(whereCriteria, " where ");
            whereCriteria.append(buildNotInClause(excludeRecordCodes, excludeRelationCodes, this.tag));
        } else {
            // When no relation types were given but inclusion codes or a junction were, and no
            // types are excluded, the types default to all relation ids linked between the host
            // and guest models; an empty lookup aborts with CoreException.
            if (includeRelationCodes == null && (includeRecordCodes != null || junction != null) && (excludeRelationCodes == null || excludeRelationCodes.isEmpty())) {
                if ((includeRelationCodes = sqlNames.getLinkedIdsByKey(this.tag, valueText)) != null && !includeRelationCodes.isEmpty()) {//表与表之间的关系
                } else {
                    throw new CoreException(tag + valueText + "间不存在任何关系，无法进行关系查询");
                }

                // The ids are read again into a HashSet, so a repeated id is kept once; a lookup
                // returning 5, 7, 5 leaves 5 and 7 for the abc0914 filter.
                includeRelationCodes = new HashSet<>();
                includeRelationCodes.addAll(sqlNames.getLinkedIdsByKey(tag, valueText));
            }

            StringBuilder builder = buildRecordSelect(includeRelationCodes, excludeRelationCodes, includeRecordCodes, excludeRecordCodes, this.tag);//build r1

            // r1 wraps the relation-row select so the outer query can read r1.abp0001 and
            // r1.abc0913; distinct collapses repeated abp0001 values from several matching rows.
            SqlBuilder.wrapSubquery(builder, "r1");
            StringBuilder recordBuilder = new StringBuilder();

            recordBuilder.append(" select ");
            recordBuilder.append(" distinct ");
            SqlBuilder.appendToken(recordBuilder, "r1.abp0001");
            SqlBuilder.appendToken(recordBuilder, "from");

            SqlBuilder.appendToken(recordBuilder, builder.toString());
            if (this.junction != null) {
                // A null fragment from buildJunction leaves the distinct select unjoined;
                // otherwise the wrapped fragment is inner-joined on its abp0001 against r1.abc0913
                // and its values are added to criteria.
                SqlFragment childWrapper = buildJunction(this.junction);
                if (childWrapper != null) {
                    SqlBuilder.wrapSubquery(childWrapper.getSqlBuilder(), childWrapper.getAlias());

                    addCriteria(childWrapper.getValues());

                    SqlBuilder.appendToken(recordBuilder, "inner join");
                    recordBuilder.append(childWrapper.getSqlBuilder());
                    SqlBuilder.appendJoinOn(childWrapper.getAlias(), "abp0001", "r1", "abc0913", recordBuilder);
                    super.appendCriteriaSql(childWrapper);
                }
            }
            whereCriteria = recordBuilder;
        }
        sql = whereCriteria;
    }

    /**
     * Returns the same statement the constructor stores, rebuilt from the current context and
     * junction; each call adds the junction's values to criteria again and can throw CoreException
     * under the same conditions.
     */
    private StringBuilder buildQuery() {
        StringBuilder result;
        Collection<String> excludeRecordCodes = null;
        Collection<String> includeRecordCodes = null;
        Collection<Long> excludeRelationCodes = null;
        Collection<Long> includeRelationCodes = null;

        if ((includeRelationCodes = context.getInRelationTypes()) != null && !includeRelationCodes.isEmpty()) {//自定义关联关系类型
        } else {
            includeRelationCodes = null;
        }
        if ((excludeRelationCodes = context.getExRelationTypes()) != null && !excludeRelationCodes.isEmpty()) {//自定义关联关系类型
        } else {
            excludeRelationCodes = null;
        }

        if ((includeRecordCodes = context.getInGuestRecordCodes()) != null && !includeRecordCodes.isEmpty()) {
        } else {
            includeRecordCodes = null;
        }
        if ((excludeRecordCodes = context.getExGuestRecordCodes()) != null && !excludeRecordCodes.isEmpty()) {
        } else {
            excludeRecordCodes = null;
        }
        if (includeRelationCodes == null && excludeRelationCodes == null && includeRecordCodes == null && excludeRecordCodes == null && junction == null) {
            throw new CoreException();
        }

        if ((excludeRelationCodes != null || excludeRecordCodes != null) && (includeRelationCodes == null && includeRecordCodes == null && (junction == null || !junction.isUseful()))) {
            StringBuilder whereCriteria = new StringBuilder();
            whereCriteria.append(" select ");
            whereCriteria.append(" distinct ");
            SqlBuilder.appendToken(whereCriteria, sqlNames.getItemPkName(tag));
            SqlBuilder.appendToken(whereCriteria, "from");
            SqlBuilder.appendToken(whereCriteria, suffix);

            SqlBuilder.appendToken(whereCriteria, " where ");
            whereCriteria.append(buildNotInClause(excludeRecordCodes, excludeRelationCodes, tag));
            result = whereCriteria;
        } else {
            if (includeRelationCodes == null && (includeRecordCodes != null || junction != null) && (excludeRelationCodes == null || excludeRelationCodes.isEmpty())) {
                if ((includeRelationCodes = sqlNames.getLinkedIdsByKey(this.tag, valueText)) != null && !includeRelationCodes.isEmpty()) {//表与表之间的关系
                } else {
                    throw new CoreException(tag + valueText + "间不存在任何关系，无法进行关系查询");
                }

                includeRelationCodes = new HashSet<>();
                includeRelationCodes.addAll(sqlNames.getLinkedIdsByKey(tag, valueText));
            }

            StringBuilder builder = buildRecordSelect(includeRelationCodes, excludeRelationCodes, includeRecordCodes, excludeRecordCodes, tag);//build r1

            SqlBuilder.wrapSubquery(builder, "r1");
            result = new StringBuilder();

            result.append(" select ");
            result.append(" distinct ");
            SqlBuilder.appendToken(result, "r1.abp0001");
            SqlBuilder.appendToken(result, "from");

            SqlBuilder.appendToken(result, builder.toString());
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
     * Selects all columns of prefix rows whose abc0914 is in the relation types, whose abp0001 is
     * not excluded, and whose abc0913 is in the inclusion codes, adding each condition only when
     * its input is non-null.
     */
    private StringBuilder buildRecordSelect(Collection<Long> relationTypes, Collection<Long> excludeRelationCodes, Collection<String> includeRecordCodes, Collection<String> excludeRecordCodes, String target) {
        StringBuilder select;
        select = new StringBuilder();

        select.append(" select ");
        SqlBuilder.appendToken(select, "*");
        SqlBuilder.appendToken(select, "from");
        SqlBuilder.appendToken(select, prefix);

        SqlBuilder.appendToken(select, " where ");
        if (relationTypes != null) {
            addLongIn(select, "abc0914", relationTypes);
        }

        if (excludeRelationCodes != null || excludeRecordCodes != null) {
            // A null target makes buildNotInClause test the row's own abp0001 rather than a host
            // key name.
            SqlBuilder.appendToken(select, buildNotInClause(excludeRecordCodes, excludeRelationCodes, null).toString());
            SqlBuilder.appendToken(select, "and");
        }

        if (includeRecordCodes != null) {
            addIn(select, "abc0913", dialect.getDataType(), includeRecordCodes);
        }
        // Drops a trailing and, such as the one left after the NOT IN when no inclusion codes
        // follow.
        SqlBuilder.removeTrailingAnd(select);
        return select;
    }

    /**
     * Returns null when both exclusion inputs are null, and both callers reach it only with at
     * least one set; otherwise builds "<key> not in ( select abp0001 from <prefix> where ... )".
     */
    private StringBuilder buildNotInClause(Collection<String> excludeRecordCodes, Collection<Long> excludeRelationCodes, String target) {
        if (excludeRecordCodes == null && excludeRelationCodes == null) {
            return null;
        }

        StringBuilder notIn;
        notIn = new StringBuilder();
        SqlBuilder.appendToken(notIn, target == null ? "abp0001" : sqlNames.getItemPkName(target));
        notIn.append("not in");
        SqlBuilder.appendToken(notIn, "(");

        notIn.append(" select ");
        SqlBuilder.appendToken(notIn, ("abp0001"));
        SqlBuilder.appendToken(notIn, "from");
        notIn.append(prefix);

        SqlBuilder.appendToken(notIn, " where ");
        if (excludeRecordCodes != null) {
            addIn(notIn, "abc0913", dialect.getDataType(), excludeRecordCodes);
        }
        // With both inputs the excluded set is the union: rows whose abc0913 is in the codes or
        // whose abc0914 is in the types, so record code A together with type 9 excludes any
        // abp0001 found under either.
        if (excludeRecordCodes != null && excludeRelationCodes != null) {
            SqlBuilder.removeTrailingAnd(notIn);
            notIn.append("or");
        }
        if (excludeRelationCodes != null) {
            addLongIn(notIn, "abc0914", excludeRelationCodes);
        }
        SqlBuilder.removeTrailingAnd(notIn);

        SqlBuilder.appendToken(notIn, ")");

        return notIn;
    }

}
