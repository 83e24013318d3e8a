/*
 * Carries a request's query criteria as a name-to-value map; only code in this package can replace
 * it, and it is null until set.
 */
package com.renvavex.hydrocarbon.web.resolver;

import java.util.Map;

/**
 * 用于承载请求中的查询条件
 */
public class RequestCriteria {
    private Map<String, Object> criteria;

    /**
     * 获取查询条件
     */
    public final Map<String, Object> getCriteria() {
        return criteria;
    }

    final void setCriteria(Map<String, Object> criteria) {
        this.criteria = criteria;
    }
}
