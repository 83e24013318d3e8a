/*
 * Supplies copy settings when an entity is copied. Each call builds a fresh CopyParam for the old
 * entity id with an empty new-value map and both flags true, puts false for hgvb6272, and excludes
 * two relations by id.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.CopyFuncGroup;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository(value = "hgvbe5285232229551710445570")
public class LtmplHGVBE5285BNB implements CopyFuncGroup, FunctionGroup {

	private static Logger logger = LoggerFactory.getLogger(LtmplHGVBE5285BNB.class);

	public LtmplHGVBE5285BNB() {
	}

	@Override
	public CopyParam getCopyParam(FuncGroupContext context, String oldEntityId) {
		CopyParam copyParam = new CopyParam(oldEntityId, new HashMap<>(), true, true);
		// This is the only entry in the new-value map. Since each call creates a new map, nothing
		// carries over between copies.
		copyParam.getNewValueMap().put("hgvb6272", false);

		copyParam.addExcludedRelation(232984291280986115L);
		copyParam.addExcludedRelation(266048512893689858L);
		return copyParam;
	}
}
