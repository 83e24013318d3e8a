/*
 * Entry point for statistics queries of the current program. Each instance looks up that program's
 * StatModelLoader through ProgramStatCache and delegates to it. buildQuery takes the first
 * statement template of a model, binds the caller's values to its declared parameters, and returns
 * the resulting SQL together with its values.
 */
package com.renvavex.core.query.stat;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Collection;
import java.util.Map;

public final class StatQueryFactory{

    private MetadataFacade facade = MetadataFacade.newFacade();

    public static final StatQueryFactory getInstance(){
        return new StatQueryFactory();
    }

    private StatModelLoader loader;

    private StatQueryFactory(){
        loader = ProgramStatCache.getInstance(MetadataFacade.getProgramCode()).getMetadata();
    }

    public final Collection<SqlStatement> getSqlModels(String modelCode){
        return loader.getSqlModels(modelCode);
    }

    public final StatSqlBuilderGroup getBuilderGroup(String modelCode){
        return loader.getBuilderGroup(modelCode);
    }

    public final ConditionSource buildQuery(String modelCode,final Map<String,Object> props){
        Collection<SqlStatement> flats = loader.getSqlModels(modelCode);

        // A model without any statement template is treated as an error in its definition.
        if(flats == null || flats.isEmpty()){
            throw new RuntimeException("There is an error in the QueryModel definition of " + modelCode);
        }

        // Only the first template is used and any others are ignored here; it is a copy, so
        // binding values does not change the cache.
        SqlStatement stat = flats.iterator().next();

        if(props != null){
            props.forEach((k,v) -> {
                // Values of enum attributes are converted to strings before binding; others
                // are passed as given.
                if(facade.isEnumType(k)){
                    final AttributeValueType from = facade.getAttributeValueType(k);
                    final AttributeValueType to = AttributeValueType.STRING;
                    v = TypeConverter.convertValue(v,from,to);
                }
                // Keys that are not parameters of the statement are silently ignored by
                // updateParam.
                stat.updateParam(k,v);
            });
        }
        return stat.toSqlQuery();
    }
}
