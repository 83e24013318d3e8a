package com.renvavex.core.criteria7;

import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.core.dao.model.SortedItem;

/**
 * Sorts on one fixed column.
 */
public final class DefaultSortOrder extends SortedItem {
   private DefaultSortOrder(SortDirection direction) {
      super("abc0914", direction);
   }

   public DefaultSortOrder(int mode) {
      // Mode 2 sorts ascending, every other mode descending.
      super("abc0914", mode == 2?SortDirection.ASC:SortDirection.DESC);
   }
}
