/*
 * Builds query builders for record queries and page nodes, and also serves as the QueryFactory
 * those builders call back into. Full queries become JoinQuery fragments and count queries wrap a
 * full query in a CountQuery. buildEntity is the exception: its own anonymous factory makes a
 * ConfiguredSelectQuery from the page node code. The database type given to create goes into every
 * PagedCriterionQuery made here.
 */
package com.renvavex.core.query.builder;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.query5.QueryFactory;
import com.renvavex.core.query.criteria2.PageableNode;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.criteria2.RecordQueryImpl;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.query.relation.ConfiguredSelectQuery;
import com.renvavex.core.query.relation.CountQuery;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.query.relation.SqlFragment;
import com.renvavex.core.criteria7.CriteriaTranslator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 查询构建器工厂
 */
public class CriteriaFactory implements QueryFactory {

    /**
     * Set only by the private constructor; an instance made with the public no-arg constructor
     * keeps it null, so its paged queries get a null database type.
     */
    private DatabaseType dbType;

    /**
     * 创建工厂实例
     */
    public static synchronized CriteriaFactory create(DatabaseType dbType) {

        // Each call returns a new instance, so the synchronized lock does not make callers share
        // one factory.
        CriteriaFactory factory = new CriteriaFactory(dbType);

        return factory;
    }



    private CriteriaFactory(DatabaseType dbType) {
        this.dbType = dbType;
    }



    

	/**
	 * The anonymous factory ignores hostModelCode and fetchAttribute and always uses pn.getCode();
	 * sorts must be non-null because isEmpty is called on it.
	 */
	public final PagedCriterionQuery buildEntity(PageableNode pn) {
		QueryFactory queryFactory = new QueryFactory() {

			@Override
			public SqlFragment query(
					String hostModelCode, ProConJunction criteria,
					Collection<NamedItem> sorts, boolean fetchAttribute) {
				// A set drops duplicate sort keys, e.g. sorts keyed "a", "a", "b" give fields
				// {"a", "b"}.
				Set<String> fields=new HashSet<String>();
				if(!sorts.isEmpty()){
					sorts.forEach(e->fields.add(e.getKey()));
				}
				return new ConfiguredSelectQuery(pn.getCode(), CriteriaTranslator.translate(criteria, 1),fields);
			}

			@Override
			public SqlFragment query(SqlFragment fullQuery) {
				if (fullQuery == null) {
					return null;
				}
				return new CountQuery(fullQuery);
			}

		};

		return new PagedCriterionQuery(pn, queryFactory, dbType);
	}

	/**
	 * The permission flag comes from the query itself; use buildQueryFlagged to override it.
	 */
	public final PagedCriterionQuery buildQuery(RecordQuery query) {
		return buildQueryFlagged(query, query.isFlag());
	}

    /**
     * 构建 PagedCriterionQuery
     */
    public final PagedCriterionQuery buildQueryFlagged(RecordQuery query, boolean hasProperties) {
        // Passing this as the factory means full queries become JoinQuery and count queries become
        // CountQuery through this class's own methods.
        return new PagedCriterionQuery(query, this, hasProperties,dbType);
    }

	public final CriteriaQueryBuilder buildCriteria(RecordQueryImpl query) {
		return buildCriteriaFlagged(query, query.isFlag());
	}

    /**
     * 根据是否需要权限过滤返回对应的Criteria
     */
    public final CriteriaQueryBuilder buildCriteriaFlagged(RecordQueryImpl query, boolean hasProperties) {



        // This behaves like this class's own query methods, including the null guard in the count
        // method.
        QueryFactory queryFactory = new QueryFactory() {


            @Override
            public SqlFragment query(String hostModelCode, ProConJunction criteria, Collection<NamedItem> criterions, boolean hasPermission) {

                return new JoinQuery(hostModelCode,criteria,criterions,true,hasPermission);
            }

            @Override
            public SqlFragment query(SqlFragment fullQuery) {
                if (fullQuery == null) {
                    return null;
                }
                return new CountQuery(fullQuery);
            }
        };


        // The builder copies the query's model code, sorts and junction now; hasProperties reaches
        // JoinQuery as its permission argument.
        CriteriaQueryBuilder builder = new CriteriaQueryBuilder(query, queryFactory, hasProperties);

        return builder;
    }

    /**
     * The QueryBuilder gets this factory's dbType, which it later passes to PagedQuery.
     */
    private QueryBuilder newCriterionBuilder(RelationQuery relationQuery) {

        return new QueryBuilder(relationQuery, this.dbType);
    }

	/**
	 * 拼接 JoinQuery
	 * @param hostModelCode String
	 * @param criteria ProConJunction
	 * @param criterions Collection<NamedItem>
	 * @return JoinQuery
	 */
	@Override
	public SqlFragment query(String hostModelCode, ProConJunction criteria, Collection<NamedItem> criterions,
			boolean hasPermission) {
		return new JoinQuery(hostModelCode, criteria, criterions, true, hasPermission);
	}


	/**
	 * 拼接 CountQuery
	 * @param fullQuery SqlFragment
	 * @return CountQuery
	 */
	@Override
	public SqlFragment query(SqlFragment fullQuery) {
		// CriteriaQueryBuilder.resolveQuery returns null when a deny criterion refuses the query,
		// and buildWrappedQuery passes that null here unchecked, so the guard keeps null instead
		// of wrapping it.
		if (fullQuery == null) {
			return null;
		}

		return new CountQuery(fullQuery);
	}

	/**
	 * Leaves dbType null, so PagedCriterionQuery built from such an instance skips the SQL Server
	 * default sort.
	 */
	public CriteriaFactory() {
	}
}
