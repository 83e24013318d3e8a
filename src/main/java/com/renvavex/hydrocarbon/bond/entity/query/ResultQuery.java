/*
 * Holds the inputs for a query whose results are shaped by a template: paging, a condition
 * consumer and field names, on top of NameTriple.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbonmodel.constant.generator.NameTriple;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;

import java.util.Set;
import java.util.function.Consumer;

@SuppressWarnings({"FieldMayBeFinal", "unused", "FieldCanBeLocal"})
public final class ResultQuery extends NameTriple {
    private PageInfo pageInfo;
    private Consumer<EntityProConJunctionFactory> conditionApplier;
    private Set<String> fieldNames;

    // The target becomes NameTriple's code and the template code fills the second slot.
    private ResultQuery(String target, String tmplCode, String entityName){
        super(target, entityName);
        setSecond(tmplCode);
    }
    public final PageInfo getPageInfo() {
        return pageInfo;
    }

    // The setters are private, so pageInfo, fieldNames and the consumer stay null unless set from
    // within this class.
    private void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    private Set<String> getFieldNames() {
        return fieldNames;
    }

    private void setFieldNames(Set<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    public final Consumer<EntityProConJunctionFactory> getConditionApplier() {
        return conditionApplier;
    }
    private void setConditionApplier(Consumer<EntityProConJunctionFactory> conditionApplier) {
        this.conditionApplier = conditionApplier;
    }

}
