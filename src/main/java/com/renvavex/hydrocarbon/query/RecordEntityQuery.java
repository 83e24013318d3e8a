/*
 * Specializes the KaruiServ entity query for RecordEntity rows by supplying the two factory hooks
 * the superclass calls: one builds the field-group converter from the JSON metadata and group
 * configs, the other gets the sorted, paged query from ModuleEntityService. Paging, caching and
 * matching stay in KaruiServEntityQuery; this class only picks the record-entity implementations.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.service.EntityConverter;
import com.renvavex.hydrocarbon.service.impl.RecordEntityFieldGroupHandler;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.KaruiServMatcher;

import java.util.Collection;

/**
 * 用于保存RecordEntity类型数据分页查询
 */
public final class RecordEntityQuery extends KaruiServEntityQuery<RecordEntity> {

    /**
     * Record-entity counterpart of KaruiServEntityQuery. It passes the user code and matcher
     * straight through to the superclass.
     */
    public RecordEntityQuery(String userCode, KaruiServMatcher matcher) {
        super(userCode, matcher, 1);
    }

    @Override
    protected final EntityConverter<RecordEntity> createService(EntityJsonMeta jsonMeta ,Collection<FieldGroupConfig> groupConfigs) {
        // Returns a new handler on each call, so no converter state is shared between calls.
        return new RecordEntityFieldGroupHandler(jsonMeta, groupConfigs);
    }

    @Override
    protected final SortPageQuery<RecordEntity> createSortPageQuery(ModuleEntityService service,PagedQuery pagedQuery) {
        // The records come from the module service's queryRecordEntities for the given paged
        // query.
        return service.queryRecordEntities(pagedQuery);
    }

}
