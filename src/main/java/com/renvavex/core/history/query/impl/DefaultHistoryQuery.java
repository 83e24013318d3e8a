/*
 * Answers history queries by loading every stored version of a record up to a given date. It takes
 * the last version in that list as the reported version. It then replays the stored content texts
 * of all the versions through ModelLoader to rebuild the record.
 */
package com.renvavex.core.history.query.impl;

import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.RecordFactory;
import com.renvavex.core.dao.VersionStore;
import com.renvavex.core.dao.history.ModelVersion;
import com.renvavex.core.query.sql.record.loader.ModelLoader;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.u.e.factory.RecordConverter;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.history.query.HistoryQuery;
import com.renvavex.core.history.query.VersionHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class DefaultHistoryQuery implements HistoryQuery {

	/**
	 * The store is looked up by the bean name "SQLRecordHistoryDS" when the object is constructed.
	 */
	private VersionStore dataSource = (VersionStore)SpringContextUtil.getBean("SQLRecordHistoryDS");

	private RecordNode buildRecord(List<Version> historicProjections) {
		List<String> contentlist = new ArrayList<String>();
		// The map is keyed by version code. It must hold an entry for every version passed in, or
		// the lookup below fails on null.
		Map<Long, ModelVersion> models = this.dataSource.query(historicProjections);
		for (Version h : historicProjections) {
			// The content texts are kept in the same order as the versions, so the loader applies
			// them in that sequence.
			contentlist.add(models.get(h.getVersionCode()).getContentText());
		}
		ModelLoader repo = new ModelLoader(contentlist);
		CompositeHandle recordResult = repo.getModel();
		// If the loader produces no model, the caller gets a VersionHistory whose version is set
		// but whose record is null.
		if (recordResult == null) {
			return null;
		}
		return RecordFactory.create(RecordConverter.convert((com.renvavex.core.source.RecordSet) recordResult));
	}

	@Override
	public final VersionHistory query(String code, String modelCode, Date recordDate) {
		VersionHistory versionHistory = new VersionHistory();
		// 查询档案的全部历史版本。
		List<Version> histories = this.dataSource.queryRPVersion(code.toLowerCase(), modelCode, recordDate);

		// 没找到
		if (histories == null || histories.size()==0) {
			return null;
		}

		// 记录最新的版本
		versionHistory.setVersion(histories.get(histories.size()-1));

		// 由全部历史版本构建档案
		RecordNode baseSerial = this.buildRecord(histories);

		versionHistory.setRecord(baseSerial);
		return versionHistory;
	}

}
