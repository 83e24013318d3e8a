/*
 * Collects relation criteria and sort orders for one child node and turns them into a
 * RelationQueryParam. The criteria builder and both sort builders are built from the same child
 * node, and the two sort builders share one NodeLookup. toRelationQueryParam reads the criteria,
 * guest sorts, direction index and host sorts at call time, so changes made before that call are
 * included.
 */
package com.renvavex.core.criteria;

import com.valnoza.aftersale.rule.NodeLookup;
import com.valnoza.aftersale.rule.RelationCriteriaBuilder;
import com.renvavex.carbon.common.RelationQueryParam;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.ChildNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationQueryBuilder {
	private static Logger logger;

	static {
		LoggerFactory.getLogger(RelationQueryBuilder.class);
	}

	private RelationCriteriaBuilder relation;
	/**
	 * Stays 0 until setSortDirection receives a non-null direction. A null direction keeps the
	 * previous value.
	 */
	private int sortDirectionIndex=0;
	private SortBuilder hostSort;
	private SortBuilder guestSort;


	private RelationQueryBuilder(RecordSettingsImpl settings, String childName) {
		// Finds the child by name in the structure container titled by the settings, then
		// delegates to the public constructor.
		this(MetadataFacade.newFacade().getStructureContainer(settings.getStructureTitle()).findEntryByName(childName),new AttributeAccessor(settings.getCustomCode()));
	}

	public RelationQueryBuilder(ChildNode childNode, AttributeAccessor accessor) {
		relation = new RelationCriteriaBuilder(childNode, accessor);

		NodeLookup nodeLookup = new NodeLookup(childNode);
		hostSort = new SortBuilder(nodeLookup);
		guestSort = new SortBuilder(nodeLookup);

	}


	public final RelationCriteriaBuilder getRelation() {

		return relation;
	}



	private RelationQueryBuilder setSortDirection(SortDirection sortDirection) {

		if (null != sortDirection) {
			sortDirectionIndex = sortDirection.getIndex();
		}

		return this;
	}

	private  SortBuilder getHostSort() {
		return hostSort;
	}


	private  SortBuilder getGuestSort() {
		return guestSort;
	}
	public final RelationQueryParam toRelationQueryParam() {

		// Arguments go in this order: criteria, guest sort items, direction index, host sort
		// items.
		return new RelationQueryParam(relation.buildCriteria(),guestSort.getSortItems(), sortDirectionIndex,hostSort.getSortItems());
	}


}
