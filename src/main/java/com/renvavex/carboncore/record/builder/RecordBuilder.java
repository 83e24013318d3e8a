/*
 * Fluent builder that fills one record complexus with records and relation correlations, starting
 * empty, from stored text, or from an existing complexus. Adders return the builder for chaining,
 * except the ProRecord ones, and build hands back the filled complexus.
 */
package com.renvavex.carboncore.record.builder;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.source.ComplexRecord;

import java.util.Collection;

/**
 * An {@link FGRecordComplexus} instance builder.
 *
 */
public final class RecordBuilder {
	
	/**
	 * Created once by a private constructor and returned by build itself, so adding after build
	 * changes the object already returned.
	 */
	private ComplexRecord complexRecord = null;
	
	public static RecordBuilder create(){
		return new RecordBuilder();
	}
	
	public static RecordBuilder createFrom(String dbContent){
		return new RecordBuilder(dbContent);
	}
	
	public static RecordBuilder createFrom(FGRecordComplexus dbContent){
		return new RecordBuilder(dbContent);
	}
	
	private RecordBuilder(){
		complexRecord = new RecordComplexusImpl();
	}
	
	private RecordBuilder(FGRecordComplexus source){
		complexRecord = new RecordComplexusImpl(source);
	}
	
	private RecordBuilder(String dbContent){
		complexRecord = new RecordComplexusImpl(dbContent);
	}
	
	public final RecordBuilder addRelation(FGRelationCorrelation relation){
		complexRecord.addCorrelation(relation);
		return this;
	}

	public final RecordBuilder addRelations(Collection<FGRelationCorrelation> relations){
		complexRecord.addCorrelations(relations);
		return this;
	}

	public final RecordBuilder addRecord(FGRecord record){
		// Null records are skipped; others are wrapped by ComplexusFactory before being stored.
		if(record!=null) 
			complexRecord.addRecord(ComplexusFactory.wrap(record));
		return this;
	}

	public final RecordBuilder addRecords(Collection<FGRecord> records){
		// A null collection is ignored; null elements are then skipped by addRecord.
		if(records==null)return this;
		for(FGRecord rec : records){
			addRecord(rec);
		}
		return this;
	}

	public final FGRecordComplexus build(){
		return complexRecord;
	}
	
	public final void addProRecord(ProRecord modelInstData){
		if(modelInstData == null) return ;
				// The same object is added twice, once as a record and once as a relation
				// correlation.
				this.addRecord(modelInstData);
				this.addRelation(modelInstData);
	}

	public final void addProRecords(Collection<ProRecord> modelInstData){
		if(modelInstData == null) return ;
		modelInstData.forEach(t -> addProRecord(t));
	}
}
