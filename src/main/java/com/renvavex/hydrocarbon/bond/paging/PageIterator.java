/*
 * Streams records out of a paged query one at a time. Each time the current page runs out, it asks
 * the query for the next page number, counting up from startPage, and it discards the first skip
 * records before returning any. A counter of returned records drives hasNext, either against total
 * or through an optional predicate. Each page fetch also updates a records-per-second rate, which
 * is used to estimate the time left.
 */
package com.renvavex.hydrocarbon.bond.paging;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public final class PageIterator<T extends RecordEntity> implements Iterator {

    /** 每页的条数 */
    private final int pageSize;
    /** 满足条件的数据量 */
    private final int total;
    /** 需要跳过的数据量 */
    private final int skip;
    /** 分页查询起始页 */
    private final int startPage;

    /** 查询下一批数据的查询工具 */
    private SortPageQuery<T> query;
    /** 当前的数据迭代器 */
    private Iterator<T> current;
    /** 当前标号，也是hasNext的操作依据 */
    private int index = 0;
    /**
     * Pages requested so far; it is added to startPage to form the next page number and is bumped
     * even when the query returns null.
     */
    private int pageOffset = 0;
    /** 已跳过的数据量 */
    private int skipped = 0;
    /**
     * 设置后改为由 <code>filter</code> 控制 hasNext 的取值
     */
    private Predicate<Integer> filter;

    private long lastTime = System.currentTimeMillis();
    private float speed = 0;

    /**
     * @param pageSize  每页的条数
     * @param total     满足条件的数据量
     * @param skip      需要跳过的数据量
     * @param startPage 分页查询起始页
     * @param query     查询工具
     */
    private PageIterator(int pageSize, int total, int skip, int startPage, SortPageQuery<T> query) {
        this.pageSize = pageSize;
        this.total = total;
        this.skip = skip;
        this.startPage = startPage;
        this.query = query;
    }

    /**
     * When the filter is set, it receives the number of records returned so far and replaces the
     * check against total.
     */
    @Override
    public final boolean hasNext() {
        if (filter != null) {
            return filter.test(index);
        }
        // 未达到满足条件的数据量时仍有下一个
        if (index < total) {
            return true;
        }
        return false;
    }

    /**
     * Skipped records do not raise index, so total counts only the records after the skip; with
     * skip 3, the fourth record read is the first one returned and leaves index at 1.
     */
    private T fetchNext() {
        while (true) {
            //满足取下一批数据条件时，取下一批
            //第一个取next同样满足此条件
            if (hasNext() && (current == null || !current.hasNext())) {

                List<T> data;
                // The post-increment makes the first request read startPage itself.
                if ((data = query.visitEntity(startPage + pageOffset++)) != null) {

                    current = data.iterator();

                    long now = System.currentTimeMillis();
                    // Records of this page divided by the seconds since the previous fetch: 50
                    // records after 2000 ms gives 25.
                    speed = data.size() / ((float) (now - lastTime) / 1000);
                    lastTime = now;
                }
            }

            // Reached when the query returned null or an empty list, so next yields null.
            if (current == null || !current.hasNext()) {
                return null;
            }
            //满足跳过指定行数条件时，跳过指定行数
            if (skip > skipped) {
                skipped++;
                //忽略未满足条件的数据
                current.next();

                //继续跳过剩余的指定行数
                continue;
            }
            index++;

            //返回满足条件的实体
            return current.next();
        }
    }

    private int getPageSize() {
        return pageSize;
    }

    private int getIndex() {
        return index;
    }

    private int getTotal() {
        return total;
    }

    private float getSpeed() {
        return speed;
    }

    private float estimateRemaining() {
        // Seconds left at the last measured rate: total 1000, index 400 and speed 25 give 24; 0
        // before any rate is known.
        return speed > 0 ? (total - index) / speed : 0;
    }

    private void setFilter(Predicate<Integer> filter) {
        this.filter = filter;
    }

    @Override
    public final Object next() {
        return fetchNext();
    }
}
