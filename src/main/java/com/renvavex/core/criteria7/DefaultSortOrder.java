/*
 * Sort item bound to a fixed column name that passes only a direction to SortedItem, so callers
 * choose it either by SortDirection or by its integer index.
 */
package com.renvavex.core.criteria7;

import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.core.dao.model.SortedItem;

public final class DefaultSortOrder extends SortedItem {
   private DefaultSortOrder(SortDirection direction) {
      super("abc0914", direction);
   }

   public DefaultSortOrder(int sortDirection) {
      // Only ASC's index sorts ascending, every other value descending.
      super("abc0914", sortDirection == SortDirection.ASC.getIndex()?SortDirection.ASC:SortDirection.DESC);
   }
}
