/*
 * Loads all statistic records for the model once, in the constructor, and serves entity pages by
 * slicing that in-memory list. The slicing uses the page size and slice bounds inherited from
 * PagedDataCache, whose own loader is null here. Before loading, the query's criterions are
 * regrouped through CriteriaSplitter, and the result goes to StatDataSource together with params
 * and the optional filter query. getTotal runs a separate count query. hasData and the cache-page
 * bounds come from the size of the loaded list.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.RecordQueryDispatcher;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.loader.source.impl.CachedRecordSource;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.repository.StatDataSource;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.query6.CriteriaSplitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractStatEntityPage<E extends RecordEntity> extends PagedDataCache<String> implements
        SortPageQuery<E> {

    private static Logger               logger;
    private RecordSettingsImpl          settings;
    private List<FGRecord>              records;
    private MetaModel                   metaModel;
    private Integer                     total;
    private AttributeAccessor           factory;
    private EntityQuerySource           query;
    private EntityQuerySource           filterQuery;
    private Map<String, Object>         params;

    static {
        AbstractStatEntityPage.logger = LoggerFactory.getLogger(AbstractStatEntityPage.class);
    }

    public AbstractStatEntityPage(final RecordSettingsImpl settings, final EntityQuerySource query,
            final Map<String, Object> params, final EntityQuerySource filterQuery) {
        // The superclass gets no page parameter and no loader; only its page size and slice
        // helpers are used here.
        super(null, null);
        this.params = params;
        this.query = query;
        // The rewrite applies only when the query has a conjunction with a criterion list: the old
        // conjunction j is nested in a new RelationConjunction for the same model code, which
        // replaces it on the query.
        if (query != null && query.getQuery() != null && query.getQuery().getConJunction() != null
                && query.getQuery().getConJunction().getCriterions() != null) {
            RecordQuery q;
            final ProConJunction j = (q = query.getQuery()).getConJunction();
            final CriterionGroup con;
            (con = new RelationConjunction(j.getModelCode())).addJunction(j);
            final List cris = new ArrayList();
            q.setConJunction(con);
            final Collection crsCol = j.getCriterions();
            // params is created here only when criterions are split; otherwise it stays as passed,
            // possibly null.
            if (this.params == null) {
                this.params = new HashMap<String, Object>();
            }
            // splitCriteria fills cris, which then becomes the new group's criterion list, and may
            // add entries to params.
            CriteriaSplitter.splitCriteria(crsCol, cris, this.params);
            con.setCriterions(cris);
        }
        this.filterQuery = filterQuery;
        this.settings = settings;
        this.metaModel = MetadataFacade.newFacade().getStructureContainer(settings.getStructureTitle());
        this.factory = new AttributeAccessor(settings.getCustomCode());
        // All matching records are fetched at once here, narrowed by the filter query when one is
        // given; visitEntity only slices this list afterwards.
        this.records = StatDataSource.getInstance().queryQueryModelData(settings.getModelCode(),
                this.query.getQuery(), this.params,
                (filterQuery == null) ? null : filterQuery.getQuery());
        if (this.records != null) {
            // Each record must be an AttributeRecord or the cast throws ClassCastException; each
            // one is passed to dispatchRecord right after loading.
            for (final FGRecord r : this.records) {
                RecordQueryDispatcher.dispatchRecord((AttributeRecord) r);
            }
        }
    }

    private void applyCriterions(final EntityQuerySource query) {
        if (query != null && query.getQuery() != null && query.getQuery().getConJunction() != null
                && query.getQuery().getConJunction().getCriterions() != null) {
            RecordQuery q;
            final ProConJunction j = (q = query.getQuery()).getConJunction();
            final CriterionGroup con;
            (con = new RelationConjunction(j.getModelCode())).addJunction(j);
            final List cris = new ArrayList();
            q.setConJunction(con);
            final Collection crsCol = j.getCriterions();
            if (this.params == null) {
                this.params = new HashMap<String, Object>();
            }
            CriteriaSplitter.splitCriteria(crsCol, cris, this.params);
            con.setCriterions(cris);
        }
    }

    /**
     * Code pages are not offered; callers use visitEntity, which reads the preloaded records.
     */
    @Override
    public List<String> visit(final int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Integer getTotal() {
        // The total comes from a separate count query, run once and kept in total, not from the
        // size of the loaded list.
        if (this.total == null) {
            this.total = StatDataSource.getInstance().queryQueryModelCount(this.settings.getModelCode(),

                    this.query.getQuery(), this.params,
                    (this.filterQuery == null) ? null : this.filterQuery.getQuery());
        }

        return this.total;
    }

    @Override
    public List<E> visitEntity(final int page) {
        // Example with 250 records and page size 100: page 3 slices 200 to 250, while page 4
        // clamps both bounds to 249 and gives an empty slice, as does any page when no records
        // were loaded.
        final List<FGRecord> subList = this.records.subList(this.boundedPageStart(page, this.records.size()),
                this.boundedPageEnd(page, this.records.size()));
        final List<E> results = new ArrayList<E>();
        // One CachedRecordSource is made per call and shared by every entity of the page; each
        // record is stored in it before its entity is created.
        final RecordSource source = new CachedRecordSource(this.settings);
        if (subList == null || subList.isEmpty()) {
            return results;
        }
        for (int i = 0; i < subList.size(); ++i) {
            final FGRecord record = subList.get(i);
            source.store(subList.get(i));
            source.getRecord(record.getModelCode(), record.getRecordCode());
            results.add(i,
                    this.createEntity(this.settings, this.metaModel, this.factory, record, source));
        }
        return results;
    }

    protected abstract E createEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context,
            FGRecord record, RecordSource entityFactory);

    public void setCacheEntity(final int cachedEntitySize) {
        throw new UnsupportedOperationException();
    }

    public boolean isCacheEntity() {
        throw new UnsupportedOperationException();
    }

    /**
     * Page p has data when more records exist than the p - 1 earlier pages hold: 150 records at
     * page size 100 give true for page 2 and false for page 3. The inherited hasNextPage calls
     * this override.
     */
    @Override
    public boolean hasData(final int page) {
        if (page <= 0) {
            return false;
        }
        if (this.records.size() > this.getPageSize() * (page - 1)) {
            return true;
        }
        return false;
    }

    /**
     * The whole result is held in memory, so the cached range starts at page 1.
     */
    @Override
    public Integer getCurrentStartCachePage() {
        return 1;
    }

    @Override
    public Integer getCurrentEndCachePage() {
        // Counts every held page, a partly filled last one included: 250 records at pageSize 100 give 3.
        return (int) Math.ceil((double) this.records.size() / this.getPageSize());
    }
}
