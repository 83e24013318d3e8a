/*
 * Produces SQL fragments, either from a model code, a conjunction, named items and a flag, or from
 * an existing fragment.
 */
package com.renvavex.core.query5;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.query.relation.SqlFragment;

import java.util.Collection;

public interface QueryFactory {
    SqlFragment query(String code, ProConJunction conJunction, Collection<NamedItem> items, boolean flag);

    SqlFragment query(SqlFragment fragment);
}
