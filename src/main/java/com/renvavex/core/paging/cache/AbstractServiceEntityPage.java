/*
 * Pages records from the model's ServiceModelDataSource and turns each page into entities through
 * the subclass's createEntity. The constructor gives the query a page parameter and looks up the
 * data source once. It then builds a PagedDataCache whose loader rewrites the shared query's page
 * parameter before each fetch. visitEntity builds entities for the records of one page, and visit
 * maps the same records to their codes. The other methods forward to pageCache.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.cache.Cache;
import com.renvavex.carboncore.cache.LruCache;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.query5.PagedQuery;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.d.recorddatasource.NullServiceModelDataSource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractServiceEntityPage<E extends RecordEntity> implements SortPageQuery<E> {

    private RecordSettingsImpl         settings;
    private int                        cacheSize     = 0;
    private boolean                    cacheEnabled  = false;
    private Cache<Entity>             entityCache   = new LruCache<Entity>();
    private AttributeAccessor          factory;
    private static Logger              logger        = LoggerFactory.getLogger(AbstractCodeEntityPage.class);
    private PagedDataCache<FGRecord>   pageCache;

    public AbstractServiceEntityPage(final RecordSettingsImpl settings, final EntityQuerySource query) {

        this.settings = settings;
        // factory is built once from the settings' custom code and handed to every createEntity
        // call.
        factory = new AttributeAccessor(settings.getCustomCode());

        // The caller's query is modified in place: without a page parameter it gets offset 0 and
        // size 50.
        final PageParam param = query.getQuery().getPageParam();
        final RecordQuery recordQuery = query.getQuery();
        if (param == null) {
            recordQuery.withPageParam(new PageParam(0, 50));

        }
        else {
            recordQuery.withPageParam(param);
        }

        final RecordSettingsImpl settingsCopy = settings;
        ServiceModelDataSource foundFgInSettings = BinaryCriteriaImpl.lookupFG(
                settings, settings.getModelCode(), ServiceModelDataSource.class);
        // When lookupFG finds no ServiceModelDataSource for the model code, a
        // NullServiceModelDataSource is used instead, so queryPage and count never hold a null
        // source.
        if (foundFgInSettings == null) {
            foundFgInSettings = new NullServiceModelDataSource();
        }
        final ServiceModelDataSource finalDataSource = foundFgInSettings;
        this.pageCache = new PagedDataCache<FGRecord>(recordQuery.getPageParam(), new PagedQuery<FGRecord>() {

            @Override
            public final List<FGRecord> queryPage(final PageParam param) {
                recordQuery.withPageParam(param);

                return finalDataSource.query(recordQuery.toRecordQueryParam());
            }

            @Override
            public final Integer count() {

                // The count uses only the conjunction of the query parameter, so the page
                // parameter set by the last fetch does not enter it.
                return finalDataSource.queryCount(recordQuery.toRecordQueryParam().getConJunction());
            }
        });
    }

    @Override
    public List<E> visitEntity(final int page) {

        // This call records page as the latest visited one in pageCache; a null or empty result
        // yields an empty list.
        final List<FGRecord> rs = pageCache.visit(page);

        List<E> results = new ArrayList<E>();

        if (rs != null && !rs.isEmpty()) {

            for (int i = 0; i < rs.size(); i++) {
                // Adding at index i appends, since results grows by one each turn; each entity
                // gets the settings' structure, the shared factory and its own record.
                results.add(i, createEntity(settings, settings.getStruc(), factory, rs.get(i)));
            }
        }
        else {
            return results;
        }

        return results;
    }

    /**
     * Called once per record of the page, in record order.
     */
    protected abstract E createEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context, FGRecord root);

    public void setCacheEntity(final int cachedEntitySize) {
        cacheSize = cachedEntitySize;
        entityCache.setCapacity(cachedEntitySize);
    }

    public boolean isCacheEntity() {
        if (cacheSize > 0) {
            return true;
        }
        return false;
    }

    @Override
    public List<String> visit(final int page) {
        // Returns the record codes of the page in the same order as the entities of visitEntity.
        final List<FGRecord> queryResult = pageCache.visit(page);
        final List<String> results = new ArrayList<String>();
        for (final FGRecord r : queryResult) {
            results.add(r.getRecordCode());
        }

        return results;

    }

    @Override
    public boolean hasData(final int page) {
        return pageCache.hasData(page);
    }

    public boolean hasNextPage() {
        return pageCache.hasNextPage();
    }

    public int getLatestVisitedPage() {
        return pageCache.getLatestVisitedPage();
    }

    public int getPageSize() {
        return pageCache.getPageSize();
    }

    @Override
    public void setPageSize(final int pageSize) {
        pageCache.setPageSize(pageSize);
    }

    @Override
    public Integer getTotal() {
        return pageCache.getTotal();
    }

    public int getCachedPageCount() {
        return pageCache.getCachedPageCount();
    }

    public Integer getCurrentStartCachePage() {
        return pageCache.getCurrentStartCachePage();
    }

    @Override
    public Integer getCurrentEndCachePage() {
        return pageCache.getCurrentEndCachePage();
    }

    @Override
    public void setCachedPageCount(final int cachedPageCount) {
        pageCache.setCachedPageCount(cachedPageCount);
    }
}
