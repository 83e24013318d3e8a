package com.renvavex.core.fusion.funcgroup.code;

import com.renvavex.carbon.fg.IdentityQueryFuncGroup;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.criteria6.ModelJunctionFactory;
import com.renvavex.core.funcgroup.FuncGroupLookup;
import com.renvavex.core.match.RecordMatcher;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.node.EditRecord;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.relation.manager.ModelSession;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordNode;

import java.util.List;

/**
 * Finds the stored record that a record given to a fusion stands for, and loads it into the
 * session: the record stored under the same code, else the one that the model's identity query
 * finds by its business id. A record that matches none keeps its own code and starts empty.
 */
public final class RecordCodeResolver {

	private RecordCodeResolver() {
	}

	public static String resolveRecordCode(RecordSettings context, ComplexRecord container, String origin, ModelSession session) {
		RecordNode node = container.getRecordGroup(origin);
		if (node == null) {
			return origin;
		}
		String stored = findStored(context, container, origin, session, node.getModelCode());
		if (stored != null) {
			return stored;
		}
		// a new record: it keeps its code and starts as an empty, change-tracked record with no relations
		session.addView(new EditRecord(node.getModelCode(), origin));
		session.addRecord(RelationQueryFacade.createPersistOne(node.getModelCode(), origin));
		return origin;
	}

	/** The code of the stored record, loaded into the session, or null when none is stored. */
	private static String findStored(RecordSettings context, ComplexRecord container, String origin, ModelSession session, String modelCode) {
		if (session.getRecordStore().getRecordGroup(origin) != null) {
			return origin;
		}
		if (load(session, modelCode, origin)) {
			return origin;
		}
		IdentityQueryFuncGroup identityGroup = FuncGroupLookup.getIdentityQueryFuncGroup(context, modelCode);
		if (identityGroup == null) {
			return null;
		}
		ModelJunctionFactory factory = new ModelJunctionFactory(modelCode);
		identityGroup.buildConJunction(context.newFuncGroupContext(), container.getProRecord(origin), container, factory.getConJunctionFactory());
		ProConJunction junction = factory.getProConJunction();
		if (factory.getConJunctionFactory().isDenied() || !junction.isUseful()) {
			return null;
		}
		List<String> codes = RecordQueryRouter.queryByJunction(junction);
		String found = new RecordMatcher().resolveBizId(container.getRecordGroup(origin), codes);
		if (found == null || found.equals(origin)) {
			return null;
		}
		if (session.getRecordStore().getRecordGroup(found) != null || load(session, modelCode, found)) {
			return found;
		}
		return null;
	}

	/**
	 * Reads the stored record and its relations into the session; false when it is not stored. The code is looked
	 * for first, so that a code not yet stored is not remembered as missing by the record loader.
	 */
	private static boolean load(ModelSession session, String modelCode, String code) {
		RecordQueryFactory stored = CarbonPanel.getRecordQueryFactory(modelCode);
		stored.getProConJunctionFactory().getConJunctionFactory().addEqual(modelCode, code);
		if (stored.queryUniqueCode() == null) {
			return false;
		}
		DatedRecordHolder view = RecordQueryRouter.queryLocked(modelCode, code, null);
		if (view == null) {
			return false;
		}
		session.addView(view);
		session.addRecord(RelationQueryFacade.findPersistOne(modelCode, code));
		return true;
	}
}
