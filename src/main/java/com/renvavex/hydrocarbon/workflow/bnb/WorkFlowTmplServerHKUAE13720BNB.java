/*
 * Spring repository bean, registered under the name in its annotation, that answers every
 * ServiceModelDataSource call with a fixed result: delete returns false, update does nothing,
 * updatable returns false, and each query and count returns null without reading any record.
 */
package com.renvavex.hydrocarbon.workflow.bnb;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("hkuae13720327738096681263110")
public class WorkFlowTmplServerHKUAE13720BNB implements ServiceModelDataSource {

	@Override
	public boolean delete(Collection<RecordRemoveDTO> recordRemoveDTOs) {
		return false;
	}

	@Override
	public void update(Collection<FGRecord> fgRecords) {
	}

	@Override
	public boolean updatable() {
		return false;
	}

	@Override
	public FGRecord query(String recordCode) {

		return null;
	}

	@Override
	public List<FGRecord> query(Collection<String> recordCodes) {

		return null;
	}

	@Override
	public List<FGRecord> query(RecordQueryParam recordQueryParam) {

		return null;
	}

	/**
	 * Returns a null Integer rather than zero, so a caller that unboxes the count to int gets a
	 * NullPointerException.
	 */
	@Override
	public Integer queryCount(ProConJunction conJunction) {
		
		return null;
	}
	
}
