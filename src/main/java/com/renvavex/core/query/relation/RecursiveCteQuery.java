/*
 * Builds a recursive common table expression that starts from host rows, or from a guest join
 * query when the guest junction is useful. It then keeps adding k.<link column> of each relation
 * row whose abp0001 is already in the result, returning the gathered ids as abp0001. The
 * constructor writes the CTE definition into criteriaSql, followed by the guest query's criteria
 * SQL, and sets sql to a select from the CTE by name, so sql only works alongside that definition.
 * Bound values from the guest query and the include/exclude conditions go into criteria through
 * addCriteria. buildCte, buildRelationFilter and createGuestFragment repeat these constructor
 * steps as separate helpers.
 */
package com.renvavex.core.query.relation;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.carboncore.model.OptionKind;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.clause.InCondition;

import java.util.ArrayList;

/**
 * 递归sql查询
 */
public final class RecursiveCteQuery extends BaseQuery {

    //cteName cte查询别名
    //rightColName cte查询字段别名
    //relationTable 关系表
    //recursionRelaType 关系类型关联查询条件
    private static String cteTemplate = "  @cteName(abp0001) AS (" +
            "\tSELECT " +
            "\tb.abp0001 " +
            " FROM  @fromTable  b " +
            " UNION ALL " +
            "\tSELECT " +
            "\tk.@rightColName abp0001" +
            " FROM @relationTable k " +
            "\tINNER JOIN @cteName c ON c.abp0001 = k.abp0001 @recursionRelaType " +
            " )  ";

    private static String finalSelectTemplate = "SELECT abp0001 FROM @cteName ";
    /**
     * modelCode 左表名
     */
    private String hostModelCode = null;

    /**
     * Relation type from the criterion. It picks the link definition and, for WithRelationCode
     * scope, is written into the recursive join as k.abc0914 = value.
     */
    private Long relationType = null;

    private RecursionCriterion criterion;

    /**
     * Constructs a new instance.
     *
     * @param criterion the recursion criterion
     */
    public RecursiveCteQuery(final RecursionCriterion criterion) {
        super();
        if (criterion == null) {
            // A null criterion or a missing host model code stops construction before any SQL is
            // built.
            throw new QueryException("巧妇难为无米之炊，nullpointexp");
        }
        this.hostModelCode = criterion.getHostModelCode();
        if (this.hostModelCode == null) {
            throw new QueryException("modelCode is NULL");
        }
        this.criterion = criterion;
        relationType = criterion.getRelationType();
        setUid(StringUidManager.newLowerCode6());
        criteria = new ArrayList<>();
        // One random six-character lower-case code names the CTE in both the definition and the
        // outer select, keeping the two in step.
        String cteName = StringUidManager.newLowerCode6();
        String cteAlias = cteName;
        SqlFragment guestQuery = null;
        ProConJunction guestJunction = this.criterion.getGuestJunction();
        // A guest junction that is absent or not useful is ignored, and the anchor then reads
        // straight from the host table.
        if (guestJunction != null && guestJunction.isUseful()) {
            guestQuery = (new JoinQuery(guestJunction.getModelCode(), guestJunction, super.strict, false));
        }
        String fromTable = null;
        if (guestQuery == null) {
            fromTable = MetadataFacade.newFacade().getFirstValue(this.hostModelCode);
        } else {
            this.addCriteria(guestQuery.getValues());
            // The guest query is inlined as a parenthesised derived table, so the template's alias
            // b applies to it.
            fromTable = new StringBuilder("(").append(guestQuery.getSqlBuilder().toString()).append(")").toString();
        }
        ComponentDefinition linkType = this.sqlNames.getLinkTypeOrThrow(this.relationType);
        String relationTable = linkType.getTableName();
        InCondition inCriteria = null;
        InCondition exCriteria = null;
        // Empty code lists count as absent; only non-empty ones become include or exclude
        // conditions on the link column.
        if (criterion.getExGuestRecordCodes() != null && !criterion.getExGuestRecordCodes().isEmpty()) {
            exCriteria = new InCondition(null, null, linkType.getColName(),
                criterion.getExGuestRecordCodes(), InOperator.EXCLUDES);
        }
        if (criterion.getInGuestRecordCodes() != null && !criterion.getInGuestRecordCodes().isEmpty()) {
            inCriteria = new InCondition(null, null, linkType.getColName(),
                criterion.getInGuestRecordCodes(), InOperator.INCLUDES);
        }
        // Any condition turns the relation table into a filtered derived table. Example: included
        // {x} and excluded {y} give (select * from T where <in text> and <ex text>), while only
        // excluded gives (select * from T where <ex text>).
        if (inCriteria != null || exCriteria != null) {
            relationTable = new StringBuilder("(select * from ").append(linkType.getTableName()).append(" where ").toString();
        }
        if (inCriteria != null) {
            relationTable = new StringBuilder(relationTable).append(inCriteria.getName()).toString();
            this.addCriteria(inCriteria.getColumns());
        }
        if (inCriteria != null && exCriteria != null) {
            relationTable = new StringBuilder(relationTable).append(" and ").toString();
        }
        if (exCriteria != null) {
            relationTable = new StringBuilder(relationTable).append(exCriteria.getName()).toString();
            this.addCriteria(exCriteria.getColumns());
        }
        if (inCriteria != null || exCriteria != null) {
            relationTable = new StringBuilder(relationTable).append(")").toString();
        }

        // String.replace swaps every occurrence, so both @cteName spots get the alias. The
        // k.abc0914 filter is added only when the link scope is WithRelationCode; otherwise no
        // relation-type test joins the recursion.
        String cteSql = cteTemplate.replace("@rightColName", linkType.getColName())
            .replace("@relationTable", relationTable)
            .replace("@recursionRelaType", linkType.getScope() == OptionKind.WithRelationCode ? " and k.abc0914=" + this.relationType : "")
            .replace("@fromTable", fromTable)
            .replace("@cteName", cteAlias);
        // criteriaSql is replaced, not appended to, and then extended with the guest query's
        // criteria SQL.
        criteriaSql = new StringBuilder(cteSql);
        appendCriteriaSql(guestQuery);

        sql = new StringBuilder(finalSelectTemplate.replace("@cteName", cteName));
    }

    /**
     * Same CTE assembly as the constructor under a caller-given name, using the helpers below for
     * the guest fragment and relation filter.
     */
    private void buildCte(String cteName) {
        SqlFragment joinFragment = createGuestFragment(this.criterion.getGuestJunction());

        String fromTable = null;
        if (joinFragment == null) {
            fromTable = MetadataFacade.newFacade().getFirstValue(this.hostModelCode);
        } else {
            this.addCriteria(joinFragment.getValues());
            fromTable = new StringBuilder("(").append(joinFragment.getSqlBuilder().toString()).append(")").toString();
        }
        ComponentDefinition linkType = this.sqlNames.getLinkTypeOrThrow(this.relationType);

        String relationTable = buildRelationFilter(linkType);
        String cteSql = cteTemplate.replace("@rightColName", linkType.getColName())
            .replace("@relationTable", relationTable)
            .replace("@recursionRelaType", linkType.getScope() == OptionKind.WithRelationCode ? " and k.abc0914=" + this.relationType : "")
            .replace("@fromTable", fromTable)
            .replace("@cteName", cteName);
        criteriaSql = new StringBuilder(cteSql);
        appendCriteriaSql(joinFragment);
    }

    /**
     * Returns the bare relation table name when neither code list is given, else the filtered
     * derived table built as in the constructor. It also adds the conditions' bound values to
     * criteria.
     */
    private String buildRelationFilter(ComponentDefinition linkType) {
        InCondition inCriteria = null;
        InCondition exCriteria = null;
        if (criterion.getExGuestRecordCodes() != null && !criterion.getExGuestRecordCodes().isEmpty()) {
            exCriteria = new InCondition(null, null, linkType.getColName(),
                criterion.getExGuestRecordCodes(), InOperator.EXCLUDES);
        }
        if (criterion.getInGuestRecordCodes() != null && !criterion.getInGuestRecordCodes().isEmpty()) {
            inCriteria = new InCondition(null, null, linkType.getColName(),
                criterion.getInGuestRecordCodes(), InOperator.INCLUDES);
        }
        String relationTable = linkType.getTableName();
        if (inCriteria != null || exCriteria != null) {
            relationTable = new StringBuilder("(select * from ").append(linkType.getTableName()).append(" where ").toString();
        }
        if (inCriteria != null) {
            relationTable = new StringBuilder(relationTable).append(inCriteria.getName()).toString();
            this.addCriteria(inCriteria.getColumns());
        }
        if (inCriteria != null && exCriteria != null) {
            relationTable = new StringBuilder(relationTable).append(" and ").toString();
        }
        if (exCriteria != null) {
            relationTable = new StringBuilder(relationTable).append(exCriteria.getName()).toString();
            this.addCriteria(exCriteria.getColumns());
        }
        if (inCriteria != null || exCriteria != null) {
            relationTable = new StringBuilder(relationTable).append(")").toString();
        }
        return relationTable;
    }

    /**
     * Yields a JoinQuery built from the junction's model code, the junction and the inherited
     * strict flag, only for a useful junction; otherwise null.
     */
    private SqlFragment createGuestFragment(ProConJunction guestJunction) {
        if (guestJunction != null && guestJunction.isUseful()) {
            return (new JoinQuery(guestJunction.getModelCode(), guestJunction, super.strict, false));
        }
        return null;
    }
}
