/*
 * Serves records as a RecordSource from an in-memory RecordComplexusImpl filled at construction,
 * either wrapping an existing complexus or holding one wrapped record. Lookups use only the record
 * code and ignore the model code. Loading and storing leave the gateway unchanged, so it holds
 * only what the constructor put in.
 */
package com.valnoza.query2;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;

import java.util.Collection;

public class RecordRelationService implements RecordSource
{
	private static String lookupKey1 = "enhe16280";
	private static String lookupKey2 = "enhe16288";
	private static String lookupKey3 = "enhe16347";
	private static String lookupKey4 = "enhe16348";
	private static String lookupKey5 = "enhe16349";
	private static String lookupKey6 = "enhe16350";
	private static String lookupKey7 = "enhe16351";
	
	/**
	 * Null after the public no-arg constructor, so getRecord and getRelationCorrelation need an
	 * instance built by one of the other constructors.
	 */
	private RecordComplexusImpl recordGateway;
	private RecordSettingsImpl context;
	public RecordRelationService(){
	}
	private RecordRelationService(RecordSettingsImpl context,FGRecordComplexus complexus){
		this(context);
		this.recordGateway = new RecordComplexusImpl(complexus);
	}
	public RecordRelationService(RecordSettingsImpl context,FGRecord record){
		// this(context) has already created an empty gateway, which is replaced here by another
		// empty one before the record is added.
		this(context);
		this.recordGateway = new RecordComplexusImpl();
		// The record goes through ComplexusFactory.wrap and is cast back to FGRecord before it is
		// added.
		this.recordGateway.addRecord((FGRecord)ComplexusFactory.wrap(record));
	}
	private RecordRelationService(RecordSettingsImpl context){
		this.recordGateway = new RecordComplexusImpl();
		this.context = context;
	}
	/**
	 * modelCode is ignored, and the lookup uses recordCode alone in the gateway.
	 */
	@Override
	public FGRecord getRecord(String modelCode, String recordCode) {
		return this.recordGateway.get(recordCode);
	}

	@Override
	public FGRelationCorrelation getRelationCorrelation(String modelCode,
			String recordCode) {
		return this.recordGateway.getRelationCorrelation(recordCode);
	}

	/**
	 * Adds nothing to the gateway.
	 */
	@Override
	public void loadRecords(String modelCode, Collection<String> recordCodes) {
	}

	@Override
	public void store(FGRecord record) {
	}
}
