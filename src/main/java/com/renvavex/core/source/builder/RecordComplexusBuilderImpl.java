/*
 * Accumulates records, relation correlations and per-code ProRecordBuilders, then assembles a
 * RecordComplexusImpl on request. The host code is the record code of the first record put or the
 * first builder created, whichever comes first, and it never changes afterwards. Instances come
 * only from newBuilder. getFGRecordComplexus may be called repeatedly, each time building a new
 * complexus from the current state.
 */
package com.renvavex.core.source.builder;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRecordComplexusBuilder;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.ProRecordBuilder;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.source.ProRecordBuilderImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects records, relation correlations and record builders into one complexus. The first
 * record put or built is the host.
 */
public final class RecordComplexusBuilderImpl implements FGRecordComplexusBuilder {

	private final List<FGRecord> records = new ArrayList<>();
	private final List<FGRelationCorrelation> correlations = new ArrayList<>();
	private final Map<String, ProRecordBuilder> builders = new LinkedHashMap<>();
	private String hostCode;

	private RecordComplexusBuilderImpl() {
	}

	public static FGRecordComplexusBuilder newBuilder() {
		return new RecordComplexusBuilderImpl();
	}

	/**
	 * Only the first call sets the host; for example, putRecord(A) followed by
	 * getProRecordBuilder(m, B) leaves A as the host.
	 */
	private void noteHost(String recordCode) {
		if (hostCode == null) {
			hostCode = recordCode;
		}
	}

	/** Built anew on every call from what was put so far; builders' records come last. */
	@Override
	public FGRecordComplexus getFGRecordComplexus() {
		// With nothing put yet, the complexus is made with a null host code.
		RecordComplexusImpl complexus = new RecordComplexusImpl(hostCode);
		records.forEach(complexus::addRecord);
		correlations.forEach(complexus::addCorrelation);
		for (ProRecordBuilder builder : builders.values()) {
			ProRecord record = builder.getProRecord();
			// Each builder's record is read at assembly time, so edits made through a builder
			// after an earlier call appear in the next complexus; the record is added both as a
			// record and as a correlation.
			complexus.addRecord(record);
			complexus.addCorrelation(record);
		}
		return complexus;
	}

	/** A builder of a new record of the model, with a fresh code. */
	@Override
	public ProRecordBuilder getProRecordBuilder(String modelCode) {
		// The code comes from UidManager for the model, and a new code means a new builder unless
		// UidManager returns a code already used here.
		return getProRecordBuilder(modelCode, UidManager.getUID(modelCode));
	}

	/** The builder of that record, made on first use. */
	@Override
	public ProRecordBuilder getProRecordBuilder(String modelCode, String recordCode) {
		// Builders are keyed by record code alone, so asking for an existing code with another
		// model code returns the builder made for the first model.
		ProRecordBuilder builder = builders.get(recordCode);
		if (builder == null) {
			builder = ProRecordBuilderImpl.create(modelCode, recordCode);
			builders.put(recordCode, builder);
			noteHost(recordCode);
		}
		return builder;
	}

	@Override
	public FGRecordComplexusBuilder putRelationCorrelation(FGRelationCorrelation relationCorrelation) {
		if (relationCorrelation != null) {
			correlations.add(relationCorrelation);
		}
		return this;
	}

	@Override
	public FGRecordComplexusBuilder putRelationCorrelation(Collection<FGRelationCorrelation> relationCorrelations) {
		if (relationCorrelations != null) {
			relationCorrelations.forEach(this::putRelationCorrelation);
		}
		return this;
	}

	@Override
	public FGRecordComplexusBuilder putRecord(FGRecord record) {
		// Records are not deduplicated, so putting the same record twice adds it twice.
		if (record != null) {
			records.add(record);
			noteHost(record.getRecordCode());
		}
		return this;
	}

	@Override
	public FGRecordComplexusBuilder putRecord(Collection<FGRecord> records) {
		if (records != null) {
			records.forEach(this::putRecord);
		}
		return this;
	}

	@Override
	public FGRecordComplexusBuilder putProRecord(ProRecord record) {
		// A ProRecord is both a record and a relation correlation, so it goes into both lists.
		putRecord(record);
		return putRelationCorrelation(record);
	}

	@Override
	public FGRecordComplexusBuilder putProRecord(Collection<ProRecord> records) {
		if (records != null) {
			records.forEach(this::putProRecord);
		}
		return this;
	}
}
