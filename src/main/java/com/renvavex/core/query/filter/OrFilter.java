/*
 * Accepts a record when at least one of its filters accepts it, checking the filters in list order
 * and stopping at the first acceptance. The private constructor rejects a null or empty list.
 */
package com.renvavex.core.query.filter;

import com.renvavex.core.exception.CoreDetailedException;
import com.renvavex.core.filter.CriterionFilter;
import com.renvavex.core.source.RecordBase;

import java.util.Iterator;
import java.util.List;

/**
 * 任一过滤器接受即接受
 */
public final class OrFilter implements Filter {

    /**
     * 过滤器集合
     */
    public List<CriterionFilter> filters;

    private OrFilter(List<CriterionFilter> filters) throws CoreDetailedException {
        if (filters == null || filters.isEmpty()) {
            throw new CoreDetailedException();
        }

        this.filters = filters;
    }

    @Override
    public final boolean matches(RecordBase record) {
        boolean chosen = false;

        // The assignment runs inside the loop test, so e.g. filters answering false, true, false
        // stop after the second and return true; all false returns false.
        for (Iterator<CriterionFilter> iterator = this.filters.iterator(); iterator.hasNext()
            && !(chosen = ((Filter) iterator.next()).matches(record));) {
            // 遇到第一个接受的过滤器即停止
        }

        return chosen;
    }

}
