/*
 * Keeps a window of consecutive items fetched through a PagedQuery and serves 1-based pages of
 * pageSize items from it. When a requested page lies outside the window, a new window is loaded
 * around it. visit computes the page's absolute offsets and slices cachedItems when windowStart
 * and windowEnd cover them; otherwise it prepares currentParam and loads a new window. Each load
 * can lower totalCount, an upper bound on the item count, and raise loadedCount, a count of items
 * known to exist. hasData and visit use these two bounds to answer without reloading. getTotal
 * asks the loader's count once and feeds it into both bounds.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.common.PageQuery;
import com.renvavex.core.query5.PagedQuery;

import java.util.List;

public class PagedDataCache<T> implements PageQuery<T> {

    /**
     * totalCount only shrinks once set, unless a null count clears it; loadedCount only grows.
     */
    private Integer       totalCount      = null;
    private Integer       loadedCount     = null;
    private Integer       total;
    private int           latestVisitedPage  = 0;
    private int           cachedPageCount      = 10;
    /**
     * Absolute item offsets of cachedItems: windowStart is the offset of its first item and
     * windowEnd is one past its last; both are null when nothing is loaded.
     */
    private Integer       windowStart;
    private Integer       windowEnd;
    private int           pageSize             = 100;
    private final int     maxPageSize          = 2000;

    private List<T>       cachedItems;
    private PageParam     currentParam;
    private PagedQuery<T> loader;

    public int getCachedPageCount() {
        return this.cachedPageCount;
    }

    /**
     * Values of zero or less become 1, so a window spans at least one page.
     */
    public void setCachedPageCount(int cachedPageCount) {
        if (cachedPageCount <= 0) {
            cachedPageCount = 1;
        }

        this.cachedPageCount = cachedPageCount;
    }

    /**
     * A null param starts at offset 0 with a fitted window size; visit replaces currentParam
     * before loading when the page is outside the window.
     */
    public PagedDataCache(final PageParam param, final PagedQuery<T> loader) {
        this.windowStart = null;
        this.windowEnd = null;
        this.loader = loader;
        if (param == null) {
            this.currentParam = new PageParam(0, this.fitCacheWindow());
        }
        else {
            this.currentParam = param;
        }
    }

    /**
     * Caps the window near 1000 items by lowering cachedPageCount, a side effect that persists:
     * page size 300 with 10 cached pages gives 3001, so cachedPageCount becomes 3 and the window
     * 901. With the defaults it stays 10 pages and 1001 items.
     */
    private int fitCacheWindow() {
        int w = this.cacheWindowSize();
        if (w > 1000) {
            if (this.getPageSize() > 1000) {
                this.setCachedPageCount(1);
            }
            else {
                this.setCachedPageCount(1000 / this.getPageSize());
            }
            w = this.cacheWindowSize();
        }
        return w;
    }

    private int pageEndOffsetFrom(final Integer start, final int pageNo) {
        final int batchStart = this.pageSize * (pageNo - 1);
        final int batchEnd = batchStart + this.pageSize;
        final int cutLength = batchEnd - start;

        return (cutLength >= 0) ? cutLength : 0;
    }

    /**
     * Turns an absolute end offset into an index into cachedItems, clamped to the loaded end: a
     * window from 0 to 250 and an end of 300 give 250.
     */
    private int windowOffsetEnd(final Integer end) {
        return min(end, this.windowEnd) - this.windowStart;
    }

    private int pageEndOffset(final int pageNo) {
        return this.pageEndOffsetFrom(0, pageNo);
    }

    /**
     * Clamps page bounds to a list of totalSize items; a page starting past the end gets both
     * bounds set to totalSize - 1, so the slice is empty, and negative results become 0 for an
     * empty list.
     */
    private int pageEndOffsetClamped(final Integer start, final int pageNo, final int totalSize) {
        final int batchStart = this.pageSize * (pageNo - 1);
        int batchEnd = batchStart + this.pageSize;
        if (batchStart >= totalSize) {
            batchEnd = totalSize - 1;
        }
        else if (batchEnd > totalSize) {
            batchEnd = totalSize;
        }
        final int cutLength = batchEnd - start;

        return (cutLength >= 0) ? cutLength : 0;
    }

    protected final int boundedPageEnd(final int pageNo, final int totalSize) {
        return this.pageEndOffsetClamped(0, pageNo, totalSize);
    }

    private int pageStartOffsetFrom(final Integer start, final int pageNo) {
        final int batchStart = this.pageSize * (pageNo - 1);
        final int cutLength = batchStart - start;

        return (cutLength >= 0) ? cutLength : 0;
    }

    private int pageStartOffset(final int pageNo) {
        return this.pageStartOffsetFrom(0, pageNo);
    }

    private int pageStartOffsetClamped(final Integer start, final int pageNo, final int totalSize) {
        int batchStart = this.pageSize * (pageNo - 1);
        if (batchStart >= totalSize) {
            batchStart = totalSize - 1;
        }
        final int cutLength = batchStart - start;

        return (cutLength >= 0) ? cutLength : 0;
    }

    protected final int boundedPageStart(final int pageNo, final int totalSize) {
        return this.pageStartOffsetClamped(0, pageNo, totalSize);
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Equal sizes are ignored; sizes of zero or less become 1 and sizes above 2000 become 2000.
     * cachedItems is kept, and since its offsets are absolute, later pages are still sliced from
     * it when covered.
     */
    public void setPageSize(final int pageSize) {
        if (this.pageSize == pageSize) {
            return;
        }
        if (pageSize <= 0) {
            this.pageSize = 1;
        }
        else if (pageSize > getMaxPageSize()) {
            this.pageSize = getMaxPageSize();
        }
        else {
            this.pageSize = pageSize;
        }
    }

    private static int getMaxPageSize() {
        return 2000;
    }

    // The load window starts half the cached pages before the requested page.
    private boolean prepareLoadParam(final int pageNo) {
        // Example: page size 100, 10 cached pages, page 12: start 1100 minus 500 gives a window of
        // 1001 items from offset 600, covering pages 7 to 16; page 3 starts before 500, so its
        // window begins at 0.
        final int start = (pageNo - 1) * this.getPageSize();
        final int windowSize = this.fitCacheWindow();
        final int backwardSize = this.getCachedPageCount() / 2 * this.getPageSize();
        if (start >= backwardSize) {
            this.currentParam = new PageParam(start - backwardSize, windowSize);
        }
        else {
            this.currentParam = new PageParam(0, windowSize);
        }
        return true;
    }

    /**
     * The extra item means a full result proves that items lie past the cached pages, so only a
     * shorter result marks the end of the data.
     */
    private int cacheWindowSize() {
        return this.getCachedPageCount() * this.getPageSize() + 1;
    }

    public List<T> visit(final int page) {
        // Pages are 1-based: page 3 at size 100 covers offsets 200 to 300, end exclusive.
        final Integer offset = (page - 1) * this.pageSize;
        final Integer endOffset = page * this.pageSize;
        // Once totalCount is known, pages starting at or past it return null without a load.
        if (this.totalCount != null && offset >= this.totalCount) {
            return null;
        }
        if (page <= 0) {
            return null;
        }
        this.latestVisitedPage = page;
        if (this.windowContains(offset, endOffset)) {
            // subList returns a view backed by the current cachedItems.
            return this.getItems().subList(this.windowOffsetStart(offset), this.windowOffsetEnd(endOffset));
        }
        if (this.ensureLoaded(page)) {
            final List<T> items = this.getItems();
            if (items != null && !items.isEmpty()) {
                if (offset < this.windowStart) {
                    return null;
                }
                // A page that runs past the loaded end is cut short: 250 items in the window make
                // page 3 return 50 items, and page 4 returns null because its start 300 exceeds
                // the end 250.
                if (this.windowOffsetStart(offset) <= this.windowOffsetEnd(endOffset)) {
                    return this.getItems().subList(this.windowOffsetStart(offset), this.windowOffsetEnd(endOffset));
                }
                return null;
            }
            else {
                return null;
            }
        }
        return null;
    }

    private int windowOffsetStart(final Integer start) {
        return start - this.windowStart;
    }

    private static int min(final Integer a, final Integer b) {
        if (a > b) {
            return b;
        }
        return a;
    }

    private boolean windowContains(final Integer start, final Integer end) {
        if (this.cachedItems == null || this.windowStart == null || start > end) {
            return false;
        }
        if (this.windowStart <= start && this.windowEnd >= end) {
            return true;
        }
        return false;
    }

    private boolean ensureLoaded(final Integer page) {
        this.prepareLoadParam(page);
        if (this.loadPage()) {
            return true;
        }
        return false;
    }

    /**
     * count runs only while total is null. The raw count goes into both bounds before a null is
     * turned into 0, so a null count clears totalCount on that call, and a known count lets
     * hasData answer from loadedCount alone.
     */
    public Integer getTotal() {
        if (this.total == null) {
            this.total = this.loader.count();
        }

        this.updateLoadedCount(this.total);
        this.updateTotalCount(this.total);
        if (this.total == null) {
            this.total = 0;
        }
        return this.total;
    }

    /**
     * Loads with whatever currentParam holds when no window is cached yet.
     */
    private List<T> getItems() {
        if (this.cachedItems == null) {
            this.loadPage();
        }
        return this.cachedItems;
    }

    private boolean loadPage() {
        if (this.totalCount != null && this.totalCount * this.getPageSize() < this.currentParam.getOffSet()) {
            return false;
        }
        this.cachedItems = this.loader.queryPage(this.currentParam);
        // An empty or null result means nothing exists at or past the requested offset, so
        // totalCount drops to that offset and the window is cleared.
        if (this.cachedItems == null || this.cachedItems.isEmpty()) {
            this.updateTotalCount(this.currentParam.getOffSet());
            this.windowStart = null;
            this.windowEnd = null;
            return false;
        }
        else {
            // Example: 250 items at offset 0 with size 1001 set loadedCount to 250 and, being
            // short, totalCount to 250 as well.
            if (this.cachedItems.size() > 0) {
                this.updateLoadedCount(this.cachedItems.size() + this.currentParam.getOffSet());
            }
            if (this.cachedItems.size() < this.currentParam.getMaxSize()) {
                this.updateTotalCount(this.cachedItems.size() + this.currentParam.getOffSet());
            }
            this.updateWindow();
            return true;
        }
    }

    private void updateWindow() {
        if (this.cachedItems == null || this.cachedItems.size() == 0) {
            this.windowStart = null;
            this.windowEnd = null;
        }
        else {
            this.windowStart = this.currentParam.getOffSet();
            this.windowEnd = this.windowStart + this.cachedItems.size();
        }
    }

    private void updateLoadedCount(final Integer count) {
        if (count != null && (this.loadedCount == null || this.loadedCount < count)) {
            this.loadedCount = count;
        }
    }

    /**
     * A null count clears the bound; otherwise only a smaller count replaces it.
     */
    private void updateTotalCount(final Integer count) {
        if (count == null) {
            this.totalCount = null;
        }
        else if (this.totalCount == null || this.totalCount > count) {
            this.totalCount = count;
        }
    }

    private int pageNumberPlusOne(final int total) {
        final int extraPage = (int) Math.ceil((double) total / this.pageSize);
        return extraPage + 1;
    }

    private int pagesFor(final int total) {
        return (int) Math.ceil((double) total / this.pageSize);
    }

    /**
     * When neither bound settles the page, visit loads the window around it, which updates
     * loadedCount or totalCount, and the check is repeated.
     */
    public boolean hasData(final int page) {
        if (page <= 0) {
            return false;
        }
        final Integer offset = (page - 1) * this.pageSize;
        if (this.loadedCount != null && this.loadedCount > offset) {
            return true;
        }
        else if (this.totalCount != null && this.totalCount <= offset) {
            return false;
        }
        else {
            this.visit(page);
            return this.hasData(page);
        }
    }

    /**
     * This can trigger a load of the following page's window through hasData.
     */
    public boolean hasNextPage() {
        return this.hasData(this.latestVisitedPage + 1);
    }

    public int getLatestVisitedPage() {
        return this.latestVisitedPage;
    }

    /**
     * For a page-aligned windowStart this is the first page in the window: offset 600 at size 100
     * gives 7; with no window the result is 0.
     */
    public Integer getCurrentStartCachePage() {
        if (this.windowStart == null) {
            return 0;
        }
        if (this.windowStart % this.pageSize == 0) {
            return (int) Math.ceil(this.windowStart / (double) this.pageSize) + 1;
        }
        else {
            return (int) Math.ceil(this.windowStart / (double) this.pageSize) + 2;
        }
    }

    /**
     * The last page that ends inside the window: windowEnd 1601 at size 100 gives 16; with no
     * window the result is 0.
     */
    public Integer getCurrentEndCachePage() {
        if (this.windowEnd == null) {
            return 0;
        }
        else {
            return (int) Math.floor(this.windowEnd / (double) this.pageSize);
        }
    }
}
