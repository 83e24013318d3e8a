/*
 * Answers record criteria queries for models stored in MongoDB, returning the _id values of
 * matching documents or their count. Every query and count builds its filter with buildFilter,
 * which ANDs the document of each criterion CriteriaConverter produces for the junction. The
 * listing query fetches only _id, sorts by the given items or else by _id, and pages with skip and
 * limit. The overloads taking a bare junction or a RecordQuery unpack their parts and delegate to
 * it.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.persist.CriteriaRepository;
import com.renvavex.core.persist.mongo.MongoConnector;
import com.renvavex.core.persist.mongo.target.CollectionTarget;
import com.renvavex.core.query.criteria.CriteriaConverter;
import com.renvavex.core.query.criteria2.PageableNode;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Projections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.springframework.stereotype.Repository;

@Repository("MongoDBQueryRecord")
public class MongoDBQueryRecord implements CriteriaRepository {

	@Override
	public List<String> query(String modelCode, ProConJunction junction) {
		// With no page and no sort, this returns every matching code in ascending _id order.
		return query(modelCode, junction, null, null);
	}

	@Override
	public List<String> query(String modelCode, ProConJunction junction, PageParam pagedQueryParam,
			List<SortableItem> sortedColumnList) {
		// The codes of the model's documents that match the junction, in the order of the sort list
		// (in _id order without one), one page when a page is given.
		Document sort = new Document();
		if (sortedColumnList != null) {
			// Keys are appended in list order, so the first item sorts first: [(name, ASC), (age,
			// DESC)] becomes {name: 1, age: -1}.
			sortedColumnList.forEach(item -> sort.append(item.getCode(), item.getSortDirection() == SortDirection.ASC ? 1 : -1));
		}
		// A null or empty sort list falls back to ascending _id, which gives a fixed order for
		// paging.
		if (sort.isEmpty()) {
			sort.append("_id", 1);
		}
		FindIterable<Document> iterable = MongoConnector.getCollection(modelCode).find(buildFilter(junction))
				.projection(Projections.include("_id")).sort(sort);
		// Paging applies only when a maximum size is set. Offset 20 with maximum 10 returns the
		// 21st to 30th codes.
		if (pagedQueryParam != null && pagedQueryParam.getMaxSize() != null) {
			iterable = iterable.skip(pagedQueryParam.getOffSet()).limit(pagedQueryParam.getMaxSize());
		}
		List<String> codes = new ArrayList<>();
		iterable.forEach(document -> codes.add(document.getString("_id")));
		return codes;
	}

	@Override
	public boolean exist(String modelCode, String recordCode) {
		// A null model code answers false without reaching the database.
		if (modelCode == null) {
			return false;
		}
		MongoCollection<Document> collection = MongoConnector.getCollection(modelCode);
		Bson projection = Projections.fields(Projections.include("_id"));
		FindIterable<Document> iterable = collection.find(Filters.eq("_id", recordCode)).projection(projection);
		// first() is null when no document has that _id.
		if (iterable.first() != null) {
			return true;
		}
		return false;
	}

	@Override
	public Collection<String> exist(String modelCode, Collection<String> codes) {
		if (modelCode != null && codes != null && codes.isEmpty() == false) {
			return null;
		}
		return null;
	}

	@Override
	public List<String> query(ProConJunction junction) {
		String modelCode = null;
		// Returns null when the junction is null, is not useful, or carries no model code.
		// Otherwise it behaves like the unpaged, unsorted query.
		if (junction == null) {
			return null;
		}
		if (junction.isUseful()) {
			modelCode = junction.getModelCode();
		}
		if (modelCode == null) {
			return null;
		}
		return query(modelCode, junction, null, null);
	}

	@Override
	public String queryUnique(ProConJunction junction) {
		return null;
	}

	@Override
	public Integer queryCount(String modelCode, ProConJunction junction) {
		// Counted as query lists them: the documents of the model's collection that match the junction.
		return (int) MongoConnector.getCollection(modelCode).countDocuments(buildFilter(junction));
	}

	/**
	 * The junction's criteria as one filter, all of which must hold; a criterion without a document
	 * is left out, and no criteria match every document.
	 */
	private static Bson buildFilter(ProConJunction junction) {
		List<Bson> filters = new ArrayList<>();
		List<CollectionTarget> criteria = CriteriaConverter.buildCriteria(junction);
		if (criteria != null) {
			for (CollectionTarget criterion : criteria) {
				if (criterion.toDocument() != null) {
					filters.add(criterion.toDocument());
				}
			}
		}
		return filters.isEmpty() ? new Document() : Filters.and(filters);
	}

	@Override
	public List<String> query(RecordQuery queryRecordParameter) {
		return query(queryRecordParameter.getModelCode(), queryRecordParameter.getConJunction(),
				queryRecordParameter.getPageParam(), queryRecordParameter.getSortItems());
	}

	@Override
	public Integer queryCount(RecordQuery queryRecordParameter) {
		// Paging and sort items are ignored, so only the model code and the junction decide the
		// count.
		return queryCount(queryRecordParameter.getModelCode(), queryRecordParameter.getConJunction());
	}

	@Override
	public Integer queryLeafCount(PageableNode queryLeafParameter) {
		return null;
	}

	@Override
	public List<String> queryLeaf(PageableNode queryLeafParameter) {
		return null;
	}

}
