/*
 * Query that returns one page of results for given page settings, and a total count.
 */
package com.renvavex.core.query5;

import com.renvavex.carbon.common.PageParam;

import java.util.List;

public interface PagedQuery<T> {
    List<T> queryPage(PageParam pageParam);
    Integer count();
}
