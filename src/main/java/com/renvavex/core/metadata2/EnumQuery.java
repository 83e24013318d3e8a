/*
 * Exposes the ModelSchema metadata lists for one program code through BaseQuery's shared query on
 * t_cc_metadata. Each getter maps to exactly one enum constant and returns the parsed content
 * lines for it. Every call runs a new database query, and results are not cached, so repeated
 * calls reflect current table contents at the cost of a round trip each.
 */
package com.renvavex.core.metadata2;

import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.schema.ModelSchema;
import com.renvavex.core.metadata.types.AppType;
import com.renvavex.core.metadata.types.QueryType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumQuery extends BaseQuery implements ModelSchema {
    private static Logger logger = LoggerFactory.getLogger(EnumQuery.class);
    public EnumQuery() {
        // Passes a null program code and lets BaseQuery pick the default executor, so rows are not
        // narrowed by program unless the rewriter does so with a null code.
        super(null);
    }
    private EnumQuery(Long programCode) {
        // Equivalent to the one-argument BaseQuery constructor, so the executor is the
        // DbConnections default.
        super(programCode, null);
    }

    public EnumQuery(Long programCode, SqlExecutor database) {
        super(programCode, database);
    }

    @Override
    public final List<String> getEnumItems() {
        // All QueryType getters bind the same metadata type code from QueryType.getMetadataType
        // and differ only in the label bound to the second parameter.
        return this.queryByItemType(QueryType.ENUMITEM);
    }

    @Override
    public final List<String> getEnumItemsXGson() {
        return this.queryByItemType(QueryType.ENUMITEMXGSON);
    }

    @Override
    public final List<String> getBasicItems() {
        return this.queryByItemType(QueryType.BASICITEM);
    }

    @Override
    public final List<String> getItemValues() {
        return this.queryByItemType(QueryType.ITEMVALUE);
    }

    @Override
    public final List<String> getModelItems() {
        return this.queryByItemType(QueryType.MODELITEM);
    }

    @Override
    public final List<String> getStatModelItems() {
        return this.queryByItemType(QueryType.STATMODELITEM);
    }

    @Override
    public final List<String> getCascades() {
        return this.queryByItemType(QueryType.CASCADE);
    }

    @Override
    public final List<String> getEnums() {
        return this.queryByItemType(QueryType.ENUN);
    }

    @Override
    public final List<String> getFiles() {
        return this.queryByItemType(QueryType.FILE);
    }

    @Override
    public final List<String> getCalculated() {
        return this.queryByItemType(QueryType.CALCULATED);
    }

    @Override
    public final List<String> getTwoLevels() {
        return this.queryByItemType(QueryType.TWOLEVEL);
    }

    @Override
    public final List<String> getReferences() {
        return this.queryByItemType(QueryType.REFERENCE);
    }

    @Override
    public final List<String> getRelationTypes() {
        return this.queryByItemType(QueryType.RELATIONTYPE);
    }

    @Override
    public final List<String> getEnumMappings() {
        return this.queryByItemType(QueryType.ENUMMAPPING);
    }

    @Override
    public final List<String> getSqlStats() {
        return this.queryByItemType(QueryType.SQLSTAT);
    }

    @Override
    public final List<String> getDbIndexes() {
        return this.queryByItemType(QueryType.DBINDEX);
    }

    @Override
    public final List<String> getEnAliases() {
        return this.queryByItemType(QueryType.ENENUMALIAS);
    }

    @Override
    public final List<String> getAppEnums() {
        // Uses AppType, so the first bind parameter is AppType's metadata type code, not
        // QueryType's. Swapping the enum here would read a different type family.
        return this.queryByAppType(AppType.APPENUM);
    }

    @Override
    public final List<String> getCarboncoreParams() {
        // Also keyed by AppType, like getAppEnums.
        return this.queryByAppType(AppType.CARBONCOREPARAMS);
    }

    @Override
    public final List<String> getRelationGroups() {
        return this.queryByItemType(QueryType.RELATIONGROUP);
    }

    @Override
    public final List<String> getEnumAppedItables() {
        return this.queryByItemType(QueryType.ENUMAPPEDITABLE);
    }

}
