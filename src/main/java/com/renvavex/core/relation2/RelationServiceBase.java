/*
 * Maintains relations between records over a RelationDao that subclasses supply. saveAndRemove is
 * the central path: it deletes the group's secondary relations first. For each primary whose link,
 * or reverse link, allows only one relation, it gathers the existing relations to replace, deletes
 * them and then saves every primary. The replaced relations are returned as the result's
 * secondaries. Both remove methods feed a record's current relations into the same path as
 * secondaries, and the query methods delegate to the store in read-only SUPPORTS transactions.
 */
package com.renvavex.core.relation2;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.core.dao.RelationDao;
import com.renvavex.core.dao.RelationService;
import com.renvavex.core.dao.history.RelationGroup;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.query.meta.RelationCriteriaSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Subclasses supply the store. Every save or delete of a relation whose link record is usable also
 * writes or deletes the reversed relation, so both directions stay paired.
 */
public abstract class RelationServiceBase implements RelationService {

	private static Logger log = LoggerFactory.getLogger(RelationServiceBase.class);

	protected abstract RelationDao store();

	/**
	 * 先删后关联
	 */
	@Override
	public RelationGroup saveAndRemove(RelationGroup rg) {
		RelationGroup result = new RelationGroup();

		// Secondaries are deleted before any primary is handled, so a primary that repeats a
		// secondary is deleted and then saved again, ending up present.
		if (rg.getSecondary() != null) {
			for (Relation relation : rg.getSecondary()) {
				deleteRelation(relation);
			}
		}

		if (rg.getPrimary() != null) {
			Collection<Relation> deletedRelations = new ArrayList<>();
			MetadataFacade facade = MetadataFacade.newFacade();
			
			for (Relation relation : rg.getPrimary()) {
				ItemView link = facade.getLinkRecord(relation.getType());
				// A link of cardinality ONE allows one relation per host. The host's existing relations of
				// this type are replaced, unless the first one already points at the same guest.
				if (Cardinality.ONE == link.getCardinality()) {
					Collection<Relation> relationss = query(relation.getHostRecordCode(), relation.getType());
					if (relationss != null && relationss.isEmpty() == false) {
						// 两个不是同一个原因数据才删除旧值
						if (relation.getGuestRecordCode().equals(relationss.iterator().next().getGuestRecordCode())) {
							// continue skips only the deletion step; this relation is still saved
							// in the save loop below.
							continue;
						}
						addAllIfPresent(deletedRelations, relationss);
					}
					
				} else {
					// For a many link the reverse direction is checked instead: if the reverse
					// link allows one relation per guest, the guest's current reverse relation is
					// replaced, and the new host code is compared with that relation's guest code.
					Cardinality owner = facade.getLinkInfo(link.getReverseTypeId());
					if (Cardinality.ONE == owner) {
						Collection<Relation> relationss = query(relation.getGuestRecordCode(), link.getReverseTypeId());
						if (relationss != null && relationss.isEmpty() == false) {
							// 两个不是同一个原因数据才删除旧值
							if (relation.getHostRecordCode().equals(relationss.iterator().next().getGuestRecordCode())) {
								continue;
							}
							addAllIfPresent(deletedRelations, relationss);
						}
					}
				}
			}
			// All deletions run before any save, so the existing relations gathered above cannot
			// undo a primary saved in this call.
			for (Relation relation : deletedRelations) {
				deleteRelation(relation);
			}
			// The result lists only the relations replaced because of cardinality, not the
			// secondaries passed in.
			result.addSecondaries(deletedRelations);
			
			for (Relation relation : rg.getPrimary()) {
				saveRelation(relation);
			}
		}

		return result;
	}

	private void saveRelation(Relation relation) {
		store().save(relation);

		// With no link record, or one that is not usable, only the forward relation is stored.
		ItemView link = MetadataFacade.newFacade().findLinkRecord(relation.getType());
		if (link != null && link.isUsable()) {
			Relation hidden = relation.toReverse();
			store().save(hidden);
		}
	}

	private static void addAllIfPresent(Collection<Relation> deletedRelations, Collection<Relation> relationss) {
		if (relationss != null && relationss.isEmpty() == false) {
			deletedRelations.addAll(relationss);
		}
	}

	private void deleteRelation(Relation relation) {

		store().delete(relation);

		ItemView link = MetadataFacade.newFacade().findLinkRecord(relation.getType());
		if (link != null && link.isUsable()) {
			Relation hidden = relation.toReverse();
			store().delete(hidden);
		}

	}

	@Override
	public List<Relation> remove(String modelCode, String recordCode) {
		// The record's current relations are deleted as secondaries, together with their reverses;
		// the returned list is those relations as they were before deletion.
		List<Relation> olds = query(modelCode, recordCode);
		saveAndRemove(new RelationGroup(null, olds));
		return olds;
	}

	@Override
	public List<Relation> remove(String modelCode, Collection<String> recordCodes) {
		List<Relation> olds = new ArrayList<>();
		// Each code gets its own query and saveAndRemove call; a null collection throws
		// NullPointerException in the for-each.
		for (String recordCode : recordCodes) {
			List<Relation> _olds = query(modelCode, recordCode);
			saveAndRemove(new RelationGroup(null, _olds));
			olds.addAll(_olds);
		}
		return olds;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public List<Relation> query(String modelCode, String recordCode) {
		return store().query(modelCode, recordCode);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Relation> query(String recordCode, Long relationType) {
		MetadataFacade.newFacade().getLinkRecord(relationType);
		return store().query(recordCode, relationType);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public FGRelationCorrelation queryRelation(RelationCriteriaSource relationCondition) {
		// A null condition returns null without touching the store.
		if (relationCondition == null) {
			return null;
		}
		relationCondition.criterion().getHostModelCode();
		return store().queryRelation(relationCondition);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public List<Relation> queryRelation(RelationQuery queryRelationParameter) {
		if (queryRelationParameter == null) {
			return null;
		}
		queryRelationParameter.getHostModelCode();
		return store().queryRelation(queryRelationParameter);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Integer queryRelationCount(RelationQuery queryRelationParameter) {
		if (queryRelationParameter == null) {
			return null;
		}
		queryRelationParameter.getHostModelCode();
		return store().queryRelationCount(queryRelationParameter);
	}

	@Override
	public void removeHistory(String entityModelCode, String recordCode) {
		store().removeHistory(entityModelCode, recordCode);
	}

}
