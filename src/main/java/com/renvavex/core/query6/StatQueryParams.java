/*
 * Parameters of a statistics drill query: the dimensions to group by, a before and an after filter
 * junction, and the sort order. setDimensionCodes and setDimensions are two ways of setting the
 * same dimension list.
 */
package com.renvavex.core.query6;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SortableItem;

import java.util.Collection;
import java.util.List;

public interface StatQueryParams{

    Collection<NamedItem> getDimensions();

    void setDimensionCodes(Collection<String> value);

    void setDimensions(Collection<NamedItem> value);

    ProConJunction getBeforeJunction();

    void setBeforeJunction(ProConJunction beforeJunction);

    ProConJunction getAfterJunction();

    void setAfterJunction(ProConJunction afterJunction);

    List<SortableItem> getSortItems();

    void setSortItems(List<SortableItem> value);
}
