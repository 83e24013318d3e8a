/*
 * Holds one SQL text plus its named parameters keyed by name, and turns them into a ValueHolder
 * for execution. Parameters are declared with putParam while the SQL is parsed. updateParam only
 * overwrites names that were declared that way, so copies of a cached template can be filled in
 * per query.
 */
package com.renvavex.core.query.stat;

import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.relation.ValueHolder;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public final class SqlStatement implements Cloneable{

    private String sql;

    private HashMap<String,ColumnMeta> params = new HashMap();

    private String getSql(){
        return this.sql;
    }

    public final void setSql(final String sql){
        this.sql = sql;
    }

    private Collection<ColumnMeta> getParamValues(){
        return this.params.values();
    }

    protected final ColumnMeta putParam(final String key,Object value){
        value = SqlStatement.normalizeValue(value);
        AttributeValue av = new AttributeValue(key,value,null);
        this.params.put(key,av);
        return av;
    }

    public final ColumnMeta updateParam(String key,Object value){
        ColumnMeta ret;
        // An unknown name is ignored and yields null, so only parameters found in the SQL can be
        // bound.
        if(this.params.containsKey(key)){
            value = SqlStatement.normalizeValue(value);
            AttributeValue av = new AttributeValue(key,value,null);
            this.params.put(key,av);
            ret = av;
        }else{
            ret = null;
        }
        return ret;
    }

    public final ValueHolder toSqlQuery(){
        return new ValueHolder(this.sql,this.params.values());
    }

    public final SqlStatement copy(){
        // The copy gets its own map, so updateParam on the copy replaces entries there without
        // touching this statement's map.
        SqlStatement ret = new SqlStatement();
        ret.sql = this.sql;
        ret.params.putAll(this.params);
        return ret;
    }

    private static Object normalizeValue(Object value){
        Object ret;
        // For example, "north,south" becomes the list [north, south], while "north" and non-string
        // values pass through unchanged.
        if(value instanceof String){
            final String s = (String) value;
            if(s.contains(",")){
                ret = Arrays.asList(s.split(","));
            }else{
                ret = value;
            }
        }else{
            ret = value;
        }
        return ret;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException{
        return copy();
    }
}
