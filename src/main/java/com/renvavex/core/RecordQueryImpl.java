/*
 * Builds a record query step by step and runs it: sort, page and merge calls change a
 * RecordQueryParamBuilder kept for the object's life and return this for chaining, and each run
 * method reads the parameter as built at that moment and hands it to QueryHelper. Conditions are
 * added through the ProConJunction wrapper, whose goBack leads back here, so one call chain can
 * move between conditions and query settings.
 */
package com.renvavex.core;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordQueryParamFactory;
import com.renvavex.carbon.record.RecordQueryProConJunctionFactory;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.criteria6.RecordQueryParamBuilder;

import java.util.List;

public final class RecordQueryImpl implements RecordQueryFactory {

    private RecordSettingsImpl settings;
    private RecordContext context;
    private QueryHelper queryHelper = null;
    /**
     * Assigned by the one-argument constructor, which passes this query as the owner so the
     * wrapper's goBack returns here.
     */
    private RecordQueryProConJunctionFactory proConJunctionFactory;
    private RecordQueryParamFactory paramFactory;

    public RecordQueryImpl(RecordContext context) {
        this.context = context;
        settings = new RecordSettingsImpl(context);
        // Settings must be built first, since the builder is created for the user code that
        // RecordSettingsImpl derives from the context.
        paramFactory = new RecordQueryParamBuilder(settings.getUserCode());
        queryHelper = QueryHelper.getInstance();
        // Wraps the builder's own condition factory, so conditions go to the builder and goBack
        // returns to this query.
        proConJunctionFactory = new RecordQueryProConJunctionImpl(paramFactory.getProConJunctionFactory(), this);
    }

    public RecordQueryImpl(RecordContext context, Long id) {
        this.context = context;
        settings = new RecordSettingsImpl(context);
        paramFactory = new RecordQueryParamBuilder(settings.getUserCode());
        // Takes its QueryHelper from the id-based getInstance overload instead of the
        // parameterless one.
        queryHelper = QueryHelper.getInstance(id);
    }

    private RecordQueryParamFactory getParamFactory() {
        return paramFactory;
    }

    @Override
    public final Integer queryCount() {
        return queryHelper.queryCount(context, paramFactory.getRecordQueryParam());
    }

    @Override
    public final List<String> queryCodes() {
        // Unlike queryCount and queryRecords, no context is passed along.
        return queryHelper.queryCodes(paramFactory.getRecordQueryParam());
    }

    @Override
    public final String queryUniqueCode() {
        // Only the conjunction is passed, so sort and page settings play no part here.
        return queryHelper.queryUniqueCode(paramFactory.getRecordQueryParam().getConJunction());
    }

    public final FGRecord queryARecord() {
        // Runs the full query and keeps the first element; it sets no page size itself, and
        // returns null when the result is null or empty.
        List<FGRecord> res = queryRecords();
        if (res != null && !res.isEmpty()) {
            return res.get(0);
        }
        return null;
    }

    @Override
    public final List<FGRecord> queryRecords() {
        return queryHelper.queryRecords(context, paramFactory.getRecordQueryParam());
    }

    @Override
    public final RecordQueryProConJunctionFactory getProConJunctionFactory() {
        return proConJunctionFactory;
    }

    @Override
    public final RecordQueryParam getRecordQueryParam() {
        return paramFactory.getRecordQueryParam();
    }

    @Override
    public final RecordQueryFactory setPageParam(Integer offSet, Integer maxSize) {
        paramFactory.setPageParam(offSet, maxSize);
        return this;
    }

    @Override
    public final RecordQueryFactory addSortItem(String itemCode, SortDirection sortDirection) {
        paramFactory.addSortItem(itemCode, sortDirection);
        return this;
    }

    @Override
    public final RecordQueryFactory addSortItem(String itemCode) {
        paramFactory.addSortItem(itemCode);
        return this;
    }

    @Override
    public final RecordQueryFactory clearSortItems() {
        paramFactory.clearSortItems();
        return this;
    }

    @Override
    public final List<SortItem> getSorted() {
        return paramFactory.getSorted();
    }

    @Override
    public final RecordQueryFactory addAllSortItems(List<SortItem> sortItems) {
        paramFactory.addAllSortItems(sortItems);
        return this;
    }

    @Override
    public final RecordQueryFactory addSortItem(SortItem sortItem) {
        paramFactory.addSortItem(sortItem);
        return this;
    }

    @Override
    public final RecordQueryFactory merge(RecordQueryParam recordQueryParam) {
        paramFactory.merge(recordQueryParam);
        return this;
    }
}
