/*
 * Writes record changes and removals to service-backed models. Items are grouped by model code,
 * and each group goes to the ServiceModelDataSource that DataSourceLocator returns for that model,
 * but only when that source reports updatable. The class runs with NOT_SUPPORTED, so any current
 * transaction is suspended during these calls. bless always deletes through giveUp before it
 * updates.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.core.record.RecordIdentity;
import com.renvavex.core.meta.RecordRemoveInfo;
import com.renvavex.core.persist.change.RecordBlessor;
import com.renvavex.core.d.recorddatasource.DataSourceLocator;
import com.renvavex.core.query.result.DatedRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.u.e.factory.RecordConverter;
import com.renvavex.core.correlation.RelationDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository("ServiceGod")
@Transactional(propagation=Propagation.NOT_SUPPORTED)
public class ServiceGod implements RecordBlessor {
	private static Logger logger = LoggerFactory.getLogger(ServiceGod.class);

	@SuppressWarnings("unchecked")
	public boolean giveUp(RecordIdentity context,Collection<RemoveRecordInfo> removedRecordInfos) {	
		if(removedRecordInfos != null && !removedRecordInfos.isEmpty()){
			Map<String, Collection<RemoveRecordInfo>> modelCoded = new HashMap<>();		
			groupBy(removedRecordInfos, modelCoded, RemoveRecordInfo::getModelCode);
			modelCoded.forEach((modelCode, rlist)->{
				ServiceModelDataSource ds = DataSourceLocator.getDataSource(modelCode);
				if(ds.updatable()) {
					// The grouped infos are turned into DTOs by RecordRemoveInfo.toDTOs before the
					// delete.
					ds.delete(RecordRemoveInfo.toDTOs(rlist));
				}		
			});
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends RelationDescriptor & RelationCorrelation> void bless(
			RecordIdentity context,
			Collection<DatedRecordHolder> records, 
			Collection<T> correlations,
			Collection<RemoveRecordInfo> removedRecordInfos) {
		this.giveUp(context,removedRecordInfos);
		
		Map<String, Collection<DatedRecordHolder>> modelCoded = new HashMap<>();		
		// A null records collection leaves the map empty, so no update runs.
		groupBy(records, modelCoded, DatedRecord::getModelCode);

		  modelCoded.forEach((modelCode, nlist)->{
				ServiceModelDataSource ds = DataSourceLocator.getDataSource(modelCode);
				if(ds.updatable() && records != null) {
					Collection nodes = new ArrayList<>();
					for(DatedRecordHolder n : nlist) {
						// Each holder is turned into a record node by RecordConverter, and the
						// whole group is passed in one update call.
						nodes.add(RecordConverter.convert(n));
					}
					ds.update(nodes);
				}	
				return;
		 });
	}

	/**
	 * Each element goes into the collection that MapUtil.nullAddedArrayListGet returns for its
	 * key. For example, infos for models A, B, A leave A with two entries and B with one. A null
	 * list adds nothing.
	 */
	private static <T> void groupBy(Collection<T> list, Map<String, Collection<T>> groups, Function<T,String> k) {
		if(list!=null) {
			  for(T n : list) {
				 String modelCode = k.apply(n);
				 MapUtil.nullAddedArrayListGet(groups, modelCode).add(n);
			  }
		}		
	}

}
