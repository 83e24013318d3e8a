/*
 * Reads table column and primary-key metadata from a database through a DDLHelper and keeps them
 * grouped by table name in two maps. The connecting constructor builds the helper from the
 * connection info, then fills both maps; the public getters read only the maps and never go back
 * to the database. The static loadConnectionInfo builds that connection info from the first
 * business record whose code matches a given instance code, so a caller typically runs it first
 * and passes its result to the constructor.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.ddl.helper.DDLHelper;
import com.renvavex.ddl.helper.DDLHelperFactory;
import com.renvavex.ddl.jdbc.DBHelperFactory;
import com.renvavex.ddl.vo.TableColumnDBVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据库表字段缓存
 */
public class TableColumnCache {
	//------------------------------Constructors------------------------------
	public TableColumnCache(){}
	public TableColumnCache(DBConnectionInfo connectionInfo){
		ddlHelper = null;
		// 实例化表字段Map
		columnsByTable = new HashMap<String, List<TableColumnDBVO>>();
		primaryKeyColumnsByTable = new HashMap<String, List<TableColumnDBVO>>();
		// The helper must exist before the two loads below, since both read through it.
		ddlHelper = DDLHelperFactory.instance(DBHelperFactory.getInstance().getDBHelper(connectionInfo));

		// 从数据库中查询表字段信息
		loadColumns();
		loadPrimaryKeys();
	}

	//------------------------------Methods------------------------------
	/**
	 * 刷新表字段信息
	 */
	private void refresh() {
		loadColumns();
		loadPrimaryKeys();
	}

	/**
	 * 获取表名列表
	 * @return 包含所有表名的列表
	 */
	public List<String> getTableNames() {
		// Returns a fresh copy of the key set, so the caller may change the list without touching
		// the cache; only tables with at least one column row appear.
		return new ArrayList<String>(columnsByTable.keySet());
	}

	/**
	 * 根据表名获取字段列表
	 * @param tableName 表名
	 * @return 包含该表字段信息的列表
	 */
	public List<TableColumnDBVO> getColumns(String tableName) {
		// Null for a table name that was not loaded; the returned list is the cached one, so
		// changes to it alter the cache.
		return columnsByTable.get(tableName);
	}
	/**
	 * 根据表名获取主键字段列表
	 * @param tableName 表名
	 * @return 包含该表主键字段信息的列表
	 */
	public List<TableColumnDBVO> getPrimaryKeyColumns(String tableName) {
		// Null when a table has no primary-key rows, including tables that have columns but no
		// key.
		return primaryKeyColumnsByTable.get(tableName);
	}

	/**
	 * 从数据库中加载主键信息
	 */
	private void loadPrimaryKeys() {
		List<TableColumnDBVO> list = ddlHelper.getTablePKColumnVOList();
		for (TableColumnDBVO column : list) {
			String tableName = column.getTableName();

			// 获取当前表的主键列表
			List<TableColumnDBVO> liList = primaryKeyColumnsByTable.get(tableName);
			// Same grouping as loadColumns, applied to key columns.
			if(liList==null){
				liList = new ArrayList<TableColumnDBVO>();
			}
			liList.add(column);
			primaryKeyColumnsByTable.put(tableName, liList);
		}
	}
	/**
	 * 从数据库中加载表字段信息
	 */
	private void loadColumns() {
		List<TableColumnDBVO> list = ddlHelper.getTableColumnVOList();
		for (TableColumnDBVO column : list) {
			String tableName = column.getTableName();

			// 获取当前表的字段列表
			List<TableColumnDBVO> liList = columnsByTable.get(tableName);
			// The first column seen for a table creates its list and later ones append, keeping
			// the helper's order: rows t1.a, t1.b, t2.c end as {t1=[a,b], t2=[c]}.
			if(liList==null){
				liList = new ArrayList<TableColumnDBVO>();
			}
			liList.add(column);
			columnsByTable.put(tableName, liList);
		}
	}

	/**
	 * 加载数据库连接信息
	 * @return 数据库连接封装对象 {@link DBConnectionInfo}
	 */
	public static DBConnectionInfo loadConnectionInfo(String instanceRecordCode) {
		// 根据当前实例编码查询业务记录，获取数据库连接信息
		RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe5640");
		ProConJunctionFactory conDirector = (ProConJunctionFactory) queryFactory.getProConJunctionFactory();
		conDirector.addRecordCodeEqual(instanceRecordCode);

		Collection<FGRecord> records = queryFactory.queryRecords();
		String url = null,username = null,password = null,driverClassName = null;

		// 获取第一条记录中的数据库连接信息
		Iterator<FGRecord> it = records.iterator();
		if(it.hasNext()){
			FGRecord record = it.next();
			url = record.getString("hgvb5644");
			username = record.getString("hgvb5643");
			password = record.getString("hgvb5645");
			driverClassName = record.getString("hgvb5646");
		}
		// With no matching record all four values stay null and a DBConnectionInfo of nulls is
		// still returned; extra matching records are ignored.
		return new DBConnectionInfo(url, driverClassName, username, password);
	}
	
	//------------------------------Fields------------------------------
	private DDLHelper ddlHelper;
    // 表字段缓存
	private Map<String, List<TableColumnDBVO>> columnsByTable;
	// 主键缓存
	private Map<String, List<TableColumnDBVO>> primaryKeyColumnsByTable;
	
	//------------------------------Messages------------------------------
	private static String tableCode01 = "hkua13796";
	private static String tableCode02 = "hkua13797";
	private static String tableCode03 = "hkua13799";
	private static String tableCode04 = "hkua13801";
	private static String tableCode05 = "hkua13805";
	private static String tableCode06 = "hkua13806";
	private static String tableCode07 = "hkua14342";
	private static String tableCode08 = "hkua14343";
	private static String tableCode09 = "hkua14344";
	private static String tableCode10 = "hkua14345";
	private static String tableCode11 = "hkua14346";
	private static String tableCode12 = "hkua14355";
	private static String tableCode13 = "hkua14360";
	private static String tableCode14 = "hkua14361";
	private static String tableCode15 = "hkua14368";
	private static String tableCode16 = "hkua14376";
}
