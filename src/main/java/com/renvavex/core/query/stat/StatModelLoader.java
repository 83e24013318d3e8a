/*
 * Builds and caches two things for each statistics model of one program: the StatSqlBuilderGroup
 * that generates aggregation queries, and the SqlStatement templates parsed from the model's
 * relation definitions. Both caches start empty in reload and fill lazily on the first request for
 * a model code. Metadata comes from MetadataRegistry; when the registry has none for the program,
 * the provider and both caches stay null. getSqlModels hands out copies, so callers can bind
 * parameters without altering the cached templates.
 */
package com.renvavex.core.query.stat;

import com.valnoza.query.NamedRef;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.field.meta.TemplateCondition;
import com.renvavex.core.metadata.MetadataContext;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.metadata.MetadataRegistry;
import com.renvavex.core.metadata.StatModelMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatModelLoader{

    private static final Logger log = LoggerFactory.getLogger(StatModelLoader.class);

    private Map<String,StatSqlBuilderGroup> builderGroups;
    private Map<String,Collection<SqlStatement>> statementsByModel;
    /**
     * 元数据提供者
     */
    private StatModelMetadata metaProvider;

    private Long programCode;

    public StatModelLoader(final Long programCode){
        super();
        this.programCode = programCode;
        MetadataContext metadata = MetadataRegistry.getMetadata(programCode);
        if(metadata != null){
            this.metaProvider = MetadataRegistry.getMetadata(programCode).getStatModelItemInfo();
            reload();
        }
    }

    /**
     * Replaces both caches with empty maps, so everything is rebuilt lazily afterwards.
     */
    private void reload(){
        log.info("[BEGIN] Loading stat sql model metadata of {} ...",this.programCode);
        this.builderGroups = new HashMap<String,StatSqlBuilderGroup>();
        this.statementsByModel = new HashMap<String,Collection<SqlStatement>>();
        log.info("[END] Loading stat sql model metadata  of {} completed.",this.programCode);
    }

    public final StatSqlBuilderGroup getBuilderGroup(final String modelCode){
        MetadataFacade facade = MetadataFacade.newFacadeFor(this.programCode);
        final ModelType modelType = facade.getItemType(modelCode);

        // Only statistics models get a builder group; any other type is logged and yields null,
        // and nothing is cached.
        if(!ModelType.STAT_MODEL.equals(modelType)){
            log.warn("{} is {},not {}.",modelCode,modelType.getLabel(),ModelType.STAT_MODEL.getLabel());
            return null;
        }

        StatSqlBuilderGroup builderGroup = this.builderGroups.get(modelCode);
        if(builderGroup == null){
            builderGroup = createBuilderGroup(modelCode);
            this.builderGroups.put(modelCode,builderGroup);
        }

        return builderGroup;
    }

    private StatSqlBuilderGroup createBuilderGroup(final String modelCode){
        StatSqlBuilderGroup builderGroup;
        final MetadataContext meta = MetadataRegistry.getMetadata(programCode);
        builderGroup = new StatSqlBuilderGroup(modelCode,meta);
        return builderGroup;
    }

    private boolean hasFlag(String alias){
        return this.metaProvider.isStructured(alias);
    }

    private AttributeValueType getAttributeType(String alias){
        return metaProvider.getValueType(alias);
    }

    /**
     * 将statForm进行拆分成简易SQL模型。
     */
    public final Collection<SqlStatement> getSqlModels(String modelCode){

        // A model whose relations produce no statements gets no entry, so this block runs again on
        // the next call.
        if(this.statementsByModel.get(modelCode) == null){
            //Dimension fields
            final Collection<TemplateCondition> facts = this.metaProvider.getFacts(modelCode);
            //Measurement field
            final Collection<TemplateCondition> attri = this.metaProvider.getAttributes(modelCode);
            Collection<NamedRef> forms = this.metaProvider.getRelations(modelCode);

            // Nothing is cached on this path, so a missing relation set is reported again on every
            // call.
            if(forms == null){
                log.error("The model  {} of Program {}  is not found StatFactGroup",modelCode,this.programCode);
                return null;
            }

            for(final NamedRef q : forms){

                // Relations without SQL text are skipped and contribute no statement.
                if(q != null && q.getCode() != null){

                    // SQL buffer
                    SqlStatement sqlStat = new SqlStatement();

                    //Parametric substitution
                    String sql = q.getCode();
                    StringBuffer sqlBuffer = new StringBuffer();

                    // Matches a named placeholder followed by its default value, as in
                    // :area${'north,south'}. Group 1 is :area, group 2 is area, and group 4 is
                    // north,south with the optional quotes dropped. Only :area stays in the SQL,
                    // and the default becomes the value of parameter area.
                    Pattern p = Pattern.compile(
                            "(\\:([A-Za-z]+[0-9a-zA-Z]*))(\\$\\{'*([\\S\\u3000\\u0020\\u00A0]*?)'*\\})");
                    Matcher m = p.matcher(sql);
                    while(m.find()){
                        m.appendReplacement(sqlBuffer,m.group(1));
                        sqlStat.putParam(m.group(2),m.group(4));
                    }
                    m.appendTail(sqlBuffer);

                    // Only the last semicolon is removed, and only when it is not the first
                    // character, so the text can sit inside the subquery parentheses.
                    int i = sqlBuffer.lastIndexOf(";");
                    if(i > 0){
                        sqlBuffer.deleteCharAt(i);
                    }

                    final String key = this.metaProvider.buildKey(modelCode);
                    // The outer select keeps every inner column and adds alias columns; each alias
                    // ends with a comma, and the key follows the last one.
                    final StringBuilder selectSQL = new StringBuilder("select *,");

                    //Append the dimension field
                    appendColumnAliases(facts,sql,selectSQL);

                    //Append measurement field
                    appendColumnAliases(attri,sql,selectSQL);

                    //Append key
                    selectSQL.append(key);

                    selectSQL.append(" from (");
                    selectSQL.append(sqlBuffer);
                    selectSQL.append(")a");

                    sqlStat.setSql(selectSQL.toString());

                    MapUtil.nullAddedHashSetGet(this.statementsByModel,modelCode).add(sqlStat);
                }

            } //for end

        }

        List<SqlStatement> ret = new ArrayList<>();
        if(this.statementsByModel.get(modelCode) != null){
            // Each caller receives copies, so updateParam on a result leaves the cached templates
            // untouched.
            this.statementsByModel.get(modelCode).forEach(model -> ret.add(model.copy()));
        }

        return ret;
    }

    private static void appendColumnAliases
            (final Collection<TemplateCondition> fields,final String sql,final StringBuilder selectSQL){

        // Writes "displayName as sourceCode" only for fields whose display name differs from the
        // source code and appears somewhere in the SQL. For example, display name amt_total with
        // source amount, found in the text, adds amt_total as amount,.
        for(TemplateCondition tc : fields){
            if(!tc.getDisplayName().equals(tc.getSource().getCode())){
                if(sql.contains(tc.getDisplayName())){
                    selectSQL.append(tc.getDisplayName());
                    selectSQL.append(" as ");
                    selectSQL.append(tc.getSource().getCode());
                    selectSQL.append(",");
                }
            }
        }
    }

}
