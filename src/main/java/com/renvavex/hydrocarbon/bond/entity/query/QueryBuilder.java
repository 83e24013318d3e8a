/*
 * Describes one entity query: entity, table, alias and schema fixed at construction, plus paging,
 * a condition consumer and sets of fields to include and exclude. The paging and condition setters
 * return the builder so calls can be chained, while field names arrive as comma-separated text and
 * are gathered into sets.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

//根据查询条件得到实体集合
public final class QueryBuilder {
    private String entityName;
    private String tableName;
    private String alias;
    private String schema;
    private PageInfo pageInfo;
    private Consumer<EntityConJunctionFactory> conditionApplier;
    /**
     * Both field sets start empty and have no setter, so they are never null, and the getters
     * return the live sets.
     */
    private Set<String> includedFields = new HashSet<>();
    private Set<String> excludedFields = new HashSet<>();

    /**
     * The argument order puts alias before tableName, unlike the field order.
     */
    private QueryBuilder(String entityName, String alias,String tableName, String schema) {
        this.entityName = entityName;
        this.alias = alias;
        this.tableName = tableName;
        this.schema = schema;
    }

    public final PageInfo getPageInfo() {
        return pageInfo;
    }

    public final QueryBuilder setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        return this;
    }

    public final String getEntityName() {
        return entityName;
    }

    public final String getAlias() {
        return alias;
    }

    public final String getTableName() {
        return tableName;
    }

    public final String getSchema() {
        return schema;
    }

    public final Consumer<EntityConJunctionFactory> getConditionApplier() {
        return conditionApplier;
    }

    /**
     * The parameter is a raw Consumer stored in the typed field, so its type argument is not
     * checked at compile time.
     */
    public final QueryBuilder setConditionApplier(Consumer conditionApplier) {
        this.conditionApplier = conditionApplier;
        return this;
    }

    // fields are given as a comma-separated list
    public final void addIncludedFields(String fields) {
        // Repeats among the pieces split returns collapse in the set; if "id,name" and then
        // "name,code" yield those names, the set ends with three entries.
        this.includedFields.addAll(ValueUtils.split(fields,","));
    }
    public final void addExcludedFields(String fields) {
        this.excludedFields.addAll(ValueUtils.split(fields,","));
    }

    public final Set<String> getIncludedFields() {
        return includedFields;
    }

    public final Set<String> getExcludedFields() {
        return excludedFields;
    }

}
