/*
 * Exposes database tables as read-only records of model hgvbe6188, built on the fly rather than
 * loaded from storage. Criteria queries and counts both go through queryTableRecords. It takes the
 * data-source code from a relation to hgvbe5640 and reads that connection's table names through
 * TableColumnCache. It then drops excluded names, applies a name substring filter and tags each
 * table with one of two hgvb6743 values, depending on whether a related record set contains it.
 * Single-code lookups skip the database and only wrap the code, while delete and update apply
 * nothing and updatable reports false.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.carbonmodel.adapter.TableColumnCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 操作数据库表（识别元数据）
 *
 */
@Repository("hgvbe6188" + "232229551710445570")
public class TableSchemaHGVBE6188BNB implements FunctionGroup, ServiceModelDataSource {
	
	private static Logger logger = LoggerFactory.getLogger(TableSchemaHGVBE6188BNB.class);
	
	/**
	 * The record code and hgvb6190 both carry the table name; hgvb6743 is set only when given, so
	 * lookups by code yield records with no type.
	 */
	private static FGRecord buildRecord(String itemCode, Long hgvb6743) {
		FGRecordBuilder builder = CarbonPanel.getFGRecordBuilder("hgvbe6188", itemCode);
		builder.putAttribute("hgvb6190", itemCode);
		if(hgvb6743 != null) {
			builder.putAttribute("hgvb6743", hgvb6743);
		}
		return builder.getRecord();
	}

	@Override
	public boolean delete(Collection<RecordRemoveDTO> removeDTOs) {
		return false;
	}

	@Override
	public FGRecord query(String recordCode) {
		// A null code yields null, which the collection query below leaves out of its list.
		if(recordCode == null) return null;
		return buildRecord(recordCode, null);
	}

	@Override
	public void update(Collection<FGRecord> carbonRecordCollection) {

	}

	@Override
	public List<FGRecord> query(Collection<String> hgvb6190s) {
		// Null input returns null rather than an empty list; each code becomes one record in input
		// order, duplicates included.
		if(hgvb6190s == null) return null;
		List<FGRecord> records = new ArrayList<FGRecord>();
		for(String code : hgvb6190s) {
			FGRecord ds = query(code);
			if(ds != null) {
				records.add(ds);
			}
		}
		return records; 
	}

	@Override
	public List<FGRecord> query(RecordQueryParam queryParam) {
		if(queryParam == null) return null;
		ProConJunction proConJunction = queryParam.getConJunction();
		queryParam.getPageParam();
		queryParam.getSortItems();
		// The result depends only on the conjunction passed to queryTableRecords.
		return queryTableRecords(proConJunction);
	}

	@Override
	public Integer queryCount(ProConJunction conjunction) {
		// The count is the size of the same list the criteria query builds, so each count connects
		// to the data source and lists its tables.
		List<FGRecord> recordList = queryTableRecords(conjunction);
		return recordList.size();
	}
	
	/**
	 * 按仓分类的数据库连接读取表名，并按查询条件过滤成表记录
	 * @param conjunction
	 * @return
	 */
	private List<FGRecord> queryTableRecords(ProConJunction conjunction){
		Collection<RelationJunction> relationJunctions = conjunction.getRelationJunctions();
		Collection<Criterion> criterions = conjunction.getCriterions();
		
		//获取当前仓分类
		String rpid = null;
		// Only the first hgvbe5640 relation that carries at least one guest code is used; its
		// first code becomes rpid, and later relations are ignored.
		if(null != relationJunctions){
			for(Iterator<RelationJunction> it = relationJunctions.iterator();it.hasNext();) {
				RelationJunction relationJunction = it.next();
				String hostModelCode = relationJunction.getHostModelCode();
				String guestModelCode = relationJunction.getGuestModelCode();
				if("hgvbe5640".equals(guestModelCode)) {
					RelationCriterion relationCriterion = relationJunction.getRelationCriterion();
					List<String> inGuestRecordCodes = (List<String>) relationCriterion.getInGuestRecordCodes();
					if(inGuestRecordCodes != null && !inGuestRecordCodes.isEmpty()) {
						rpid = inGuestRecordCodes.get(0);
						break;
					}
				}
			}
		}
		
		@SuppressWarnings("unused")
		String title = null;
		String type = null;
		List<String> black = new ArrayList<String>();
		// Each criterion contributes only its first value, and when a field appears twice the
		// later criterion wins. Only an Excludes operator on abp0001 fills the exclusion list.
		for(Iterator<Criterion> it = criterions.iterator();it.hasNext();){
			Criterion criterion = it.next();
			String itemCode = criterion.getItemCode();
			String modelCode = criterion.getKey();
			String modelRecordCode = criterion.getModelCode();
			if("hgvb6190".equals(itemCode)) {
				title = criterion.getValues()[0];
				if(!StringUtils.isBlank(title)){
					title = title.trim();
				}
			}
			if("hgvb6743".equals(itemCode)) {
				type = criterion.getValues()[0];
			}
			if("abp0001".equals(itemCode) && criterion.getOperator() == Operator.Excludes) {
				black = Arrays.asList(criterion.getValues());
			}
		}
		
		List<FGRecord> ret = new ArrayList<FGRecord>();
		// Without a data-source code there is nothing to connect to, so both the list and the
		// count come out empty.
		if(rpid == null) {
			return ret;
		}
		
		FGRecordComplexus ops = CarbonPanel.newFGRecordComplexus();
		ProRecord databaseRecord = ops.getProRecord("hgvbe5640", rpid);
		// The hgvbe5640 record may point to a hgvbe6194 record, whose guest codes form the set of
		// table names that get the alternate hgvb6743 value; with no link, in stays null and every
		// table gets the default.
		String ctid = databaseRecord.getGuestRecordCode(303482417053474819L);
		Collection<String> in = null;
		if(!(ctid == null || ctid.isEmpty())){
			ProRecord buildModelRecord = ops.getProRecord("hgvbe6194", ctid);
			in = buildModelRecord.getGuestRecordCodes(303454033762099202L);
		}
		DBConnectionInfo db_connector = TableColumnCache.loadConnectionInfo(rpid); 
		TableColumnCache db = new TableColumnCache(db_connector);
		List<String> tables = db.getTableNames();
		
		// subtract removes one occurrence per excluded entry, so a name listed twice by
		// getTableNames can survive it; the contains check in the loop below skips those copies.
		tables = (List<String>) CollectionUtils.subtract(tables, black);
		List<String> filter = new ArrayList<String>();
		// Matching is a case-sensitive substring test, and blank table names are dropped only when
		// a title is given. Example: title "ord" over [orders, users, ""] keeps [orders].
		if(!StringUtils.isBlank(title)){
			for(String table:tables){
				if(StringUtils.isBlank(table)){
					continue;
				}
				boolean contains = table.contains(title);
				if(contains){
					filter.add(table);
				}
			}
			tables = filter;
		}
		
		for(String table:tables){
			boolean isBlack = black.contains(table);
			if(isBlack){
				continue;
			}
			long hgvb6743 = 303303136528605184L;
			if(in != null){
				boolean bool = in.contains(table);
				if(bool){
					hgvb6743 = 303303121496219648L;
				}
			}
			// With a type criterion, a table is kept only if the string form of its chosen long
			// equals that value exactly; for example "303303136528605184" keeps only the tables
			// not found in in.
			if(type == null){
				ret.add(buildRecord(table, hgvb6743));
			}else{
				String str_type = String.valueOf(hgvb6743);
				if(str_type.equals(type)){
					ret.add(buildRecord(table, hgvb6743));
				}
			}
		}
		
		return ret;
	}

	@Override
	public boolean updatable() {
		return false;
	}

}
