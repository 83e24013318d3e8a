/*
 * Query that also exposes a code, a name, an entity and page settings, with a chainable page
 * setter.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.common.PageParam;

public interface PageableNode extends QueryBase {
    String getCode();

    String getName();

    String getEntity();

    PageParam getPageParam();

    PageableNode withPageParam(PageParam pageParam);
}
