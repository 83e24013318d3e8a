/*
 * Carries the inputs for fetching a page of entities: paging info, a condition consumer or raw
 * conditions, ids, field names to include or exclude, and sort specs. Callers fill it through
 * setters, and only the sort-spec collection is built up one item at a time, through addSubQuery.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation2.SortSpec;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

//根据查询条件得到实体集合
@SuppressWarnings({"FieldMayBeFinal", "unused", "FieldCanBeLocal"})
public final class PagedQuery extends GroupedEntity {
    // This and the other fields up to fieldNames are null until set.
    private PageInfo pageInfo;
    // Takes a consumer such as the one ConditionApplier.createConsumer returns; nothing in this
    // class invokes it.
    private Consumer<EntityProConJunctionFactory> conditionApplier;
    private Set<Long> ids;
    private List<HandleHolder> conditions;
    private Set<String> excludedFields;
    // Stays null until the first non-null spec is added, so getSubQueries returns null, not an
    // empty collection, for a query with no specs.
    private Collection<SortSpec> subQueries;
    private Set<String> fieldNames;
    // Defaults to 1 rather than null.
    private Integer pageNumber = 1;

    public PagedQuery(String code,String entityName){
        super(code,entityName);
    }

    public final PageInfo getPageInfo() {
        return pageInfo;
    }

    public final void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public final Set<String> getFieldNames() {
        return fieldNames;
    }

    public final void setFieldNames(Set<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    public final Consumer<EntityProConJunctionFactory> getConditionApplier() {
        return conditionApplier;
    }

    public final void setConditionApplier(Consumer<EntityProConJunctionFactory> conditionApplier) {
        this.conditionApplier = conditionApplier;
    }

    public final List<HandleHolder> getConditions() {
        return conditions;
    }

    public final void setConditions(List<HandleHolder> conditions) {
        this.conditions = conditions;
    }

    public final Set<String> getExcludedFields() {
        return excludedFields;
    }

    public final void setExcludedFields(Set<String> excludedFields) {
        this.excludedFields = excludedFields;
    }

    public final Collection<SortSpec> getSubQueries() {
        return subQueries;
    }

    // A null or empty collection does nothing; otherwise each element goes through addSubQuery,
    // which drops nulls, so adding [a, null, b] stores a and b.
    public final void addSubQueries(Collection<SortSpec> queries) {
        if(queries == null || queries.isEmpty())
            return;
        queries.forEach(this::addSubQuery);
    }
    public final void addSubQuery(SortSpec queries) {
        if(queries == null)
            return;
        // Created on first use so that a query with no sort specs keeps the field null.
        if(subQueries == null)
            subQueries = new ArrayList<>();
        subQueries.add(queries);
    }

    private Set<Long> getIds() {
        return ids;
    }

    public final void setIds(Set<Long> ids) {
        this.ids = ids;
    }

    public final Integer getPageNumber() {
        return pageNumber;
    }

    public final void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }
}
