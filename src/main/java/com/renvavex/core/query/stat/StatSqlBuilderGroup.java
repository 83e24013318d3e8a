/*
 * Builds one StatSelectSql per detail group of a statistics model. All of them share the model's
 * dimension templates and a base relation filter taken from the model's filter id. A group whose
 * first template carries its own junction is filtered by that junction combined with the base one.
 * The no-argument constructor leaves the builder collection null.
 */
package com.renvavex.core.query.stat;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.metadata.MetadataContext;
import com.renvavex.core.field.meta.TemplateCondition;
import com.renvavex.ddl.parser.impl.SqlDdlParser;
import com.renvavex.ddl.parser.impl.TableSchemaParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class StatSqlBuilderGroup{

    private Collection<StatSelectSql> builders;

    /**
     * Returns an SqlDdlParser for the schema text and database type in both branches.
     */
    public static TableSchemaParser createParser(final String schemaText,final DatabaseType dbType){
        if(DatabaseType.MYSQL.equals(dbType)){
            return new SqlDdlParser(schemaText,dbType);
        }else{
            return new SqlDdlParser(schemaText,dbType);
        }
    }

    private StatSqlBuilderGroup(String modelCode,ProConJunction cj,final MetadataContext meta){

        builders = new ArrayList<>();

        // Metadata lookups and the generated queries use the lowercased model code.
        final String lowerModelCode = modelCode.toLowerCase();

        RelationConjunction baseJunction = new RelationConjunction(lowerModelCode);
        baseJunction.addJunction(null);
        baseJunction.addRelation(meta.getFilterCriterion().createRelation(meta.getStatModelItemInfo().getFilterId(lowerModelCode)));

        final Collection<TemplateCondition> dimensionTemplate = meta.getStatModelItemInfo().getFacts(lowerModelCode);
        final Map<String,Collection<TemplateCondition>> detailTemplates = meta.getStatModelItemInfo().getFactsByKey(lowerModelCode);

        detailTemplates.forEach((skey,detailTemplate) -> {

            RelationConjunction junction = null;

            // Only the first template of each group is checked for a junction, and each group must
            // hold at least one template, or next() throws.
            TemplateCondition dt = detailTemplate.iterator().next();
            final ProConJunction calcJunction = dt.getJunction();
            if(calcJunction != null){
                // A new conjunction combines the base filter with the group's junction, so
                // baseJunction itself stays unchanged for the other groups.
                junction = new RelationConjunction(lowerModelCode);
                junction.addJunction(baseJunction);
                junction.addJunction(calcJunction);
            }else{
                junction = baseJunction;
            }

            StatSelectSql builder = new StatSelectSql(lowerModelCode,dimensionTemplate,detailTemplate,junction,meta);
            builders.add(builder);
        });
    }

    public final Collection<StatSelectSql> getBuilders(){
        return builders;
    }

    public StatSqlBuilderGroup(String modelCode,final MetadataContext meta){
        this(modelCode,null,meta);
    }

    public StatSqlBuilderGroup(){
        super();
    }

}
