/*
 * Generates one aggregation SELECT for a statistics model. Dimension templates become grouped,
 * aliased columns, detail templates become aliased measure columns, and a composed key column is
 * added. The permitted codes of all rendered templates decide which items the JoinQuery reads, and
 * the join's values become this query's criteria. The result has the form select <aliases>,<key>
 * from (<join>) <alias> <criteria> group by <dimension aliases>.
 */
package com.renvavex.core.query.stat;

import com.valnoza.aftersale.rule.PermissionScope;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.CodedItem;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.field.meta.TemplateCondition;
import com.renvavex.core.metadata.MetadataContext;
import com.renvavex.core.query.relation.BaseQuery;
import com.renvavex.core.query.relation.JoinQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class StatSelectSql extends BaseQuery{

    /**
     * Both maps go from a template's source code to its role name; a later template with the same
     * source code overwrites the earlier one.
     */
    private Map<String,String> measureAliases = new HashMap<String,String>();
    private Map<String,String> dimensionAliases = new HashMap<String,String>();

    public StatSelectSql(
            String modelCode,
            Collection<TemplateCondition> dimensionTemplate,
            Collection<TemplateCondition> detailTemplate,
            ProConJunction cj,
            MetadataContext meta){

        ArrayList<NamedItem> codes = new ArrayList<NamedItem>();
        ArrayList<String> dimensionItems = new ArrayList<String>();
        //别名声明部分
        StringBuilder headBuffer = new StringBuilder();
        StringBuilder groupCol = new StringBuilder();
        //关联语句部分
        StringBuilder buffer = new StringBuilder();

        //构建别名
        for(TemplateCondition t : dimensionTemplate){
            PermissionScope ps = t.getRendered();
            // Templates without a rendered scope add no column, no code and no group-by entry.
            if(ps != null){
                ps.getPermittedCodes().forEach(c -> {
                    codes.add(new CodedItem(c));
                    // Dimension codes are also kept in lowercase, to compose the key column.
                    dimensionItems.add(c.toLowerCase());
                });
                //维度内容
                dimensionAliases.put(t.getSource().getCode(),ps.getRoleName());
                //维度别名应用
                SqlBuilder.appendToken(headBuffer,",");
                SqlBuilder.appendToken(headBuffer,ps.getRoleName());
                SqlBuilder.appendToken(headBuffer,t.getSource().getCode());
            }
        }

        //维度关联语句落实域
        final String roleName = meta.getStatModelItemInfo().composeKey(modelCode,dimensionItems);
        for(TemplateCondition t : detailTemplate){
            PermissionScope ps = t.getRendered();
            if(ps != null){
                ps.getPermittedCodes().forEach(c -> codes.add(new CodedItem(c)));
                //量值内容
                measureAliases.put(t.getSource().getCode(),ps.getRoleName());
                //量值别名应用
                SqlBuilder.appendToken(headBuffer,",");
                SqlBuilder.appendToken(headBuffer,ps.getRoleName());
                SqlBuilder.appendToken(headBuffer,t.getSource().getCode());
            }
        }
        //分组语句构建
        for(TemplateCondition t : dimensionTemplate){
            // Group-by reuses the dimension aliases in template order and skips dimensions that
            // were never rendered.
            String alias = dimensionAliases.get(t.getSource().getCode());
            if(alias == null){
                continue;
            }
            SqlBuilder.appendToken(groupCol,",");
            SqlBuilder.appendToken(groupCol,alias);
        }
        //剔除别名定制部分第一个逗号分隔符
        if(headBuffer.length() > 0){
            // Deletes the first comma, which is the leading separator written before the first
            // alias entry.
            headBuffer.deleteCharAt(headBuffer.indexOf(","));
        }
        //剔除分组字段部分第一个逗号分隔符
        if(groupCol.length() > 0){
            groupCol.deleteCharAt(groupCol.indexOf(","));
        }

        //构建select部分
        JoinQuery complexus;
        // A useful junction supplies the model code and its conditions to the join; otherwise the
        // join reads the statistics model directly.
        if(cj != null && cj.isUseful()){
            complexus = new JoinQuery(cj.getModelCode(),cj,codes,false,true);
        }else{
            complexus = new JoinQuery(modelCode,codes,false,true);
        }

        this.sql = new StringBuilder(" select ");
        this.sql.append(headBuffer);
        this.sql.append(",");
        this.sql.append(roleName);
        SqlBuilder.appendToken(this.sql,"from");
        buffer = complexus.getSqlBuilder();
        // Criteria values are taken from the join before it is wrapped as a subquery under its
        // alias.
        this.criteria = complexus.getValues();
        SqlBuilder.wrapSubquery(buffer,complexus.getAlias());
        this.sql.append(buffer);
        this.appendCriteriaSql(complexus);
        //构架分组部分
        if(groupCol.length() > 0){
            SqlBuilder.appendToken(this.sql,"group by");
            this.sql.append(groupCol);
        }

    }
}
