package com.renvavex.core.query.builder;

import com.renvavex.core.persist.QueryRepository;

/**
 * 条件Query Builder声明
 */
public abstract class AbstractQueryBuilder implements QueryRepository {
  
}
