/*
 * Implements RecordRepository over two injected SqlRunner sources, one read-only and one
 * read-write. Single-record reads build a new RecordModelLoader per call with its own
 * RecordCacheFacade: the read source with flag true for query, the read-write source with flag
 * false for queryPersistOne. Batch reads go through a ModelCache built only from the model code
 * and the requested codes. Byte reads and both lock methods always use the read-write source, and
 * the lock methods join the caller's transaction or start one.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.dao.SqlRunner;
import com.renvavex.core.cache.router.RecordCacheFacade;
import com.renvavex.core.persist.RecordRepository;
import com.renvavex.core.query.sql.record.SelectByKeyQuery;
import com.renvavex.core.query.sql.record.loader.ModelCache;
import com.renvavex.core.query.sql.record.loader.RecordModelLoader;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.u.e.factory.RecordConverter;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.RecordSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository("SQLRecordQuery")
public class SQLRecordQuery implements RecordRepository {
	private static Logger logger = LoggerFactory.getLogger(SQLRecordQuery.class);

	@Resource(name="ReadWriteSQLRecordDS")
	private SqlRunner readWriteSQLRecordDS;

	@Resource(name="ReadSQLRecordDS")
	private SqlRunner readSQLRecordDS;
	@Override
	public RecordNode query(String modelCode, String recordCode) {	
		RecordCacheFacade cache = new RecordCacheFacade(true);
		// The loader's getModel result is cast to RecordSet, so this path needs the loader to
		// produce one; RecordConverter then turns it into the returned RecordNode.
		return RecordConverter.convert((RecordSet) new RecordModelLoader(modelCode, recordCode, readSQLRecordDS, cache).getModel());
	}
    /**
     * 通过读写数据源读取记录
     */
	@Override
	public ColumnRecord queryPersistOne(String modelCode, String recordCode) {
		RecordCacheFacade cache = new RecordCacheFacade(false);
		// Unlike query, the read-write model is returned as the loader gives it, with no
		// RecordConverter step.
		return new RecordModelLoader(modelCode, recordCode, readWriteSQLRecordDS, cache).getReadWriteModel();
	}
	@Override
	public  List<FGRecord> query(String modelCode, Collection<String> recordCodeList) {
		List<FGRecord> result = new ArrayList<>();
		ModelCache cache = new ModelCache(modelCode, recordCodeList);
		// The raw Map cast is unchecked; every value must be a RecordSet or the later assignment
		// throws ClassCastException.
		Map<String, RecordSet> models = (Map) cache.getModels();
		// Walking the requested codes rather than the map keeps the caller's order, repeats
		// duplicates and drops codes with no model. For example, codes [a, b, a] with only a
		// loaded gives two entries for a.
		for(String id : recordCodeList) {
			if(models.containsKey(id)) {
				RecordSet n = models.get(id);
				result.add(RecordConverter.convert(n));
			}
		}
		return result;
	}
	/**
     * 通过读写数据源批量读取记录
     */
	@Override
	public List<DatedRecordHolder> queryPersistOne(String modelCode, Collection<String> recordCodeList) {
		List<DatedRecordHolder> result = new ArrayList<>();
		ModelCache cache = new ModelCache(modelCode, recordCodeList);
		   // Same ordering rule as the batch query above: the result follows recordCodeList, and
		   // unloaded codes are skipped.
		   Map<String, DatedRecordHolder> models = (Map) cache.getReadWriteModels();
		   for(String id : recordCodeList) {
			  if(models.containsKey(id)) {
				  DatedRecordHolder n = models.get(id);
				  result.add(n);
			  }
		  }
		return result;
	}
	@Override
	public BytesInfoVO queryOneBytes(String recordCode, String multiAttrCode,String multiAbcAttr,String abcAttr){
		SelectByKeyQuery selectByKeyQuery = new SelectByKeyQuery(recordCode,multiAttrCode,multiAbcAttr,abcAttr);
		// abcAttr goes both into the key query and as the first argument of the byte query.
		return readWriteSQLRecordDS.runningQueryBytesSql(abcAttr,selectByKeyQuery);
	}
	
	@Transactional(propagation=Propagation.REQUIRED)
	@Override
	public Date lock(String modelCode, String recordCode) {		
		// Returns the Date that toUpdate yields for this record.
		return readWriteSQLRecordDS.toUpdate(modelCode, recordCode);
	}
	
	@Transactional(propagation=Propagation.REQUIRED)
	@Override
	public void lock(String modelCode) {
		readWriteSQLRecordDS.toUpdate(modelCode);
	}
}
