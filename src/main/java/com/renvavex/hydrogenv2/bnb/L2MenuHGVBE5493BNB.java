/*
 * Keeps related menu records consistent when L2 menu records are removed, and when their relations
 * of one type are added or removed. Before a removal, it collects the records linked to the
 * removed ones and asks the hgvbe6228 discoverer which menus each of those records still links to.
 * Records left with no menus outside the removal set are removed through the hgvbe6228
 * integration, and a failed removal makes beforeRemove return false. In the first improve round,
 * each added or removed relation of type 309280167636541442L is mirrored onto the abcbe004 guest
 * record with type 309280167636541443L pointing back to the host. The remaining hooks do nothing.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.fg.FirstRoundImproveFuncGroup;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.RemoveFuncGroup;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordDiscover;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * @see com.renvavex.carbon.fg.FirstRoundImproveFuncGroup
 * @see com.renvavex.carbon.fg.RemoveFuncGroup
 * @see com.renvavex.carbon.fg.FunctionGroup
 */
@Repository("hgvbe5493232229551710445570")
public class L2MenuHGVBE5493BNB implements FirstRoundImproveFuncGroup, FunctionGroup, RemoveFuncGroup {

	/**
	 * @see com.renvavex.carbon.fg.RemoveFuncGroup#beforeRemove(com.renvavex.carbon.fg.FuncGroupContext,
	 *      com.renvavex.carbon.common.RemoveRecordInfo)
	 */
	@Override
	public boolean beforeRemove(FuncGroupContext context, RemoveRecordInfo removedRecordInfo) {
		// 先获取要删除的菜单
		Collection<String> recordCodes = removedRecordInfo.getRecordCodes();
		// No records means there is nothing to cascade, so the removal is allowed.
		if (recordCodes == null || recordCodes.isEmpty()) {
			return true;
		}

		// 要删除的L2菜单
		RecordDiscover l2RecordDiscover = CarbonPanel.getRecordDiscover(removedRecordInfo.getModelCode());

		// Uses the discoverer for the removed records' own model. The map's values are walked
		// below to find what each removed record links to.
		Map<String, FGRelationCorrelation> l2FGRelationCorrelationMap = l2RecordDiscover
				.getRelationCorrelation(recordCodes);

		// 所有要删除的L2关联的modelCodes
		Collection<String> relationL2ModelCodes = new ArrayList<>();

		// Gathers the guest codes of relation 309280341582716930L from every removed record into
		// one list. Records without that relation add nothing.
		l2FGRelationCorrelationMap.values().forEach(r -> {

			Collection<String> relationCodes;
			if ((relationCodes = r.getGuestRecordCodes(309280341582716930L)) != null) {
				relationL2ModelCodes.addAll(relationCodes);
			}
		});

		Collection<String> toRemoveGroupMenuCodes = new ArrayList<>();
		// When no removed record has linked codes, no group lookup or removal happens and true is
		// returned.
		if (!relationL2ModelCodes.isEmpty()) {
			// 菜单组菜单
			RecordDiscover groupMenuRecordDiscover = CarbonPanel.getRecordDiscover("hgvbe6228");

			// modelCodes与groupmenuCode
			Map<String, FGRelationCorrelation> groupMenuFGRelationCorrelationMap = groupMenuRecordDiscover
					.getRelationCorrelation(relationL2ModelCodes);

			// A linked code is queued for removal in three cases: it has no correlation entry, it
			// has no menus under relation 309280341582716931L, or all of its menus are in the
			// removal set. Example: for a group linked to menus A and B, removing only A keeps the
			// group, while removing A and B queues it.
			for (String l2Code : relationL2ModelCodes) {

				if (!groupMenuFGRelationCorrelationMap.keySet().contains(l2Code)) {
					toRemoveGroupMenuCodes.add(l2Code);
					continue;
				}

				FGRelationCorrelation correlation = groupMenuFGRelationCorrelationMap.get(l2Code);

				Collection<String> menuRecordCodes;
				if ((menuRecordCodes = correlation.getGuestRecordCodes(309280341582716931L)) == null
						|| menuRecordCodes.isEmpty()) {
					toRemoveGroupMenuCodes.add(l2Code);
					continue;
				}

				// 要删除的menu中不包含菜单组code集合中内的所有菜单，说明菜单组菜单关联到其他L2菜单
				if (!recordCodes.containsAll(menuRecordCodes)) {
					// At least one linked menu survives the removal, so this record stays.
					continue;
				}
				toRemoveGroupMenuCodes.add(l2Code);
			}

			// Removes all queued records in one call, recorded under the current user's code with
			// a fixed reason. Only reads happen before this call, so a failure here returns false
			// with nothing to undo.
			if (!toRemoveGroupMenuCodes.isEmpty()) {
				RemoveDTO groupRemoveDTO = new RemoveDTO(context.getUserCode(), toRemoveGroupMenuCodes, "因为没有来源菜单了");
				IntegrationMsg removeRet = CarbonPanel.getRecordIntegration("hgvbe6228").remove(groupRemoveDTO);
				if (!removeRet.success()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @see com.renvavex.carbon.fg.RemoveFuncGroup#afterRemove(com.renvavex.carbon.fg.FuncGroupContext,
	 *      com.renvavex.carbon.common.RemoveRecordInfo)
	 */
	@Override
	public boolean afterRemove(FuncGroupContext context, RemoveRecordInfo removedRecordInfo) {

		// Always allows the removal to complete and does no follow-up work.
		return true;
	}

	/**
	 * @see com.renvavex.carbon.fg.FirstRoundImproveFuncGroup#preImprove(com.renvavex.carbon.fg.FuncGroupContext,
	 *      com.renvavex.carbon.record.ProRecord, com.renvavex.carbon.fg.ops.ProRecordOps,
	 *      com.renvavex.carbon.record.FGRecordComplexus, com.renvavex.carbon.fg.ops.FGOpsComplexus,
	 *      com.renvavex.carbon.fg.ImproveResultFactory)
	 */
	@Override
	public void preImprove(FuncGroupContext context, ProRecord proRecord, ProRecordOps proRecordOps,
			FGRecordComplexus complexus, FGOpsComplexus fgOpsComplexus, ImproveResultFactory improveResultFactory) {

		Collection<Relation> removeRelations;
		// A null collection means this operation removes no relations.
		if ((removeRelations = proRecordOps.getRemoveRelations()) != null) {

			// L1Menu和L2Menu解除关联时
			for (Relation relation : removeRelations) {
				// For a removed relation of this type from host H to guest G, queues removal of
				// relation 309280167636541443L from G back to H. This keeps both directions in
				// step.
				if (309280167636541442L == relation.getType().longValue()) {
					// 双向解除
					improveResultFactory.getProRecordOpsBuilder("abcbe004", relation.getGuestRecordCode())//
							.removeRelation(309280167636541443L, relation.getHostRecordCode());
				}
			}
		}

		Collection<Relation> addRelations;
		// A null collection means this operation adds no relations.
		if ((addRelations = proRecordOps.getAddRelations()) != null) {

			// L1Menu和L2Menu关联时
			for (Relation relation : addRelations) {
				// The mirror image of the removal case: adding H to G of this type queues adding
				// 309280167636541443L from G back to H on the abcbe004 record.
				if (309280167636541442L == relation.getType().longValue()) {
					// 增加关联关系
					improveResultFactory.getProRecordOpsBuilder("abcbe004", relation.getGuestRecordCode())//
							.addRelation(309280167636541443L, relation.getHostRecordCode());
				}
			}
		}
	}

	/**
	 * @see com.renvavex.carbon.fg.FirstRoundImproveFuncGroup#improve(com.renvavex.carbon.fg.FuncGroupContext,
	 *      com.renvavex.carbon.record.ProRecord,
	 *      com.renvavex.carbon.record.FGRecordComplexus,
	 *      com.renvavex.carbon.fg.ImproveResultFactory)
	 */
	@Override
	public void improve(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus,
			ImproveResultFactory improveResultFactory) {
	}

	/**
	 * @see com.renvavex.carbon.fg.FirstRoundImproveFuncGroup#postImprove(com.renvavex.carbon.fg.FuncGroupContext,
	 *      com.renvavex.carbon.record.ProRecord,
	 *      com.renvavex.carbon.record.FGRecordComplexus,
	 *      com.renvavex.carbon.fg.ImproveResultFactory)
	 */
	@Override
	public void postImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus,
			ImproveResultFactory improveResultFactory) {
	}

}
