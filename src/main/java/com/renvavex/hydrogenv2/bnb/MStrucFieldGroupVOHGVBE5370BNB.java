/*
 * Exposes field-group metadata from the current metadata facade as read-only records keyed by
 * group id. A lookup by id scans the facade's field groups, and batch and criteria queries reduce
 * to repeated single lookups. Criteria become an id set that starts with every group's id and
 * drops each group that fails any filter that was given. Delete and update do nothing.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository("hgvbe5370232229551710445570")
public class MStrucFieldGroupVOHGVBE5370BNB implements ServiceModelDataSource {

	public MStrucFieldGroupVOHGVBE5370BNB() {
	}



	/**
	 * Maps one field group to a record. hgvb5379 stores the negation of disabledRelation, so a
	 * disabled relation is stored as false.
	 */
	private static FGRecord toRecord(MStrucFieldGroupVO vo) {
		FGRecordBuilder builder = CarbonPanel.getFGRecordBuilder("hgvbe5370", vo.getId());
		builder.putAttribute("hgvb5372",vo.getGroupId());
		builder.putAttribute("hgvb5373",vo.getTitle());
		builder.putAttribute("hgvb5374",vo.isArray());
		builder.putAttribute("hgvb5375",vo.getAddType());
		builder.putAttribute("hgvb5376",vo.getOpt().getValue());
		builder.putAttribute("hgvb5377",vo.getMaxDataCount());
		builder.putAttribute("hgvb5378",vo.getType());
		builder.putAttribute("hgvb5379",!vo.disabledRelation());
		builder.putAttribute("hgvb5380",vo.getItemCode());
		builder.putAttribute("hgvb5383",vo.getModuleName());
		builder.putAttribute("hgvb5384",vo.getPointModuleName());
		builder.putAttribute("hgvb5385",vo.getParentId());
		return builder.getRecord();

	}

	@Override
	public FGRecord query(String recordCode) {

		MetadataFacade mf =  MetadataManager.currentFacade();

		// The first group whose id equals recordCode wins. The result is null when none matches,
		// including a null recordCode.
		for (Iterator<MStrucFieldGroupVO> fieldgroupIterator = mf.getFieldGroups().iterator(); fieldgroupIterator.hasNext(); ) {
			MStrucFieldGroupVO vo = fieldgroupIterator.next();
			if (! vo.getId().equals(recordCode)){continue;}
			MStrucFieldGroupVO fieldgroup = vo;
			// This mapping mirrors toRecord attribute for attribute, so a change to one should be
			// made to the other to keep the records alike.
			FGRecordBuilder builder = CarbonPanel.getFGRecordBuilder("hgvbe5370", fieldgroup.getId());
			builder.putAttribute("hgvb5372",fieldgroup.getGroupId());
			builder.putAttribute("hgvb5373",fieldgroup.getTitle());
			builder.putAttribute("hgvb5374",fieldgroup.isArray());
			builder.putAttribute("hgvb5375",fieldgroup.getAddType());
			builder.putAttribute("hgvb5376",fieldgroup.getOpt().getValue());
			builder.putAttribute("hgvb5377",fieldgroup.getMaxDataCount());
			builder.putAttribute("hgvb5378",fieldgroup.getType());
			builder.putAttribute("hgvb5379",!fieldgroup.disabledRelation());
			builder.putAttribute("hgvb5380",fieldgroup.getItemCode());
			builder.putAttribute("hgvb5383",fieldgroup.getModuleName());
			builder.putAttribute("hgvb5384",fieldgroup.getPointModuleName());
			builder.putAttribute("hgvb5385",fieldgroup.getParentId());
			return builder.getRecord();
		}
		return null;
	}

	@Override
	public List<FGRecord> query(Collection<String> collection) {
		// A null input gives null. Unknown ids are dropped, and a duplicate id yields a duplicate
		// record.
		if (collection == null){
			return null;
		}
		List<FGRecord> records = new ArrayList<>();

		for (Iterator<String> containerIterator = collection.iterator(); containerIterator.hasNext();) {
			String next = containerIterator.next();
			FGRecord record = query(next);
			if (record != null){
				records.add(record);
			}
		}
		return records;
	}

	@Override
	public List<FGRecord> query(RecordQueryParam param) {
		if (param == null){
			return null;
		}
		// A null conjunction does not give null here. filterIds treats it as having no filters, so
		// every field group is returned.
		return query(filterIds(param.getConJunction()));
	}

	@Override
	public Integer queryCount(ProConJunction conJunction) {
		// Every id comes from the facade, so the count equals the size of the list query(param)
		// would return. A null junction counts all groups.
		List<String> ids = filterIds(conJunction);
		return ids.size();
	}

	/**
	 * Only the first value of each criterion is read, and a later criterion for the same item
	 * overrides an earlier one. Operators and unknown item codes are ignored. The title is a
	 * substring test and the other filters are exact matches. Example: A (title "Order Items",
	 * module "sale") and B (title "Order", module "stock"), filtered by title "Order" and module
	 * "sale", leave [A].
	 */
	private static List<String> filterIds(ProConJunction junction) {
		Set<String> containerIds = new HashSet<>();
		String title = null;
		String moduleName = null;
		String pointModuleName = null;
		String type = null;
		String id = null;
		if (junction != null && junction.getCriterions() != null){
			Collection<Criterion> criterions = junction.getCriterions();
			for (Iterator<Criterion> criterionIterator = criterions.iterator(); criterionIterator.hasNext();) {
				Criterion criterion = criterionIterator.next();
				if (criterion.getItemCode().equals("hgvb5373")){
					title = criterion.getValues()[0];
				}else if(criterion.getItemCode().equals("hgvb5383")){
					moduleName = criterion.getValues()[0];
				}else if (criterion.getItemCode().equals("hgvb5384")){
					pointModuleName = criterion.getValues()[0];
				}else if (criterion.getItemCode().equals("hgvb5378")){
					type = criterion.getValues()[0];
				}else if (criterion.getItemCode().equals("abp0001")){
					id = criterion.getValues()[0];
				}
			}
		}


		MetadataFacade mf =  MetadataManager.currentFacade();

		for (Iterator<MStrucFieldGroupVO> fieldgroupIterator = mf.getFieldGroups().iterator(); fieldgroupIterator.hasNext(); ) {
			MStrucFieldGroupVO vo = fieldgroupIterator.next();
			// The first pass adds every id. The second pass removes ids, so a failing group
			// removes its id even if another group shares that id.
			containerIds.add(vo.getId());
		}

		for (Iterator<MStrucFieldGroupVO> containerIterator = mf.getFieldGroups().iterator(); containerIterator.hasNext();) {
			MStrucFieldGroupVO vo = containerIterator.next();
			if (title != null){
				if (!vo.getTitle().contains(title)){
					containerIds.remove(vo.getId());
				}
			}
			if (moduleName != null){
				if (!vo.getModuleName().equals(moduleName)){
					containerIds.remove(vo.getId());
				}
			}
			if (pointModuleName != null){
				// When this filter is set, a group without a point module fails it and is removed.
				if (vo.getPointModuleName() == null || !vo.getPointModuleName().equals(pointModuleName)){
					containerIds.remove(vo.getId());
				}
			}
			if (type != null){
				if (!vo.getType().equals(type)){
					containerIds.remove(vo.getId());
				}
			}
			if (id != null){
				if (!vo.getId().equals(id)){
					containerIds.remove(vo.getId());
				}
			}
		}

		// The order comes from the HashSet, not from the facade's order.
		return new ArrayList<>(containerIds);
	}

	//----------有的FuncGroup不需要以下的部分
	@Override
	public boolean delete(Collection<RecordRemoveDTO> collection) {
		// The source is read-only, so deletes are always refused.
		return false;
	}

	@Override
	public void update(Collection<FGRecord> collection) {}

	@Override
	public boolean updatable() {
		return false;
	}

}
