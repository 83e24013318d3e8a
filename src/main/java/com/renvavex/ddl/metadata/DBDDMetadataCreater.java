/*
 * Reads one program's model definitions from eight configuration tables and packs each table's
 * rows into one encoded metadata record. create borrows a connection from the read-write data
 * source and builds a DBHelper for it. It then runs one query per table, each filtered by the
 * program code, and turns each result list into JSON. Each JSON string is encoded with
 * PayloadCodec and wrapped in a DDMetadata tagged with a DDMetadataType code. The private loaders
 * query through the dbHelper field that create sets, so they only work during a create call, and
 * the connection is closed before create returns, whether or not it succeeded.
 */
package com.renvavex.ddl.metadata;

import com.alibaba.fastjson.JSONObject;
import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.metadata.MetadataCreator;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.jdbc.DBHelperFactory;
import com.renvavex.ddl.util.ApiMarker;
import com.renvavex.ddl.util.ServiceComponent;
import com.renvavex.ddl.vo.DDCasenumItem;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.ddl.vo.DDMiModel;
import com.renvavex.ddl.vo.DDMiRdbIndex;
import com.renvavex.ddl.vo.DDMiRdbIndexItem;
import com.renvavex.ddl.vo.DDMiRdbMetadata;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.DDModelRelation;
import com.renvavex.ddl.vo.DDModelRelationGroup;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

@ServiceComponent
public class DBDDMetadataCreater implements MetadataCreator<DDMetadata> {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set by create from the connection it borrows; any helper given to the private constructor is
	 * replaced there.
	 */
	private DBHelper dbHelper;

	private DBDDMetadataCreater(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Leaves dbHelper null until create assigns it.
	 */
	public DBDDMetadataCreater() {
	}

	/**
	 * Returns eight records in a fixed order: model, relational metadata, relation, relation
	 * group, model item, numbering item, index, index item. Returns null when the data source
	 * throws SQLException while handing out a connection; other exceptions propagate after the
	 * connection is closed.
	 */
	@ApiMarker
	@Override
	public List<DDMetadata> create(Long programCode) {
		CarbonJdbcTemplateFactory jdbcTemplateFactory = SpringContextUtil.getBean(CarbonJdbcTemplateFactory.class);
		DataSource dataSource = jdbcTemplateFactory.getReadWriteDataSource();
		Connection connection = null;
		try {
			connection = dataSource.getConnection();
			// The private load methods below all read this field, so it must be assigned before
			// any of them runs.
			this.dbHelper = DBHelperFactory.getInstance().getDBHelper(connection);
			List<DDMetadata> metadatas = new ArrayList<DDMetadata>();

			// Every loader runs its own query on the same connection; if one throws, create ends
			// before any record is built.
			List<DDModelItem> itemList = loadModelItems(programCode);
			List<DDMiModel> modelList = loadMiModels(programCode);
			List<DDMiRdbMetadata> rdbMetadataList = loadRdbMetadata(programCode);
			List<DDModelRelation> relationList = loadRelations(programCode);
			List<DDModelRelationGroup> relationGroupList = loadRelationGroups(programCode);
			List<DDCasenumItem> ddCasenumItems = loadCasenumItems(programCode);

			List<DDMiRdbIndex> ddMiRdbIndexes = loadRdbIndexes(programCode);
			List<DDMiRdbIndexItem> ddMiRdbIndexItems = loadRdbIndexItems(programCode);

			// Each list is serialized with fastjson and then encoded, so a record is built for
			// every table even when its query returned no rows.
			byte[] itemMetadata = PayloadCodec.encodeString(JSONObject.toJSONString(itemList));
			byte[] modeltMetadata = PayloadCodec.encodeString(JSONObject.toJSONString(modelList));
			byte[] rdbMetadata = PayloadCodec.encodeString(JSONObject.toJSONString(rdbMetadataList));
			byte[] relationMetadata = PayloadCodec.encodeString(JSONObject.toJSONString(relationList));
			byte[] groupMetadata = PayloadCodec.encodeString(JSONObject.toJSONString(relationGroupList));
			byte[] casenumItemsMetadata = PayloadCodec.encodeString(JSONObject.toJSONString(ddCasenumItems));
			byte[] ddMiRdbIndexesMetadata = PayloadCodec.encodeString(JSONObject.toJSONString(ddMiRdbIndexes));
			byte[] ddMiRdbIndexItemsMetadata = PayloadCodec.encodeString(JSONObject.toJSONString(ddMiRdbIndexItems));

			// 模型信息
			DDMetadata modeltMetadataVO = new DDMetadata(DDMetadataType.MODEL.getCode(), modeltMetadata, null,
					programCode);
			// 关系型模型元数据信息
			DDMetadata rdbMetadataVO = new DDMetadata(DDMetadataType.MIRDB.getCode(), rdbMetadata, null, programCode);
			// 关系信息
			DDMetadata relationVO = new DDMetadata(DDMetadataType.RELA.getCode(), relationMetadata, null, programCode);
			// 关联分组
			DDMetadata groupVO = new DDMetadata(DDMetadataType.RELAGROUP.getCode(), groupMetadata, null, programCode);
			// 模型项
			DDMetadata itemVO = new DDMetadata(DDMetadataType.MODELITEM.getCode(), itemMetadata, null, programCode);
			// 编码项
			DDMetadata casenumItemsVO = new DDMetadata(DDMetadataType.CASENUMITEM.getCode(), casenumItemsMetadata, null, programCode);
			// 关系型索引
			DDMetadata ddMiRdbIndexesVO = new DDMetadata(DDMetadataType.RDBINDEX.getCode(), ddMiRdbIndexesMetadata, null, programCode);
			// 关系型索引项
			DDMetadata ddMiRdbIndexItemsVO = new DDMetadata(DDMetadataType.RDBINDEXITEM.getCode(), ddMiRdbIndexItemsMetadata, null, programCode);
			
			// The add order fixes the order of the returned list, which differs from the order the
			// tables were loaded in.
			metadatas.add(modeltMetadataVO);
			metadatas.add(rdbMetadataVO);
			metadatas.add(relationVO);
			metadatas.add(groupVO);
			metadatas.add(itemVO);
			metadatas.add(casenumItemsVO);
			metadatas.add(ddMiRdbIndexesVO);
			metadatas.add(ddMiRdbIndexItemsVO);
			return metadatas;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally returns the borrowed connection on success and on every exception
			// path.
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after a caught SQLException.
		return null;
	}

	/**
	 * 读取关系分组信息
	 */
	private List<DDModelRelationGroup> loadRelationGroups(Long programCode) {
		// BelongModel 模型
		// StorageMode 存储方式
		// TableName 表名
		// ColName 引用列名
		// PrimaryColName 主列引用
		StringBuffer builder = new StringBuffer(" SELECT d.id as idGroup, d.storage_mode as storageModeGroup, ")
				.append("d.table_name as tableNameGroup, d.col_name as colNameGroup, ")
				.append("d.primary_col_name as primaryColNameGroup, d.program_code as ").append("\tprogramCode, ")
				.append("LOWER(d.model_code) as modelCode, LOWER(d.belong_model) as belongModel  ")
				.append("FROM t_cc_model_relation_group d ").append("\r\n");
		// The column aliases are the names each row carries into queryObjects; model_code and
		// belong_model come back lower-cased, as code columns do in the model, item and relation
		// loaders.
		builder.append("\tWHERE d.program_code=?");
		List<Object> params = new ArrayList<>();
		params.add(programCode);
		
		OperationRequest statement = new OperationRequest(builder.toString(), params);
		// The program code is bound as the only parameter, so just that program's groups come
		// back.
		return dbHelper.queryObjects(statement, DDModelRelationGroup.class, null);
	}

	/**
	 * 读取关系信息
	 */
	private List<DDModelRelation> loadRelations(Long programCode) {
		// Reads relation types for the program, with the left, right and owning model codes
		// lower-cased and the remaining columns returned as stored.
		StringBuffer builder = new StringBuffer().append("SELECT k.type_code as typeCode, k.name as name, ")
				.append("LOWER(k.left_model_code) as leftModelCode, LOWER(k.right_model_code) as rightModelCode, ")
				.append("k.relation_type as relationType, k.storage_group as storageGroup, ")
				.append("k.program_code as programCode, LOWER(k.belong_model) as belongModel ")
				.append("FROM t_cc_model_relation_type k  ").append("\r\n");
		builder.append(" WHERE k.program_code=?");
		List<Object> params = new ArrayList<>();
		params.add(programCode);
		
		OperationRequest statement = new OperationRequest(builder.toString(), params);
		return dbHelper.queryObjects(statement, DDModelRelation.class, null);
	}

	/**
	 * 读取intelligent model描述信息
	 */
	private List<DDMiRdbMetadata> loadRdbMetadata(Long programCode) {
		// Only belong_table is lower-cased here; belong_model is returned as stored, unlike in the
		// model, item, relation and group loaders.
		StringBuffer builder = new StringBuffer()
				.append("SELECT m.id as id, m.item_code as itemCode, m.col_role as colRole, ")
				.append("m.col_name as colName, m.data_type as dataType, LOWER(m.belong_table) as ")
				.append(" belongTable, m.using_state as usingState, m.program_code as programCode, ")
				.append("m.data_length as  dataLength, m.belong_model as belongModel ")
				.append("FROM t_cc_mi_rdb_metadata m  ").append("\r\n");
		builder.append(" WHERE m.program_code=?");
		List<Object> params = new ArrayList<>();
		params.add(programCode);
		
		OperationRequest statement = new OperationRequest(builder.toString(), params);
		return dbHelper.queryObjects(statement, DDMiRdbMetadata.class, null);
	}

	/**
	 * 读取并行模型信息
	 */
	private List<DDMiModel> loadMiModels(Long programCode) {
		// The inner join on code and program code keeps only models that also have a model item
		// row in the same program, and takes modelType from that item's type column; a model
		// without a matching item is left out.
		StringBuffer builder = new StringBuffer()
				.append("SELECT m.type as modelType, LOWER(n.code) code, n.data_type dataType,  ")
				.append("n.primary_col_name primaryColName, n.program_code as programCode, ")
				.append("LOWER(n.belong_model) as belongModel, n.need_history as needHistory, ")
				.append("n.record_need_cache as recordNeedCache, n.relation_need_cache as relationNeedCache,")
				.append("n.need_running_logger as needRunningLogger, n.need_create_file as needCreateFile   ")
				.append("FROM t_cc_mi_model n inner join t_cc_model_item m on n.code = m.code AND n.program_code = m.program_code  ");
		builder.append(" WHERE n.program_code=?");
		List<Object> params = new ArrayList<>();
		params.add(programCode);
		
		OperationRequest statement = new OperationRequest(builder.toString(), params);
		return dbHelper.queryObjects(statement, DDMiModel.class, null);
	}

	/**
	 * 读取模型信息
	 */
	private List<DDModelItem> loadModelItems(Long programCode) {
		// code, parent and belong_model are lower-cased, while name, ename, type and using_state
		// are returned as stored.
		StringBuffer builder = new StringBuffer()
				.append("SELECT LOWER(t.code) as code, t.name as name, t.ename as ename, ")
				.append("t.type as type, LOWER(t.parent) as parent, LOWER(t.belong_model) as belongModel, ")
				.append("t.using_state as usingState,t.program_code as programCode   ")
				.append("FROM t_cc_model_item t  ");
		builder.append(" WHERE t.program_code=?");
		List<Object> params = new ArrayList<>();
		params.add(programCode);
		
		OperationRequest statement = new OperationRequest(builder.toString(), params);
		return dbHelper.queryObjects(statement, DDModelItem.class, null);
	}

	/**
	 * 加载编号项
	 */
	private List<DDCasenumItem> loadCasenumItems(Long programCode) {
		// Unlike the other loaders, this one keeps only rows whose using_state is 1 and sorts by
		// id and then parent_id, so the encoded record keeps the same row order between runs.
		StringBuffer sql = new StringBuffer()
				.append("SELECT m.id as id, m.name as name, m.parent_id as parentId, ")
				.append("m.using_state as usingState, m.program_code as programCode ")
				.append("FROM t_cc_casenum_item m ").append(" WHERE m.program_code=?")
				.append(" and m.using_state=1 ").append(" ORDER BY m.id, m.parent_id");
		List<Object> params = new ArrayList<>();
		params.add(programCode);
		
		OperationRequest statement = new OperationRequest(sql.toString(), params);
		return dbHelper.queryObjects(statement, DDCasenumItem.class, null);
	}

	/**
	 * 加载关系型索引
	 */
	private List<DDMiRdbIndex> loadRdbIndexes(Long programCode) {
		// Reads the index rows for the program; their items are read separately by
		// loadRdbIndexItems and stored as a record of their own.
		StringBuffer sql = new StringBuffer()
				.append("SELECT u.id as id, u.type as type, u.belong_model as belongModel, u.program_code as programCode ")
				.append("FROM t_cc_mi_rdb_index u").append("\r\n")
				.append(" WHERE u.program_code=?");
		List<Object> params = new ArrayList<>();
		params.add(programCode);
		
		OperationRequest request = new OperationRequest(sql.toString(), params);
		return dbHelper.queryObjects(request, DDMiRdbIndex.class, null);
	}
	
	/**
	 * Reads index items for the program, returning c_index as cIndex; the result becomes the last
	 * record create returns.
	 */
	private List<DDMiRdbIndexItem> loadRdbIndexItems(Long programCode) {
		StringBuffer sql = new StringBuffer()
				.append("SELECT u.id as id, u.item_code as itemCode, u.c_index as cIndex, ")
				.append("u.belong_index as belongIndex, u.belong_model as belongModel, ")
				.append("u.program_code as programCode ")
				.append("FROM t_cc_mi_rdb_index_item u").append("\r\n")
				.append("WHERE u.program_code=?");
		List<Object> params = new ArrayList<>();
		params.add(programCode);
		
		OperationRequest request = new OperationRequest(sql.toString(), params);
		return dbHelper.queryObjects(request, DDMiRdbIndexItem.class, null);
	}
}
