/*
 * Keeps one RecordOpsBuilder per record code and turns them into a RecordStoreImpl on request.
 * getFGOpsComplexus puts each builder's combined ops into the store twice, once as record ops and
 * once as relation ops. It returns null when no builder was ever requested.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.FGOpsComplexusBuilder;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.q.store.RecordStoreImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 将多个record放入RecordOpsComplexus里
 *
 */
public final class RecordOpsComplexusBuilder implements FGOpsComplexusBuilder {

	private Map<String, ProRecordOpsBuilder> builders = new HashMap<String, ProRecordOpsBuilder>();

	/**
	 * 获取组装结果
	 */
	@Override
	public final FGOpsComplexus getFGOpsComplexus() {
		// 如果为空直接返回null
		if (builders.isEmpty()) {
			return null;
		}

		RecordStoreImpl store = new RecordStoreImpl();

		// The builders come from a HashMap, so they reach the store in no fixed order.
		builders.forEach((id, builder) -> {
			ProRecordOps ops = builder.getProRecordOps();
			store.putRecordOps(ops);
			store.putRelationOps(ops);
		});

		return store;
	}

	@Override
	public final ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode) {
		// 调用本方法时还没有给出recordCode
		String recordCode = UidManager.getUID(modelCode);
		// Each call gets a new code from UidManager and so registers a separate builder.
		return getProRecordOpsBuilder(modelCode, recordCode);
	}

	/**
	 * @param modelCode  不能为null
	 * @param recordCode 无效时以新生成的编码作为键
	 */
	@Override
	public final ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode, String recordCode) {

		if (modelCode == null) {
			throw new RuntimeException("modelCode is null");
		}

		String key = recordCode;
		// Calling with ("M", "A") twice returns the same builder. A code that isBad rejects gets a
		// new key on each call, so each such call adds another builder. The first model code
		// registered for a key is kept.
		if (UidManager.isBad(recordCode)) {
			key = UidManager.getUID(modelCode);
		}

		if (!builders.containsKey(key)) {
			builders.put(key, new RecordOpsBuilder(modelCode, key));
		}

		return builders.get(key);
	}

}
