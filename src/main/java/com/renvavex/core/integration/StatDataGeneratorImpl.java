/*
 * Collects parameters for generating stat data for one model code and passes them to a new
 * StatGeneratorImpl in write or merge mode. Parameters come from two sources: putParameter
 * entries, and criteria set on the RecordQueryParamBuilder returned by getParameterFactory. The
 * criteria are merged into the same map by CriteriaSplitter each time getParameterMap runs, so
 * they must be set before write() or merge() is called.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.StatGeneratorMsg;
import com.renvavex.carbon.panel.StatDataGenerator;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryParamFactory;
import com.renvavex.core.query6.CriteriaSplitter;
import com.renvavex.core.criteria6.RecordQueryParamBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class StatDataGeneratorImpl implements StatDataGenerator {

	private java.lang.String modelCode;
	
	private RecordQueryParamFactory parameterFactory;
	
	/**
	 * CriteriaSplitter writes into this same map on every getParameterMap call, so entries from
	 * earlier calls remain.
	 */
	private Map<String, Object> parameterMap = new HashMap<String, Object>();
	
	public StatDataGeneratorImpl(String modelCode) {
		this.modelCode = modelCode;
		this.parameterFactory = new RecordQueryParamBuilder(modelCode);
	}
	
	public final StatGeneratorMsg write() {
		return new StatGeneratorImpl().write(new RecordContext(modelCode), getParameterMap());
	}

	public final StatGeneratorMsg merge() {
		return new StatGeneratorImpl().merge(new RecordContext(modelCode), getParameterMap());
	}
	
	public final RecordQueryParamFactory getParameterFactory(){
		return parameterFactory;
	}
	
	public final StatDataGenerator putParameter(java.lang.String paraCode, Object paraValue) {
		// A null code is ignored silently; returning this allows calls to be chained.
		if (paraCode != null) {
			parameterMap.put(paraCode, paraValue);
		}
		
		return this;
	}

	public final Map<String, Object> getParameterMap() {
		
    	// The list passed as the second argument is created fresh and never read afterward; only
    	// the map is kept.
    	CriteriaSplitter.splitCriteria(parameterFactory.getRecordQueryParam().getConJunction().getCriterions(), //
        		new ArrayList<>(), parameterMap);
    	
    	return parameterMap;
	}
}
