/*
 * Indexes filter fields and condition dimensions from a Container so they can be fetched by id or
 * by grouping id. Two loaders run in order: one turns each field into a CriterionItem filed under
 * its group dimension, and the other turns each dimension into a leaf or group condition filed
 * under its parent. Each loader replaces its maps before reading, so a null source leaves empty
 * maps rather than null ones.
 */
package com.renvavex.core.metadata;

import com.valnoza.query2.CriterionItem;
import com.valnoza.query2.LogicalConditionItem;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.model2.Container;
import com.renvavex.carboncore.model2.Dimension;
import com.renvavex.carboncore.model2.FieldInfo;
import com.renvavex.core.criteria.mapping.GroupCondition;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterMetadata {
	
	private static final Logger log = LoggerFactory.getLogger(FilterMetadata.class);
	
	private Map<Long, CriterionItem> filtersById;
	private Map<Long, Collection<Long>> filterIdsByGroup;
    private Map<Long, Collection<CriterionItem>> filtersByGroup;
    
    private Map<Long, LogicalConditionItem> conditionsById;
    private Map<Long, Collection<LogicalConditionItem>> conditionsByGroup;
    
    public FilterMetadata(Container filterMirror) {
    	
    	log.info("[BEGIN] loading filter metadata...");
    	loadFilterDefs(filterMirror);
    	loadConditions(filterMirror);
    	log.info("[END] Loading filter metadata completed.");
    }
    
    /**
     * Repeats the constructor's load; both loaders discard their previous maps, so nothing from an
     * earlier source survives.
     */
    private void reload(Container filterMirror) {
    	log.info("[BEGIN] loading filter metadata...");
    	loadFilterDefs(filterMirror);
    	loadConditions(filterMirror);
    	log.info("[END] Loading filter metadata completed.");
    }
    
	private void loadFilterDefs(Container filterMirror) {
		this.filtersById = new HashMap<>();
		this.filterIdsByGroup = new HashMap<>();
		this.filtersByGroup = new HashMap<>();

		if (filterMirror == null || filterMirror.getFields() == null) {
			return;
		}

		Collection<Long> ids;
		Collection<CriterionItem> items;

		for (FieldInfo field : filterMirror.getFields()) {
			Long key = field.getId();
			Long conId = field.getGroupId(); // 对字段进行分组的维度id

			CriterionItem criteriaItem = new CriterionItem(field);

			this.filtersById.put(key, criteriaItem);

			// The id collection and the item collection for a group are filled side by side, so
			// both views list the same fields.
			ids = MapUtil.nullAddedHashSetGet(this.filterIdsByGroup, conId);
			ids.add(key);

			items = MapUtil.nullAddedHashSetGet(this.filtersByGroup, conId);
			items.add(criteriaItem);
		}
	}
	
	private void loadConditions(Container filterMirror) {
		this.conditionsById = new HashMap<>();
		this.conditionsByGroup = new HashMap<>();

		if (filterMirror == null || filterMirror.getDimensions() == null) {
			return;
		}
		LogicalConditionItem conItem;

		for (Dimension con : filterMirror.getDimensions()) {
			Long key = con.getId();

			Long parentId = con.getParentId();// 维度的上级维度

			// getInRelationType() and getExRelationType() must be non-null, or trim throws NullPointerException;
			// whitespace-only values count as empty.
			String str = con.getInRelationType().trim() + con.getExRelationType().trim();

			// Example: an in-relation of " " and an ex-relation of "" trim to "", which gives a
			// leaf; any non-blank value on either side makes a GroupCondition.
			if (str.equals("")) {// 当inRelationType为空和exRelationType为空时，组类型为叶子
				conItem = new LogicalConditionItem(con);
			} else {
				conItem = new GroupCondition(con); // 维度分组
			}
			this.conditionsById.put(key, conItem);
			// 放入conditions的分组集合
			Collection<LogicalConditionItem> items = MapUtil.nullAddedHashSetGet(this.conditionsByGroup, parentId);
			items.add(conItem);

		}
		
	}
	
	private CriterionItem getFilter(Long key) {
		return this.filtersById.get(key);
	}
	
	/**
	 * These getters return null for an id or group that was never loaded.
	 */
	public final LogicalConditionItem getCondition(Long key){
		return this.conditionsById.get(key);
	}
	
	private Collection<Long> getFilterIds(Long dimId){
		return this.filterIdsByGroup.get(dimId);
	}
	
	public final Collection<CriterionItem> getFiltersByGroup(Long dimId){
		return this.filtersByGroup.get(dimId);
	}

	public final Collection<LogicalConditionItem> getConditionsByGroup(Long key){
		return this.conditionsByGroup.get(key);
	}

}
