/*
 * Loads every statistics record for a model once, in the constructor, and pages them in memory.
 * The constructor resolves the model structure and attribute accessor, builds an optional join and
 * fetches records from StatDataSource. It then passes each record to RecordQueryDispatcher.
 * visitEntity slices the held list for a page and builds one RecordEntity per record, while the
 * count and page methods read the list size.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.RecordQueryDispatcher;
import com.renvavex.core.entity.fill.RecordEntityBuilder;
import com.renvavex.core.loader.source.impl.CachedRecordSource;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.repository.StatDataSource;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.query6.StatQueryParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StatRecordQuery extends PagedDataCache<String>  implements SortPageQuery<RecordEntity> {

	private RecordSettingsImpl session;

	private List<FGRecord> records;
	private MetaModel model;
	private AttributeAccessor context;

	private StatRecordQuery(RecordSettings settings,StatQueryParams params, Map<String, Object> prefetchs, EntityQuerySource extra) {
		// The base class gets neither a page parameter nor a PagedQuery; paging here works on the
		// records list.
		super(null, null);
		session = (RecordSettingsImpl) settings;
		model = MetadataFacade.newFacade().getStructureContainer(settings.getStructureTitle());
		context = new AttributeAccessor(settings.getCustomCode());

		JoinQuery join=null;
		// A join is added only when the extra source and its query are both non-null; otherwise
		// null is passed.
		if(extra !=null && extra.getQuery()!=null) {
			join =new JoinQuery(extra.getQuery().getModelCode(), extra.getQuery(),true, false);
		}
		records = StatDataSource.getInstance().queryStatData(settings.getModelCode(), params,null,join);
		if(records!=null){
			for(FGRecord record:records) {
				// Each record is cast to AttributeRecord before dispatch, so every fetched record
				// must be of that type.
				RecordQueryDispatcher.dispatchRecord((AttributeRecord) record);
			}
		}
	}

	public StatRecordQuery(RecordSettings settings, StatQueryParams params, EntityQuerySource statExtra) {
		this(settings,params, null, statExtra);
	}

	@Override
	public final List<String> visit(int pageNum) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Integer getTotal() {
		if(records==null) {
			return 0;
		}
		return records.size();
	}

	@Override
	public final List<RecordEntity> visitEntity(int pageNum) {
		if (records == null) {
			return new ArrayList<RecordEntity>();
		}
		// Slice bounds come from boundedPageStart and boundedPageEnd, given the page and the list
		// size; subList is a view backed by records.
		List<FGRecord> pagedEntries = records.subList(boundedPageStart(pageNum, records.size()), boundedPageEnd(pageNum, records.size()));
		List<RecordEntity> nodes = new ArrayList<RecordEntity>();

		// One CachedRecordSource is shared by every builder on this page.
		CachedRecordSource entityFactory = new CachedRecordSource(session);
		if (pagedEntries != null && !pagedEntries.isEmpty()) {
			for (int i = 0; i < pagedEntries.size(); i++) {
				nodes.add(i, new RecordEntityBuilder(session, model, pagedEntries.get(i), null, entityFactory).build());
			}
			return nodes;
		}
		return nodes;
	}

	public final void setCacheEntity(int num) {
		throw new UnsupportedOperationException();
	}

	public final boolean isCacheEntity() {
		throw new UnsupportedOperationException();
	}


	@Override
	public final boolean hasData(int pageNum) {
		// Pages start at 1. With a page size of 10 and 25 records, page 3 is true because 25 > 20,
		// and page 4 is false because 25 is not above 30.
		if (pageNum <= 0 || records == null) {
			return false;
		}
		if (records.size() > getPageSize() * (pageNum - 1)) {
			return true;
		}
		return false;
	}

	@Override
	public final Integer getCurrentStartCachePage() {
		// All records are held, so the held range begins at page 1.
		return 1;
	}

	/**
	 * Counts every held page, a partly filled last one included: 25 records at size 10 give 3.
	 */
	@Override
	public final Integer getCurrentEndCachePage() {
		if (records == null) {
			return 0;
		}
		return (int) Math.ceil(records.size() / (double) getPageSize());
	}
}
