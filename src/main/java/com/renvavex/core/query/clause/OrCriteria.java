/*
 * Joins several condition nodes that share one table alias into a single parenthesised OR clause.
 * The clause text is built on the first getName call and cached. The same pass copies each
 * condition's columns into the inherited children list, which is why getColumns calls getName
 * first. Both constructors reject a missing first condition and any condition whose alias differs
 * from the first one.
 */
package com.renvavex.core.query.clause;

import com.renvavex.core.exception.CoreDetailedException;
import com.renvavex.core.query.criteria2.BaseNode;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.TableMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 表示OR条件的子句
 * <pre>
 *     (
 *        TD01008=66
 *        OR  TD01003!=XA 
 *        OR  TD01007ASTD510003<=10
 *    ) 
 * </pre>
 */
public final class OrCriteria extends BaseNode {

	private String label2;

    /**
     * List order sets the order of the OR terms in the clause.
     */
    private List<TableMeta> criteria = new ArrayList<TableMeta>();

    /**
     * 缓存条件子句
     */
    private String cachedClause = null;

    /**
     * The first element must be non-null, and every element must share its alias, or construction
     * fails.
     */
    private OrCriteria(String table,String label,TableMeta... criterias) throws IllegalArgumentException {
		super(table,label,null);
        if (criterias == null || criterias[0] == null) {
            throw new CoreDetailedException("criterias");
        }
        
        String alias = criterias[0].getAlias();
        for (TableMeta tabular : criterias) {
            if (!alias.equals(tabular.getAlias())) {
                throw new IllegalArgumentException("criteria\u5206\u5e03\u5728\u591a\u4e2a\u8868\u4e2d\u3002");
            }

            this.criteria.add(tabular);
        }
    }

    /**
     * A null or empty list throws CoreDetailedException.
     */
    private OrCriteria(String table, String label, List<TableMeta> criterias) throws IllegalArgumentException {
		super(table,label,null);
        if (criterias == null || criterias.isEmpty()) {
            throw new CoreDetailedException("criterias");
        }

        String alias = criterias.get(0).getAlias();
        for (TableMeta tabular : criterias) {
            if (!alias.equals(tabular.getAlias())) {
                throw new IllegalArgumentException("criteria\u5206\u5e03\u5728\u591a\u4e2a\u8868\u4e2d\u3002");
            }

            this.criteria.add(tabular);
        }
    }

	@Override
	public final String getName() {
        
        // Example: conditions named "a=1" and "b=2" give " ( a=1 or b=2 ) ".
        if (cachedClause == null) {
            StringBuilder builder = new StringBuilder(" ( ");
            Iterator<TableMeta> iterator = this.criteria.iterator();
            TableMeta element = iterator.next();
            builder.append(element.getName());
            // Columns are collected only during this first build, so repeated calls do not add
            // them to children twice.
            this.collectSubCriteria(element);

            while (iterator.hasNext()) {
                builder.append(" or ");
                TableMeta next = iterator.next();
                builder.append(next.getName());
                this.collectSubCriteria(next);
            }

            builder.append(" ) ");

            this.cachedClause = builder.toString();
        }

        return this.cachedClause;
    }

    /**
     * 收集子表达数据域子句
     * 
     * @param tabular 条件集合子句
     */
    private void collectSubCriteria(TableMeta tabular) {
        if (tabular.getColumns() != null) {
            children.addAll(tabular.getColumns());
        }
    }

	@Override
	public final String getAlias() {
		// The combined clause reports no alias of its own.
		return null;
	}


	@Override
	public final List<ColumnMeta> getColumns() {
		// Calling getName first fills children even if the clause text was never requested.
		this.getName();
        return this.children;
	}
    

}
