/*
 * Assembles a RecordQueryParam for one structure model from three parts: a
 * ProConJunctionFactoryImpl for filters, a SortBuilder for ordering and an optional distinct flag.
 * Callers add filters through getEntityProConJunctionFactory and sort items through the
 * addSortItem overloads. They then call getRecordQueryParam, which reads the junction and the sort
 * items as they stand at that moment.
 */
package com.renvavex.core.criteria;

import com.valnoza.aftersale.rule.NodeLookup;
import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityQueryParamFactory;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.MetaModel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryParamFactory implements EntityQueryParamFactory {

    private MetaModel structure;

    private EntityProConJunctionFactory conJunctionFactory;
    private SortBuilder sortHelper;
    /**
     * Boxed so that null means the flag was never set, in which case getRecordQueryParam leaves
     * the parameter's own value in place.
     */
    private Boolean needDistinct;

    private static Logger logger;

    static {
        LoggerFactory.getLogger(QueryParamFactory.class);
    }

    public QueryParamFactory(RecordSettingsImpl recordSettings) {
        this(MetadataFacade.newFacade().getStructureContainer(recordSettings.getStructureTitle()),
                new AttributeAccessor(recordSettings.getCustomCode()));
    }

    /**
     * The sort builder gets a NodeLookup over the same structure that the filter factory uses.
     */
    public QueryParamFactory(MetaModel structure, AttributeAccessor factoryContext) {
        this.structure = structure;
        NodeLookup nodeLookup = new NodeLookup(structure);
        this.sortHelper = new SortBuilder(nodeLookup);

        this.conJunctionFactory = new ProConJunctionFactoryImpl(structure, factoryContext);
    }

    private ProConJunction buildProConJunction() {
        return conJunctionFactory.getProConJunction();
    }

    private boolean isNeedDistinct() {
        return needDistinct;
    }

    private SortBuilder getSortHelper() {
        return sortHelper;
    }

    private QueryParamFactory setDistinct(Boolean needDistinct) {
        this.needDistinct = needDistinct;
        return this;
    }

    /**
     * Each call builds a fresh parameter from the current junction and sort items, so it reflects
     * conditions added since the last call.
     */
    public RecordQueryParam getRecordQueryParam() {
        RecordQueryParam recordQueryParam = new RecordQueryParam(this.structure.getModelCode(),
                conJunctionFactory.getProConJunction(), sortHelper.getSortItems());
        if (this.needDistinct != null) recordQueryParam.setDistinct(needDistinct);//不为空才会改变原先值
        return recordQueryParam;
    }

    @Override
    public EntityProConJunctionFactory getEntityProConJunctionFactory() {
        return conJunctionFactory;
    }

    @Override
    public EntityQueryParamFactory addSortItem(String aCodeName, SortDirection aSortDirection) {
        this.sortHelper.addSort(aCodeName, aSortDirection);
        return this;
    }

    /**
     * Clears the sort items only; filter conditions stay.
     */
    public EntityQueryParamFactory clearSortItems() {
        this.sortHelper.clearSorts();
        return this;
    }

    /**
     * The single-name overload goes through addSortByField and passes no direction, leaving that
     * to the sort builder.
     */
    public EntityQueryParamFactory addSortItem(String aCodeName) {
        this.sortHelper.addSortByField(aCodeName);
        return this;
    }

    @Override
    public List<SortItem> getSortItems() {
        return sortHelper.getSortItems();
    }

    @Override
    public EntityQueryParamFactory addSortItem(SortItem sortItem) {
        this.sortHelper.addSortItem(sortItem);
        return this;
    }

    /**
     * The argument is primitive, so once this is called the flag is never null again and
     * getRecordQueryParam always applies it.
     */
    public EntityQueryParamFactory setNeedDistinct(boolean needDistinct) {
        this.needDistinct = needDistinct;
        return this;
    }
}
