/*
 * Turns a two-sided relation criterion into one SQL select over relation rows; the whole build
 * runs in the constructor and the result is stored in the inherited sql field. The criterion is
 * split into targets. Each target's included relation types are grouped by the link-type
 * definition the metadata facade returns for them, and each group yields one select over that
 * definition's table. The selects are chained with union all, and the targets are merged with
 * appendUnion. The union is wrapped as subquery r1 and inner-joined to a guest-side and a
 * host-side JoinQuery fragment when their junctions are useful. Every list filter adds one
 * parameter to the inherited criteria, in the order its placeholder appears in the SQL, so SQL
 * text and parameters are built in one pass.
 */
package com.renvavex.core.relation.sql;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.carboncore.model.OptionKind;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.criteria.model.BaseRelation;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.relation.BaseQuery;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.query.relation.QueryException;
import com.renvavex.core.query.relation.SqlFragment;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.RelationCriteriaSource;
import com.renvavex.core.relation.criteria.RelationTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static com.renvavex.core.dao.model.SqlBuilder.appendJoinOn;
import static com.renvavex.core.dao.model.SqlBuilder.appendToken;
import static com.renvavex.core.dao.model.SqlBuilder.appendUnion;
import static com.renvavex.core.dao.model.SqlBuilder.removeTrailingAnd;
import static com.renvavex.core.dao.model.SqlBuilder.removeTrailingTen;
import static com.renvavex.core.dao.model.SqlBuilder.wrapSubquery;

/**
 * Builds a relation query whose SQL is produced eagerly in the constructor and stored in sql. Rows
 * of the inner union expose three columns: abp0001 is the primary column, matched against host
 * record codes. abc0913 is the right column, matched against guest record codes. abc0914 is the
 * relation type.
 */
@SuppressWarnings("unchecked")
public final class RelationSqlBuilder extends BaseQuery {

    /**
     * The criterion the SQL is generated from; it supplies the targets, both junctions and the
     * usefulness check.
     */
    private BothRelationCriterion criterion;

    private String hostModelCode;
    private String guestModelCode;

    /**
     * Extra sortable items handed to the JoinQuery of the matching side; both are null when built
     * through the criteria-source or criterion-only path.
     */
    private List<SortableItem> hostFilters;
    private List<SortableItem> guestFilters;

    /**
     * Builds straight from a criteria source's criterion, with no extra host or guest filters.
     */
    public RelationSqlBuilder(RelationCriteriaSource criteriaSource) {
        this(criteriaSource.criterion());
    }

    /**
     * Delegates with null filters, so the junction joins get only an empty criteria set.
     */
    private RelationSqlBuilder(BothRelationCriterion criterion) {
        this(criterion, null, null);
    }

    /**
     * Validates the criterion, assigns a fresh uid and then builds the full SQL, so a constructed
     * instance is ready to run and its criteria already hold every list parameter.
     */
    public RelationSqlBuilder(BothRelationCriterion criterion,
                              List<SortableItem> hostFilters,
                              List<SortableItem> guestFilters) {
        if (criterion == null) {
            throw new QueryException("巧妇难为无米之炊，nullpointexp");
        }
        this.criterion = criterion;

        this.hostModelCode = criterion.getHostModelCode();
        this.guestModelCode = criterion.getGuestModelCode();

        this.hostFilters = hostFilters;
        this.guestFilters = guestFilters;

        // The uid comes from StringUidManager and is set before any SQL or criteria are produced.
        setUid(StringUidManager.newLowerCode6());

        ProConJunction guestJunction = this.criterion.getGuestJunction();
        ProConJunction hostJunction = this.criterion.getHostJunction();
        // Only a useful criterion with no junction on either side is rejected; a criterion that is
        // not useful passes even without junctions and yields a bare union.
        if (this.criterion.isUseful() && guestJunction == null && hostJunction == null) {
            throw new CoreException();
        }

        // Each target becomes one branch of the final union; a null or empty result leaves unions
        // null.
        Collection<RelationTarget> relationTargets = BaseRelation.splitByModel(this.criterion);
        StringBuilder unions = null;
        if (relationTargets != null && !relationTargets.isEmpty()) {
            unions = new StringBuilder();
            Collection stringBuilders = new ArrayList();
            for (RelationTarget target : relationTargets) {
                Collection<Long> inRelationTypes = null;
                Collection<Long> exRelationTypes = null;

                Collection<String> inGuestRecordCodes = null;
                Collection<String> inHostRecordCodes = null;
                Collection<String> exGuestRecordCodes = null;
                Collection<String> exHostRecordCodes = null;

                // Each collection read from the target is turned to null when it is empty, so the
                // SQL steps below only have to test for null to skip a filter.
                Collection<Long> inRelationTypes0 = target.getInRelationTypes();
                if (inRelationTypes0 != null && !inRelationTypes0.isEmpty()) {
                    inRelationTypes = inRelationTypes0;
                }

                Collection<Long> exRelationTypes0 = target.getExRelationTypes();
                if (exRelationTypes0 != null && !exRelationTypes0.isEmpty()) {
                    exRelationTypes = exRelationTypes0;
                }

                Collection<String> inGuestRecordCodes0 = target.getInGuestRecordCodes();
                if (inGuestRecordCodes0 != null && !inGuestRecordCodes0.isEmpty()) {
                    inGuestRecordCodes = inGuestRecordCodes0;
                }

                Collection<String> exGuestRecordCodes0 = target.getExGuestRecordCodes();
                if (exGuestRecordCodes0 != null && !exGuestRecordCodes0.isEmpty()) {
                    exGuestRecordCodes = exGuestRecordCodes0;
                }

                Collection<String> inHostRecordCodes0 = target.getInHostRecordCodes();
                if (inHostRecordCodes0 != null && !inHostRecordCodes0.isEmpty()) {
                    inHostRecordCodes = inHostRecordCodes0;
                }

                Collection<String> exHostRecordCodes0 = target.getExHostRecordCodes();
                if (exHostRecordCodes0 != null && !exHostRecordCodes0.isEmpty()) {
                    exHostRecordCodes = exHostRecordCodes0;
                }

                // Effectively final copies, because the lambdas below cannot capture the
                // reassigned locals.
                final Collection<Long> inRelationTypes0f = inRelationTypes;
                final Collection<String> inGuestRecordCodes0f = inGuestRecordCodes;
                final Collection<String> inHostRecordCodes0f = inHostRecordCodes;
                final Collection<Long> exRelationTypes0f = exRelationTypes;
                final Collection<String> exGuestRecordCodes0f = exGuestRecordCodes;
                final Collection<String> exHostRecordCodes0f = exHostRecordCodes;

                // definitions keeps one entry per distinct definition id, in first-seen order;
                // idToIds collects every relation type id that resolved to that definition.
                Collection<ComponentDefinition> definitions = new ArrayList<>();
                Map<Long, Collection<Long>> idToIds = new HashMap<>();

                // Example: ids 7 and 9 both resolve to definition 3, and id 12 resolves to
                // definition 5. The result is definitions [3, 5] and idToIds {3: {7, 9}, 5: {12}},
                // so two selects are produced instead of three.
                inRelationTypes.forEach(id -> {
                    // getLinkTypeOrThrow is called once per relation type id; a fresh facade is
                    // created for every call.
                    ComponentDefinition definition= MetadataFacade.newFacade().getLinkTypeOrThrow(id);

                    Collection<Long> group = idToIds.get(definition.getId());
                    if (group == null) {
                        definitions.add(definition);

                        group = new HashSet<>();
                        idToIds.put(definition.getId(), group);
                    }
                    group.add(id);
                });


                // Collects this target's selects, each followed by a union all token.
                StringBuilder stringBuilder = new StringBuilder();
                definitions.forEach(definition -> {
                    Collection<Long> group = idToIds.get(definition.getId());

                    // One select per definition, projecting that table's columns under the shared
                    // aliases so every branch of the union lines up.
                    StringBuilder query = new StringBuilder(" select ");

                    appendToken(query, new StringBuilder()
                            .append(definition.getPrimaryColName()).append(" abp0001").toString());
                    appendToken(query, ",");
                    appendToken(query, new StringBuilder()
                            .append(definition.getColName()).append(" abc0913").toString());
                    appendToken(query, ",");

                    // 带关联编码的表直接取 abc0914 列，否则取首个关系类型作为 abc0914 常量
                    if (OptionKind.WithRelationCode == definition.getScope()) {
                        appendToken(query, "abc0914");
                    } else {
                        // The group is a HashSet, so when several ids share a definition without a
                        // relation-code column, the code does not fix which of them becomes the
                        // constant.
                        appendToken(query, new StringBuilder().append(group.iterator().next()).append(" abc0914").toString());
                    }

                    appendToken(query, "from");
                    appendToken(query, definition.getTableName());

                    appendToken(query, " where ");
                    // Tables without a relation-code column only count rows whose right column is
                    // filled. The trailing "and" keeps the chain open for the conditions below,
                    // and removeTrailingAnd strips whichever "and" ends up last.
                    if (OptionKind.WithRelationCode != definition.getScope()) {
                        appendToken(query, new StringBuilder().append(definition.getColName()).append(" is not null").toString());
                        appendToken(query, "and");
                    } else {
                        // Every group holds at least one id, because a definition is only added
                        // together with its group. So a relation-code table always gets this
                        // condition, and no where clause is left empty.
                        if (group != null && OptionKind.WithRelationCode == definition.getScope()) {
                            appendInCondition(query, "abc0914", "in", group);
                        }
                    }
                    if (inGuestRecordCodes0f != null) {
                        appendInCodes(query, definition.getColName(), inGuestRecordCodes0f);
                    }
                    if (inHostRecordCodes0f != null) {
                        appendInCodes(query, definition.getPrimaryColName(), inHostRecordCodes0f);
                    }
                    // Excluded relation types only filter relation-code tables; other tables keep
                    // the constant abc0914 from the select list.
                    if (exRelationTypes0f != null && OptionKind.WithRelationCode == definition.getScope()) {
                        appendInCondition(query, "abc0914", "not in", exRelationTypes0f);
                    }
                    // Guest codes are matched against the definition's right column and host codes
                    // against its primary column, in both the in and not in cases.
                    if (exGuestRecordCodes0f != null) {
                        appendNotInCodes(query, definition.getColName(), exGuestRecordCodes0f);
                    }
                    if (exHostRecordCodes0f != null) {
                        appendNotInCodes(query, definition.getPrimaryColName(), exHostRecordCodes0f);
                    }
                    // Each appended condition ends with and, so exactly one trailing and must go
                    // before the select is complete.
                    removeTrailingAnd(query);

                    stringBuilder.append(query);
                    appendToken(stringBuilder, "union all");
                });

                // Drops the last ten characters so the union all appended after the final select
                // does not dangle.
                stringBuilder.delete(stringBuilder.length() - 10, stringBuilder.length());

                stringBuilders.add(stringBuilder);
            }
            // Combines the per-target union strings into unions, in target order.
            appendUnion(unions, stringBuilders);
        }
        // The alias r1 is what the outer select list and both join conditions refer to.
        wrapSubquery(unions, "r1");

        StringBuilder buff = new StringBuilder(" select ");
        appendToken(buff, "r1.abp0001");
        appendToken(buff, ", r1.abc0914");
        appendToken(buff, ", r1.abc0913");
        appendToken(buff, "from");
        appendToken(buff, unions.toString());
        // The guest side joins its fragment's abp0001 to r1.abc0913, the right column, while the
        // host side below joins to r1.abp0001.
        SqlFragment guestFragment = buildJunctionJoin(guestJunction, this.guestFilters);
        if (guestFragment != null) {
            wrapSubquery(guestFragment.getSqlBuilder(), guestFragment.getAlias());
            // The fragment's parameters are added after the union's own, matching where its SQL is
            // placed in buff.
            addCriteria(guestFragment.getValues());
            appendToken(buff, "inner join");
            buff.append(guestFragment.getSqlBuilder());
            appendJoinOn(guestFragment.getAlias(), "abp0001", "r1", "abc0913", buff);

            // Hands the fragment to BaseQuery after its parameters have been added.
            super.appendCriteriaSql(guestFragment);
        }
        // The host block must stay after the guest block. Its SQL and its parameters both follow
        // the guest's, and swapping only one of them would misalign placeholders and values.
        SqlFragment hostFragment = buildJunctionJoin(hostJunction, this.hostFilters);
        if (hostFragment != null) {
            wrapSubquery(hostFragment.getSqlBuilder(), hostFragment.getAlias());
            addCriteria(hostFragment.getValues());
            appendToken(buff, "inner join");
            buff.append(hostFragment.getSqlBuilder());
            appendJoinOn(hostFragment.getAlias(), "abp0001", "r1", "abp0001", buff);

            super.appendCriteriaSql(hostFragment);
        }

        // The stored builder is the finished statement; no later step of this class changes it.
        this.sql = buff;
    }



    /**
     * Rebuilds the outer select from buildUnionSql with the same steps as the constructor. Every
     * call adds the union's list parameters and both fragments' values to criteria again, along
     * with building new JoinQuery fragments.
     */
    private StringBuilder buildJoinQuery() {
        ProConJunction guestJunction = criterion.getGuestJunction();
        ProConJunction hostJunction = criterion.getHostJunction();
        if (criterion.isUseful() && guestJunction == null && hostJunction == null) {
            throw new CoreException();
        }

        // A null from buildUnionSql reaches wrapSubquery and toString here just as in the
        // constructor.
        StringBuilder unions = buildUnionSql(BaseRelation.splitByModel(criterion));
        wrapSubquery(unions, "r1");

        StringBuilder buff = new StringBuilder(" select ");
        appendToken(buff, "r1.abp0001");
        appendToken(buff, ", r1.abc0914");
        appendToken(buff, ", r1.abc0913");
        appendToken(buff, "from");
        appendToken(buff, unions.toString());
        SqlFragment guestFragment = buildJunctionJoin(guestJunction, this.guestFilters);
        if (guestFragment != null) {
            wrapSubquery(guestFragment.getSqlBuilder(), guestFragment.getAlias());
            addCriteria(guestFragment.getValues());
            appendToken(buff, "inner join");
            buff.append(guestFragment.getSqlBuilder());
            appendJoinOn(guestFragment.getAlias(), "abp0001", "r1", "abc0913", buff);

            super.appendCriteriaSql(guestFragment);
        }
        SqlFragment hostFragment = buildJunctionJoin(hostJunction, this.hostFilters);
        if (hostFragment != null) {
            wrapSubquery(hostFragment.getSqlBuilder(), hostFragment.getAlias());
            addCriteria(hostFragment.getValues());
            appendToken(buff, "inner join");
            buff.append(hostFragment.getSqlBuilder());
            appendJoinOn(hostFragment.getAlias(), "abp0001", "r1", "abp0001", buff);

            super.appendCriteriaSql(hostFragment);
        }

        return buff;
    }

    /**
     * Returns null for a null or empty target collection; otherwise builds one union per target
     * and merges them with appendUnion in iteration order.
     */
    private StringBuilder buildUnionSql(Collection<RelationTarget> targets) {
        if (targets == null || targets.isEmpty()) {
            return null;
        }

        StringBuilder re = new StringBuilder();
        Collection stringBuilders = new ArrayList();
        for (RelationTarget target : targets) {
            StringBuilder stringBuilder = buildTargetSql(target);
            stringBuilders.add(stringBuilder);
        }
        appendUnion(re, stringBuilders);

        return re;
    }

    /**
     * Normalises each of the target's six collections to null when empty, then passes them to
     * buildGroupSql in its parameter order: included types, guest and host codes, then excluded
     * types, guest and host codes.
     */
    private StringBuilder buildTargetSql(RelationTarget target) {
        Collection<Long> inRelationTypes = null;
        Collection<Long> exRelationTypes = null;

        Collection<String> inGuestRecordCodes = null;
        Collection<String> inHostRecordCodes = null;
        Collection<String> exGuestRecordCodes = null;
        Collection<String> exHostRecordCodes = null;

        Collection<Long> inRelationTypes0 = target.getInRelationTypes();
        if (inRelationTypes0 != null && !inRelationTypes0.isEmpty()) {
            inRelationTypes = inRelationTypes0;
        }

        Collection<Long> exRelationTypes0 = target.getExRelationTypes();
        if (exRelationTypes0 != null && !exRelationTypes0.isEmpty()) {
            exRelationTypes = exRelationTypes0;
        }

        Collection<String> inGuestRecordCodes0 = target.getInGuestRecordCodes();
        if (inGuestRecordCodes0 != null && !inGuestRecordCodes0.isEmpty()) {
            inGuestRecordCodes = inGuestRecordCodes0;
        }

        Collection<String> exGuestRecordCodes0 = target.getExGuestRecordCodes();
        if (exGuestRecordCodes0 != null && !exGuestRecordCodes0.isEmpty()) {
            exGuestRecordCodes = exGuestRecordCodes0;
        }

        Collection<String> inHostRecordCodes0 = target.getInHostRecordCodes();
        if (inHostRecordCodes0 != null && !inHostRecordCodes0.isEmpty()) {
            inHostRecordCodes = inHostRecordCodes0;
        }

        Collection<String> exHostRecordCodes0 = target.getExHostRecordCodes();
        if (exHostRecordCodes0 != null && !exHostRecordCodes0.isEmpty()) {
            exHostRecordCodes = exHostRecordCodes0;
        }


        return buildGroupSql(
                inRelationTypes, inGuestRecordCodes,
                inHostRecordCodes, exRelationTypes, exGuestRecordCodes, exHostRecordCodes
        );
    }


    /**
     * Groups the included relation types by their link-type definition, as in the constructor. It
     * then chains one buildSingleSelect result per definition with union all and trims the last
     * token with removeTrailingTen.
     */
    private StringBuilder buildGroupSql(Collection<Long> inRelationTypes,
                                        Collection<String> inGuestRecordCodes, Collection<String> inHostRecordCodes,
                                        Collection<Long> exRelationTypes,
                                        Collection<String> exGuestRecordCodes, Collection<String> exHostRecordCodes) {
        Collection<ComponentDefinition> definitions = new ArrayList<>();
        Map<Long, Collection<Long>> idToIds = new HashMap<>();

        inRelationTypes.forEach(id -> {
            ComponentDefinition definition= MetadataFacade.newFacade().getLinkTypeOrThrow(id);

            Collection<Long> group = idToIds.get(definition.getId());
            if (group == null) {
                definitions.add(definition);

                group = new HashSet<>();
                idToIds.put(definition.getId(), group);
            }
            group.add(id);
        });


        StringBuilder group = new StringBuilder();
        definitions.forEach(definition -> {
            // group0 is the set of relation type ids that resolved to this definition. It becomes
            // the in list for relation-code tables, or the source of the constant abc0914 for
            // other tables.
            Collection<Long> group0 = idToIds.get(definition.getId());

            StringBuilder query = buildSingleSelect(definition, group0,
                    inGuestRecordCodes, inHostRecordCodes,
                    exRelationTypes, exGuestRecordCodes, exHostRecordCodes);

            group.append(query);
            appendToken(group, "union all");
        });
        removeTrailingTen(group);

        return group;
    }


    /**
     * Produces one select for a single definition. inRelationTypes here is only that definition's
     * group, not the target's full list, and every non-null filter adds one list parameter to
     * criteria.
     */
    private StringBuilder buildSingleSelect(ComponentDefinition definition,
                                            Collection<Long> inRelationTypes,
                                            Collection<String> inGuestRecordCodes, Collection<String> inHostRecordCodes,
                                            Collection<Long> exRelationTypes,
                                            Collection<String> exGuestRecordCodes, Collection<String> exHostRecordCodes) {
        StringBuilder query = new StringBuilder(" select ");

        appendToken(query, new StringBuilder()
                .append(definition.getPrimaryColName()).append(" abp0001").toString());
        appendToken(query, ",");
        appendToken(query, new StringBuilder()
                .append(definition.getColName()).append(" abc0913").toString());
        appendToken(query, ",");

        // 带关联编码的表直接取 abc0914 列，否则取首个关系类型作为 abc0914 常量
        if (OptionKind.WithRelationCode == definition.getScope()) {
            appendToken(query, "abc0914");
        } else {
            appendToken(query, new StringBuilder().append(inRelationTypes.iterator().next()).append(" abc0914").toString());
        }

        appendToken(query, "from");
        appendToken(query, definition.getTableName());

        appendToken(query, " where ");
        // Tables without a relation-code column start the where clause with colName is not null.
        // Relation-code tables instead start it with an abc0914 in list of this group, so the
        // clause always has at least one condition.
        if (OptionKind.WithRelationCode != definition.getScope()) {
            appendToken(query, new StringBuilder().append(definition.getColName()).append(" is not null").toString());
            appendToken(query, "and");
        } else {
            if (inRelationTypes != null && OptionKind.WithRelationCode == definition.getScope()) {
                appendInCondition(query, "abc0914", "in", inRelationTypes);
            }
        }
        if (inGuestRecordCodes != null) {
            appendInCodes(query, definition.getColName(), inGuestRecordCodes);
        }
        if (inHostRecordCodes != null) {
            appendInCodes(query, definition.getPrimaryColName(), inHostRecordCodes);
        }
        if (exRelationTypes != null && OptionKind.WithRelationCode == definition.getScope()) {
            appendInCondition(query, "abc0914", "not in", exRelationTypes);
        }
        if (exGuestRecordCodes != null) {
            appendNotInCodes(query, definition.getColName(), exGuestRecordCodes);
        }
        if (exHostRecordCodes != null) {
            appendNotInCodes(query, definition.getPrimaryColName(), exHostRecordCodes);
        }
        // Removes the and left after the last condition.
        removeTrailingAnd(query);

        return query;
    }


    /**
     * 生成 in 条件。
     * @param sb in: existing query StringBuilder; out: sb with condition appended
     * @param identifier column name
     * @param values collection of values to filter in
     */
    private void appendInCondition(StringBuilder sb, String identifier,
                                   String operator, Collection values) {
        // A null or empty list adds neither SQL nor a parameter, so no empty in () list is ever
        // written.
        if (values == null || values.isEmpty()) {
            return;
        }
        appendToken(sb, identifier);
        sb.append(operator); // in or not in
        appendToken(sb, "(");

        // The values go in as one LIST parameter. Its alias is written as the placeholder, and the
        // parameter's position in criteria matches its position in the SQL text.
        ColumnMeta av = new AttributeValue(values, AttributeValueType.LIST);
        criteria.add(av);
        appendToken(sb, av.getAlias());

        appendToken(sb, ")");
        // Always ends with and; callers rely on removeTrailingAnd to strip the last one.
        appendToken(sb, "and");
    }

    /**
     * Typed wrapper that fixes the operator to in; the Long-id variant below does the same.
     */
    private void appendInCodes(StringBuilder sb, String identifier,
                               Collection<String> values) {
        appendInCondition(sb, identifier, "in", values);
    }

    private void appendInIds(StringBuilder sb, String identifier,
                             Collection<Long> values) {
        appendInCondition(sb, identifier, "in", values);
    }


    /**
     * Typed wrappers that fix the operator to not in; they differ only in the element type they
     * accept.
     */
    private void appendNotInCodes(StringBuilder sb, String identifier,
                                  Collection<String> values) {
        appendInCondition(sb, identifier, "not in", values);
    }

    private void appendNotInIds(StringBuilder sb, String identifier,
                                Collection<Long> values) {
        appendInCondition(sb, identifier, "not in", values);
    }

    private void appendNotInNames(StringBuilder sb, String identifier,
                                  Collection<String> values) {
        appendInCondition(sb, identifier, "not in", values);
    }


    /**
     * Returns null when the junction is null or not useful, which makes the caller skip that join
     * entirely.
     */
    private static SqlFragment buildJunctionJoin(ProConJunction junction,
                                                 List<SortableItem> inSortableItems) {
        if (junction == null || !junction.isUseful()) {
            return null;
        }

        try {
            // The filters are copied into a HashSet, so duplicates collapse and the list order is
            // not kept.
            Collection<NamedItem> sortableCriteria = new HashSet<>();
            if (inSortableItems != null && !inSortableItems.isEmpty()) {
                sortableCriteria.addAll(inSortableItems);
            }
            // The fragment is queried over the junction's own model code.
            return new JoinQuery(junction.getModelCode(), junction,
                    sortableCriteria, false, false);
        } catch (QueryException e) {
            // Prints the stack trace and rethrows the same exception, so callers still see the
            // original QueryException.
            e.printStackTrace();
            throw e;
        }
    }


}
