/*
 * Turns pages of record codes into entities for subclasses. The constructor gives the caller's
 * query a page parameter and builds a PagedDataCache. That cache's loader holds the same query
 * object and rewrites its page parameter before each code fetch. visitEntity asks pageCache for
 * the codes of one page. When setCacheEntity has set a positive size, it loads only the codes
 * missing from entityCache and keeps the results there across calls. The remaining public methods
 * forward to pageCache, so page size, window size, totals and the latest visited page all live
 * there.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carboncore.cache.Cache;
import com.renvavex.carboncore.cache.LruCache;
import com.renvavex.core.RecordQueryDispatcher;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.loader.collection.LoadedEntities;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.query5.PagedQuery;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pages record codes through a PagedDataCache backed by RecordQueryRouter (codes) and
 * RecordQueryDispatcher (count), and turns each page
 * into entities with the loader from createLoader, optionally reusing them from an LRU cache keyed
 * by code.
 */
public abstract class AbstractCodeEntityPage<E extends RecordEntity> implements SortPageQuery<E> {

    private RecordSettingsImpl       settings;

    private int                      cacheSize    = 0;
    private boolean                  cacheEnabled = false;
    private Cache<E>                entityCache  = new LruCache<E>();
    private Map<Long, QueryBase>     codeMap;
    private static final Logger      logger       = LoggerFactory.getLogger(AbstractCodeEntityPage.class);
    private PagedDataCache<String>   pageCache;

    /**
     * The query passed in is changed in place: a missing page parameter becomes offset 0 and size
     * 50, and every later page load overwrites it, so the caller's query carries the parameter of
     * the last window fetched.
     */
    public AbstractCodeEntityPage(final RecordSettingsImpl settings, final EntityQuerySource query,
            final Map<Long, QueryBase> codeMap) {

        this.settings = settings;
        this.codeMap = codeMap;

        final PageParam param = query.getQuery().getPageParam();
        final RecordQuery recordQuery = query.getQuery();
        if (param == null) {
            recordQuery.withPageParam(new PageParam(0, 50));

        }
        else {
            recordQuery.withPageParam(param);
        }

        this.pageCache = new PagedDataCache<String>(recordQuery.getPageParam(), new PagedQuery<String>() {

            @Override
            public final List<String> queryPage(final PageParam param) {
                // Setting the window's page parameter on the shared query before converting it is
                // what makes the code query fetch that window and not whichever one was set
                // before.
                recordQuery.withPageParam(param);
                return RecordQueryRouter.queryCodes(recordQuery.toRecordQueryParam());
            }

            @Override
            public final Integer count() {

                // The count is built from the same shared query, so its parameter carries
                // whichever page parameter was set last.
                return RecordQueryDispatcher.queryCount(AbstractCodeEntityPage.this.settings.newRecordContext(),
                        recordQuery.toRecordQueryParam());
            }
        });
    }

    @Override
    public List<E> visitEntity(final int page) {

        // This call also records page as the latest visited page in pageCache; a null result, for
        // a page out of range or nothing loaded, ends in an empty list below.
        final List<String> codes = this.pageCache.visit(page);

        // With caching on, only codes missing from the cache are loaded, and the page is then
        // assembled in code order from the entities found in the cache or loaded.
        if (codes != null && !codes.isEmpty() && this.isCacheEntity()) {
            List<E> results = new ArrayList<E>();
            List<String> needLoadCodes = new ArrayList<String>();
            final Map<String, E> loadedByCode = new HashMap<String, E>();
            for (final String code : codes) {
                RecordEntity fgr;
                // Example: codes a, b, c with only b cached put a and c into needLoadCodes and b
                // into loadedByCode.
                if ((fgr = this.entityCache.get(code)) == null) {
                    needLoadCodes.add(code);
                }
                else {
                    loadedByCode.put(code, (E) fgr);
                }
            }

            // The loader is called even when every code was cached, and then it receives an empty
            // list.
            final LoadedEntities<E> loaded = this.createLoader(this.settings, needLoadCodes, this.codeMap);

            // Freshly loaded entities go into entityCache for later pages and into loadedByCode,
            // so assembling this page reads only the local map.
            loaded.getEntitiesByName()
                    .forEach(
                            (code, entity) -> {
                                this.entityCache.put((String) code, (E) entity);
                                loadedByCode.put((String) code, (E) entity);
                            });
            // Codes with no entity from either source are logged and skipped, so the result can be
            // shorter than the page.
            for (final String code : codes) {
                RecordEntity entity;
                if ((entity = loadedByCode.get(code)) == null) {
                    AbstractCodeEntityPage.logger.error("Not found Entity with code {}.", code);
                }
                else {
                    results.add((E) entity);
                }
            }

            return results;
        }

        // Without caching, the order and completeness of the page follow getEntities of a fresh
        // loader; null or empty codes give a new empty list.
        return (codes != null && !codes.isEmpty()) ? this.createLoader(this.settings, codes, this.codeMap).getEntities()
                : new ArrayList<E>();
    }

    private List<E> loadEntities(final List<String> codes) {

        if (codes != null && !codes.isEmpty() && this.isCacheEntity()) {
            List<E> results = new ArrayList<E>();
            List<String> needLoadCodes = new ArrayList<String>();
            for (final String code : codes) {
                RecordEntity fgr;
                if ((fgr = this.entityCache.get(code)) == null) {
                    needLoadCodes.add(code);
                }
            }

            final LoadedEntities<E> loaded = this.createLoader(this.settings, needLoadCodes, this.codeMap);

            loaded.getEntitiesByName()
                    .forEach(
                            (code, entity) -> {
                                this.entityCache.put((String) code, (E) entity);
                            });
            for (final String code : codes) {
                RecordEntity entity;
                if ((entity = this.entityCache.get(code)) == null) {
                    AbstractCodeEntityPage.logger.error("Not found Entity with code {}.", code);
                }
                else {
                    results.add((E) entity);
                }
            }

            return results;
        }

        return (codes != null && !codes.isEmpty()) ? this.createLoader(this.settings, codes, this.codeMap).getEntities()
                : new ArrayList<E>();
    }

    /**
     * Subclasses build a loader for the given codes; it must expose the loaded entities as a list
     * and by code through getEntitiesByName, whose keys are cast to String.
     */
    protected abstract LoadedEntities<E> createLoader(RecordSettingsImpl session, List<String> entityCodes, Map<Long, QueryBase> preFetchMap);

    protected abstract E createEntity(RecordSettingsImpl session, String entityCode, Map<Long, QueryBase> preFetchMap);

    /**
     * Caching turns on only for a positive size, and the same value becomes the LRU capacity of
     * entityCache.
     */
    public void setCacheEntity(final int cachedEntitySize) {
        this.cacheSize = cachedEntitySize;
        this.entityCache.setCapacity(cachedEntitySize);
    }

    public boolean isCacheEntity() {
        if (this.cacheSize > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the codes of a page straight from pageCache; this and every method below only
     * forward to pageCache.
     */
    @Override
    public List<String> visit(final int page) {
        return this.pageCache.visit(page);

    }

    @Override
    public boolean hasData(final int page) {
        return this.pageCache.hasData(page);
    }

    public boolean hasNextPage() {
        return this.pageCache.hasNextPage();
    }

    public int getLatestVisitedPage() {
        return this.pageCache.getLatestVisitedPage();
    }

    public int getPageSize() {
        return this.pageCache.getPageSize();
    }

    @Override
    public void setPageSize(final int pageSize) {
        this.pageCache.setPageSize(pageSize);
    }

    @Override
    public Integer getTotal() {
        return this.pageCache.getTotal();
    }

    public int getCachedPageCount() {
        return this.pageCache.getCachedPageCount();
    }

    public Integer getCurrentStartCachePage() {
        return this.pageCache.getCurrentStartCachePage();
    }

    @Override
    public Integer getCurrentEndCachePage() {
        return this.pageCache.getCurrentEndCachePage();
    }

    @Override
    public void setCachedPageCount(final int cachedPageCount) {
        this.pageCache.setCachedPageCount(cachedPageCount);
    }
}
