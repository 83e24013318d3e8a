package com.renvavex.core.query.relation;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.core.dao.model.CodedItem;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query.clause.JunctionCriterion;
import com.renvavex.core.query.clause.RecursionCondition;
import com.renvavex.core.query.clause.RelationCriterionCondition;
import com.renvavex.core.query.meta.TableMeta;
import com.renvavex.core.criteria7.CriteriaTranslator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Combines plain, junction, relation and recursion criteria into one statement. A seed query comes
 * first, then each other part is inner-joined on its key. The uid becomes the seed's alias.
 */
public final class JoinQuery extends BaseQuery {

    private String tableName;

    private Collection<JunctionCriterion> junctionCriteria = new ArrayList();

    private JoinQuery(String modelCode, QueryBase query) {
        this(modelCode, query, true, true);
    }

    public JoinQuery(String modelCode, QueryBase query, boolean needSort, boolean useDistincts) {
        if (query == null) {
            throw new QueryException("Please set at least one query criteria or query column.");
        }
        // This constructor always builds in strict mode.
        Set<NamedItem> set = query.getSortItemSet();
        this.buildQuery(modelCode, query.getConJunction(), set, true, useDistincts);

    }

    public JoinQuery(String modelCode, ProConJunction junction, Collection<NamedItem> sort, boolean strict, boolean useDistincts) {
        this.buildQuery(modelCode, junction, sort, strict, useDistincts);
    }

    public JoinQuery(String modelCode, ProConJunction junction, boolean strict, boolean useDistincts) {
        this.buildQuery(modelCode, junction, null, strict, false);
    }

    public JoinQuery(String modelCode, Collection<NamedItem> sums, boolean strict, boolean useDistincts) {
        this.buildQuery(modelCode, null, sums, false, true);
    }

    private void buildQuery(String modelCode, ProConJunction junction, Collection<NamedItem> sort, boolean strict, boolean useDistincts) {
        // Requires a useful junction or a non-empty sort. Otherwise it throws.
        if (junction != null && junction.isUseful() || sort != null && !sort.isEmpty()) {
            this.tableName = modelCode;
            Collection taskCriteria = new ArrayList();
            List relationCriteria = new ArrayList();
            List recursionCriteria = new ArrayList();
            List junctionCriteria1;
            if ((junctionCriteria1 = CriteriaTranslator.translate(junction, 1)) != null) {
                Iterator criterionIterator = junctionCriteria1.iterator();

                while (criterionIterator.hasNext()) {
                    TableMeta criterion = (TableMeta) criterionIterator.next();
                    RelationCriterion relationCriterion;
                    // Relation and recursion criteria are collected separately, and null inner
                    // criteria are dropped. Everything that is not a junction becomes a plain
                    // criterion for MultiTableQuery.
                    if (criterion instanceof RelationCriterionCondition) {
                        if ((relationCriterion = ((RelationCriterionCondition) criterion).getCriterion()) != null) {
                            relationCriteria.add(relationCriterion);
                        }
                    } else if (criterion instanceof RecursionCondition) {
                        RecursionCriterion recursionCriterion;
                        if ((recursionCriterion = ((RecursionCondition) criterion).getCriterion()) != null) {
                            recursionCriteria.add(recursionCriterion);
                        }
                    } else if (criterion instanceof JunctionCriterion) {
                        this.junctionCriteria.add((JunctionCriterion) criterion);
                        // Each junction's text is added as a sort item, so the seed selects the
                        // column joined on below. A sort collection passed in by the caller is
                        // modified.
                        if (sort == null) {
                            sort = new HashSet();
                        }

                        sort.add(new CodedItem(((JunctionCriterion) criterion).getText()));
                    } else {
                        taskCriteria.add(criterion);
                    }
                }
            }

            String pkName = null;
            SqlFragment seed = null;
            // The seed is a MultiTableQuery. sql and criteria then share the seed's builder and
            // list, so later appends change both.
            if (!taskCriteria.isEmpty() || sort != null && !sort.isEmpty()) {
                seed = new MultiTableQuery(modelCode, taskCriteria, sort, strict, useDistincts);
                this.sql = seed.getSqlBuilder();
                this.criteria = seed.getValues();
                pkName = seed.getAlias();
            }

            StringBuilder subquery;
            Iterator it;
            JunctionCriterion condition;
            String prefixTwo;
            // Junction criteria always add a sort item above, so a seed exists and sql is set
            // whenever this loop runs.
            for (it = this.junctionCriteria.iterator(); it.hasNext(); ) {
                condition = (JunctionCriterion) it.next();
                prefixTwo = this.sqlNames.getItemPkName(condition.getText());
                InnerJoinQuery joinQuery = new InnerJoinQuery(condition);
                SqlBuilder.appendToken(this.sql, "inner join");
                subquery = joinQuery.getSqlBuilder();
                SqlBuilder.wrapSubquery(subquery, joinQuery.getAlias());
                SqlBuilder.appendJoinOn(null, condition.getText(), joinQuery.getAlias(), prefixTwo, subquery);
                this.sql.append(subquery);
                this.criteria.addAll(joinQuery.getValues());
                this.appendCriteriaSql(joinQuery);
            }

            if (!relationCriteria.isEmpty()) {
                // Without a seed, the first relation criterion becomes the seed, and idx 1 makes
                // the loop below skip it.
                byte idx = 0;
                if (seed == null) {
                    ++idx;
                    seed = CriterionFactory.forRelationCriterion((RelationCriterion) relationCriteria.get(0));
                    pkName = seed.getAlias();
                    this.criteria = seed.getValues();
                    // With a single relation and distinct requested, the seed's SQL is used
                    // directly. Distinct is inserted only if the select list before "from" lacks
                    // it.
                    if (relationCriteria.size() == 1 && useDistincts) {
                        this.sql = seed.getSqlBuilder();
                        String sqlText = this.sql.toString();
                        prefixTwo = sqlText.substring(5, sqlText.indexOf("from"));
                        if (!prefixTwo.contains("distinct")) {
                            // Replaces the seven characters of " select" from its index, keeping
                            // the following space.
                            this.sql.replace(0, this.sql.indexOf(" select ") + 7, " select distinct ");
                        }
                    } else {
                        // Otherwise the seed is wrapped: " select  <pk>.abp0001  from (seed)
                        // <alias>".
                        this.sql = new StringBuilder(" select ");
                        this.sql.append(" ");
                        if (pkName != null) {
                            this.sql.append(pkName);
                            this.sql.append(".");
                        }

                        this.sql.append("abp0001");
                        this.sql.append(" ");
                        SqlBuilder.appendToken(this.sql, "from");
                        subquery = seed.getSqlBuilder();
                        SqlBuilder.wrapSubquery(subquery, seed.getAlias());
                        this.sql.append(subquery);
                    }

                    // The seed's filter text is collected here because the loop below skips the
                    // seed.
                    this.appendCriteriaSql(seed);
                }

                // The remaining relations are joined on abp0001 against pkName.
                for (int i = idx; i < relationCriteria.size(); ++i) {
                    seed = CriterionFactory.forRelationCriterion((RelationCriterion) relationCriteria.get(i));
                    SqlBuilder.appendToken(this.sql, "inner join");
                    subquery = seed.getSqlBuilder();
                    SqlBuilder.wrapSubquery(subquery, seed.getAlias());
                    SqlBuilder.appendJoinOnAbp(pkName, seed.getAlias(), subquery);
                    this.sql.append(subquery);
                    this.criteria.addAll(seed.getValues());
                    this.appendCriteriaSql(seed);
                }
            }

            if (!recursionCriteria.isEmpty()) {
                if (seed == null) {
                    // With no seed, a distinct select of the table's key under a fresh random
                    // alias is the base for the recursion joins.
                    pkName = StringUidManager.newLowerCode6();
                    this.sql = new StringBuilder(" select distinct " + this.sqlNames.getItemPkName(modelCode) + " " + "abp0001" + "  from ");
                    this.sql.append(this.sqlNames.getFirstValue(modelCode) + " ");
                    this.sql.append(pkName);
                }

                for (int i = 0; i < recursionCriteria.size(); ++i) {
                    // Each recursion query contributes filter text, which getSql later emits
                    // after the recursive keyword.
                    RecursiveCteQuery recursiveQuery = new RecursiveCteQuery((RecursionCriterion) recursionCriteria.get(i));
                    SqlBuilder.appendToken(this.sql, "inner join");
                    subquery = recursiveQuery.getSqlBuilder();
                    SqlBuilder.wrapSubquery(subquery, recursiveQuery.getAlias());
                    SqlBuilder.appendJoinOnAbp(pkName, recursiveQuery.getAlias(), subquery);
                    this.sql.append(subquery);
                    this.criteria.addAll(recursiveQuery.getValues());
                    this.appendCriteriaSql(recursiveQuery);
                }
            }

            // If pkName is null, the random uid from the BaseQuery constructor is kept.
            if (pkName != null) {
                this.setUid(pkName);
            }

        } else {
            throw new QueryException("Please set at least one query criteria or query column.");
        }
    }
}
