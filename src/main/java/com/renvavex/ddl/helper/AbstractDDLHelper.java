/*
 * Brings a database's tables, columns, primary keys and unique indexes in line with model
 * metadata. buildDBTable wraps the metadata in a MetaDataResolverV1 repository and runs a fixed
 * chain of steps. Each step asks the database helper what already exists and subtracts that from
 * what the repository expects. It turns every remaining item into statement text through the
 * abstract dialect methods, and that batch runs before the next step reads the database. Items are
 * compared as strings that join table, column and type with "@R@". The only removal it requests is
 * dropIndex, for unique indexes the metadata does not describe.
 */
package com.renvavex.ddl.helper;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.util.MetaDataResolverV1;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.vo.DDMetadataVO;
import com.renvavex.ddl.vo.DDMiModel;
import com.renvavex.ddl.vo.DDMiRdbIndex;
import com.renvavex.ddl.vo.DDMiRdbIndexItem;
import com.renvavex.ddl.vo.DDMiRdbMetadata;
import com.renvavex.ddl.vo.DDModelRelation;
import com.renvavex.ddl.vo.DDModelRelationGroup;
import com.renvavex.ddl.vo.ModelColumnPO;
import com.renvavex.ddl.vo.TableColumnDBVO;
import com.valnoza.aftersale.OperationRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Declares no instance fields. Every step receives the executor and the repository as arguments,
 * and the SQL text comes from the abstract methods that a subclass implements for its database.
 */
public abstract class AbstractDDLHelper implements DDLHelper {

    private static final Logger logger = LoggerFactory.getLogger(AbstractDDLHelper.class);

    /**
     * Supplies the executor that runs every batch. The same object is given to
     * DDLHelperFactory.instance whenever a step needs to read the current tables, columns or keys.
     * buildDBTable calls this once per run and hands the result to every step.
     */
    protected abstract DBHelper getJdbcExecutor();

    @Override
    public void buildDBTable(DDMetadataVO ddMetadataVO) {
        try {
            // Null metadata is only logged. The method returns before any executor or repository
            // is created, so nothing is read from or written to the database.
            if (ddMetadataVO == null) {
                logger.warn("Warning, metadata not found to parse.");
                return;
            }
            long buildStart = System.currentTimeMillis();
            long resolveStart = System.currentTimeMillis();
            long resolveEnd = System.currentTimeMillis();
            logger.debug("meta data resolver， Elapsed Time {} ms ", resolveEnd - resolveStart);
            List<OperationRequest> buildOps;

            long stepStart;
            long stepEnd;
            DBHelper jdbcExecutor = this.getJdbcExecutor();

            // One repository is built per run and shared by every step, so all comparisons use the
            // same view of the metadata.
            MetadataRepository repository = new MetaDataResolverV1(ddMetadataVO);
            stepStart = System.currentTimeMillis();
            // Tables come first, because later steps add columns, keys and indexes to tables that
            // must already exist. Each batch runs before the next step builds its list, so the
            // next step reads the database after these statements were sent.
            List<OperationRequest> createTableops = this.buildCreateTables(jdbcExecutor, repository);
            jdbcExecutor.executeBatch(createTableops);
            stepEnd = System.currentTimeMillis();
            logger.debug("create table，  Elapsed Time {} ms ", stepEnd - stepStart);

            stepStart = System.currentTimeMillis();
            // buildCreateTables gives each new table only one column. This step adds the remaining
            // metadata columns of those tables, as well as new columns of tables that existed
            // before.
            buildOps = this.buildAddColumns(jdbcExecutor, repository);
            jdbcExecutor.executeBatch(buildOps);
            stepEnd = System.currentTimeMillis();
            logger.debug("crate table column，  Elapsed Time {} ms ", stepEnd - stepStart);

            stepStart = System.currentTimeMillis();
            // Type changes follow the additions, once the columns to compare are in place. A
            // column that is still absent would also turn up here as a difference.
            buildOps = this.buildColumnChanges(jdbcExecutor, repository);
            jdbcExecutor.executeBatch(buildOps);
            stepEnd = System.currentTimeMillis();
            logger.debug("update table column，  Elapsed Time {} ms", stepEnd - stepStart);

            // 调整主键
            stepStart = System.currentTimeMillis();
            // Primary keys are set after the columns exist, since createPrimaryKey receives only
            // column names.
            buildOps = this.buildPrimaryKeyChanges(jdbcExecutor, repository);
            jdbcExecutor.executeBatch(buildOps);
            stepEnd = System.currentTimeMillis();
            logger.debug("update talbe Primary key，  Elapsed Time {} ms", stepEnd - stepStart);

            // Unlike the other steps, this one takes no executor. It reads the database's unique
            // indexes through this object's own getTableUniqueIndexVOList.
            buildOps = this.buildIndexChanges(repository);
            int size = buildOps.size();
            jdbcExecutor.executeBatch(buildOps);
            stepEnd = System.currentTimeMillis();
            logger.debug("size: {},  create talbe unique index，  Elapsed Time {} ms", size, stepEnd - stepStart);

            // 创建元数据关系
            stepStart = System.currentTimeMillis();
            // Relation tables are created here. The three relation steps below then add missing
            // columns, correct column types and set keys, in that order, so each works on tables
            // and columns made by the step before.
            List<OperationRequest> ops = this.buildRelationTables(jdbcExecutor, repository);
            jdbcExecutor.executeBatch(ops);
            stepEnd = System.currentTimeMillis();
            logger.debug("create relation table，  Elapsed Time {} ms", stepEnd - stepStart);

            stepStart = System.currentTimeMillis();
            // Adds the primary and relation columns of relation tables that exist but lack them,
            // for example tables made in an earlier run.
            List<OperationRequest> relationOps = this.buildRelationColumnTypeChanges(jdbcExecutor, repository);
            if (null != relationOps) {
                jdbcExecutor.executeBatch(relationOps);
                stepEnd = System.currentTimeMillis();
                logger.debug("create relation table column，  Elapsed Time {} ms", stepEnd - stepStart);
            }

            stepStart = System.currentTimeMillis();
            // Compares the types of those relation columns with the types the left and right
            // models call for, and alters the ones that differ.
            List<OperationRequest> relationColumnOps = this.buildRelationKeyTypes(jdbcExecutor, repository);
            if (null != relationColumnOps) {
                jdbcExecutor.executeBatch(relationColumnOps);
                stepEnd = System.currentTimeMillis();
                logger.debug("update relation table Primary Key type AND column type，  Elapsed Time {} ms", stepEnd - stepStart);
            }

            stepStart = System.currentTimeMillis();
            // Keys go last among the relation steps, after the key columns exist and carry their
            // final types.
            List<OperationRequest> relationPrimaryKeyOps = this.buildRelationPrimaryKeys(jdbcExecutor, repository);
            if (null != relationPrimaryKeyOps) {
                jdbcExecutor.executeBatch(relationPrimaryKeyOps);
                stepEnd = System.currentTimeMillis();
                logger.debug("update relation table Primary Key，  Elapsed Time {} ms", stepEnd - stepStart);
            }

            // 新增文件、历史、删除、缓存表
            stepStart = System.currentTimeMillis();
            // The tables for file content, file links, history, running logs and caches follow.
            // Each call builds only the tables missing from the database list it reads, so tables
            // already present are left alone.
            List<OperationRequest> dataOps = this.buildRelationDataTables(jdbcExecutor, repository);
            if (null != dataOps) {
                jdbcExecutor.executeBatch(dataOps);
            }

            List<OperationRequest> hisOps = this.buildHistoryTables(jdbcExecutor, repository);
            if (null != hisOps) {
                jdbcExecutor.executeBatch(hisOps);
            }

            List<OperationRequest> fileOps = this.buildFileTables(jdbcExecutor, repository);
            if (null != fileOps) {
                jdbcExecutor.executeBatch(fileOps);
            }

            List<OperationRequest> tableOps = this.buildDataTables(jdbcExecutor, repository);
            if (null != tableOps) {
                jdbcExecutor.executeBatch(tableOps);
                stepEnd = System.currentTimeMillis();
                logger.debug("create file、history、delete、cache  table，  Elapsed Time {} ms", stepEnd - stepStart);
            }

            // 调整主键类型
            stepStart = System.currentTimeMillis();
            // Runs last so that the file link, history, running-log and cache tables made by the
            // calls above are among the tables whose primary key type it checks.
            List<OperationRequest> indexColumnOps = this.buildColumnTypeChanges(jdbcExecutor, repository);
            jdbcExecutor.executeBatch(indexColumnOps);
            stepEnd = System.currentTimeMillis();
            logger.debug("update c1、c2、d1、f2、f3  table Primary key type ，  Elapsed Time {} ms", stepEnd - stepStart);

            long buildEnd = System.currentTimeMillis();
            logger.debug("build table struct All successful， Elapsed Time {}  ms", buildEnd - buildStart);

        } catch (Exception e) {
            // Any exception ends the run here. It is printed and rethrown, so the caller knows that
            // every later step was skipped; statements that already ran are not undone by this
            // method.
            e.printStackTrace();
            throw new IllegalStateException("The database tables were not all built.", e);
        }


    }

    /**
     * 数据类型的 变更
     */
    private List<OperationRequest> buildColumnTypeChanges(DBHelper jdbcExecutor, MetadataRepository repository) {
        // Takes the repository's seven table maps and checks, per table, whether the database has
        // a primary key column of the type the model's data type converts to. Each table without
        // such a match gets an alterColumn on abp0001. File content tables are not among the maps;
        // buildUniqueTables gives them no abp0001 column.
        Map<String, DDMiModel> modelsByRecordCacheTable = repository.getRecordCacheTables();
        Map<String, DDMiModel> modelsByRelationCacheTable = repository.getRelationCacheTables();
        Map<String, DDMiModel> modelsByRunningLogTable = repository.getRunningLogTables();
        Map<String, DDMiModel> modelsByFileLinkTable = repository.getFileLinkTables();
        Map<String, DDMiModel> modelsByVersionedFileLinkTable = repository.getVersionedFileLinkTables();
        Map<String, DDMiModel> modelsByHistoryHeaderTable = repository.getHistoryHeaderTables();
        Map<String, DDMiModel> modelsByHistoryDetailTable = repository.getHistoryDetailTables();

        // All seven maps are merged into one. When the same table name appears in several maps,
        // the map added later wins. modelsByHistoryDetailTable is added last.
        modelsByRecordCacheTable.putAll(modelsByRelationCacheTable);
        modelsByRecordCacheTable.putAll(modelsByRunningLogTable);
        modelsByRecordCacheTable.putAll(modelsByFileLinkTable);
        modelsByRecordCacheTable.putAll(modelsByVersionedFileLinkTable);
        modelsByRecordCacheTable.putAll(modelsByHistoryHeaderTable);
        modelsByRecordCacheTable.putAll(modelsByHistoryDetailTable);

        List<String> modelKeys = new ArrayList<>();
        Set<Map.Entry<String, DDMiModel>> entries = modelsByRecordCacheTable.entrySet();
        for (Map.Entry<String, DDMiModel> entry : entries) {
            String key = entry.getKey();
            DDMiModel value = entry.getValue();
            // The key format is <table>@R@<column type>. For a model table t1 whose data type
            // converts to type text X, the key is t1@R@X. It matches only if the database reports
            // a primary key column of t1 whose type perfectSqlColunmType turns into that same X.
            String modelKey = key + "@R@" + this.convertModelColumnType(value.getDataType(), null);
            modelKeys.add(modelKey);
        }


        List<String> columnKeys = new ArrayList<>();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        // The database side uses primary key columns without their names. A table therefore
        // matches when any one of its key columns has the expected type.
        List<TableColumnDBVO> tablePKColumnVOList = ddlHelper.getTablePKColumnVOList();
        for (TableColumnDBVO columnDBVO : tablePKColumnVOList) {
            String tableName = columnDBVO.getTableName();
            String columnType = columnDBVO.getColumnType();
            String sqlColunmType = this.perfectSqlColunmType(columnType);
            String columnKey = tableName + "@R@" + sqlColunmType;
            columnKeys.add(columnKey);
        }

        // CollectionUtils.subtract keeps the elements of modelKeys that have no match in
        // columnKeys, removing one occurrence per match, and returns a new collection.
        Collection<String> colSub = CollectionUtils.subtract(modelKeys, columnKeys);

        List<OperationRequest> alterColumnOps = new ArrayList<>();
        for (String diff : colSub) {
            // Splitting on the separator gives back the table name and the expected type, for
            // example t1@R@X into t1 and X. The column altered is always abp0001.
            String[] split = diff.split("@R@");
            String operationStr = this.alterColumn(split[0], "abp0001", split[1]);
            if (operationStr != null) {
                alterColumnOps.add(new OperationRequest(operationStr));
            }
        }

        return alterColumnOps;
    }


    /**
     * 数据表的 建立
     */
    private List<OperationRequest> buildDataTables(DBHelper jdbcExecutor, MetadataRepository repository) {

        // Handles two groups of tables that get the same three columns: record cache tables
        // through buildModelCopyTables and relation cache tables through buildModelTables. The
        // database table list is read once and used for both groups. Their create statements are
        // returned together in one list for a single batch.
        Map<String, DDMiModel> modelsByRecordCacheTable = repository.getRecordCacheTables();
        Set<String> recordCacheTables = modelsByRecordCacheTable.keySet();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<String> tableNameList = ddlHelper.getTableNameList();
        Collection<String> missingRecordCacheTables = CollectionUtils.subtract(recordCacheTables, tableNameList);
        List<OperationRequest> ops = buildModelCopyTables(modelsByRecordCacheTable, missingRecordCacheTables);


        Map<String, DDMiModel> modelsByRelationCacheTable = repository.getRelationCacheTables();
        Set<String> relationCacheTables = modelsByRelationCacheTable.keySet();
        Collection<String> missingRelationCacheTables = CollectionUtils.subtract(relationCacheTables, tableNameList);
        List<OperationRequest> vops = buildModelTables(modelsByRelationCacheTable, missingRelationCacheTables);
        ops.addAll(vops);

        return ops;

    }

    /**
     * Builds a create statement for each name in missingTables and looks its model up in
     * ddMimodelMap. The one caller takes those names from that map's key set. The columns are
     * abp0001 with the model's data type, <code>_ct as DATETIME and <code>_c1 as BLOB; only
     * abp0001 has true as its fifth argument. For a model with code m1 the table gets abp0001,
     * m1_ct and m1_c1.
     */
    private List<OperationRequest> buildModelTables(Map<String, DDMiModel> ddMimodelMap, Collection<String> missingTables) {
        List<OperationRequest> ops = new ArrayList<>();

        for (String tableName : missingTables) {

            DDMiModel ddMiModel = ddMimodelMap.get(tableName);
            DataType dataType = DataType.fromValue(ddMiModel.getDataType());
            String code = ddMiModel.getCode();
            ModelColumnPO c1 = new ModelColumnPO(tableName, "abp0001", dataType, null, true, null, false);
            ModelColumnPO c2 = new ModelColumnPO(tableName, code + "_ct", DataType.DATETIME, "0", false, null, false);
            ModelColumnPO c3 = new ModelColumnPO(tableName, code + "_c1", DataType.BLOB, null, false, null, false);
            List<ModelColumnPO> columns = new ArrayList<>();
            columns.add(c1);
            columns.add(c2);
            columns.add(c3);
            String s = this.createTable(tableName, columns);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }


        }

        return ops;


    }

    /**
     * Builds the same three-column tables as buildModelTables, through the same steps.
     * buildDataTables uses it for the record cache tables.
     */
    private List<OperationRequest> buildModelCopyTables(Map<String, DDMiModel> ddMimodelMap, Collection<String> missingTables) {
        List<OperationRequest> ops = new ArrayList<>();

        for (String tableName : missingTables) {

            DDMiModel ddMiModel = ddMimodelMap.get(tableName);
            DataType dataType = DataType.fromValue(ddMiModel.getDataType());
            String code = ddMiModel.getCode();
            ModelColumnPO c1 = new ModelColumnPO(tableName, "abp0001", dataType, null, true, null, false);
            ModelColumnPO c2 = new ModelColumnPO(tableName, code + "_ct", DataType.DATETIME, "0", false, null, false);
            ModelColumnPO c3 = new ModelColumnPO(tableName, code + "_c1", DataType.BLOB, null, false, null, false);
            List<ModelColumnPO> columns = new ArrayList<>();
            columns.add(c1);
            columns.add(c2);
            columns.add(c3);
            String s = this.createTable(tableName, columns);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }


        }

        return ops;
    }

    /**
     * Running-log tables (_d1). abp0001 carries the model's data type but is not the first column
     * here. id is LONG.
     */
    private List<OperationRequest> buildFileTables(DBHelper jdbcExecutor, MetadataRepository repository) {
        // Compares the running-log table names with the database list and creates each missing one
        // through buildFileTableRows.
        Map<String, DDMiModel> modelsByRunningLogTable = repository.getRunningLogTables();
        Set<String> runningLogTables = modelsByRunningLogTable.keySet();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<String> tableNameList = ddlHelper.getTableNameList();
        Collection<String> missingRunningLogTables = CollectionUtils.subtract(runningLogTables, tableNameList);
        return buildFileTableRows(modelsByRunningLogTable, missingRunningLogTables);
    }

    /**
     * Each table gets five columns in this order: id as LONG, abp0001 with the model's data type,
     * then <code>_dt (DATETIME), <code>_d1 (STRING, "32") and <code>_d2 (STRING, "255"). Only id
     * has true as its fifth argument, and no index is created. With code m1 the columns are id,
     * abp0001, m1_dt, m1_d1 and m1_d2.
     */
    private List<OperationRequest> buildFileTableRows(Map<String, DDMiModel> ddMimodelMap, Collection<String> missingTables) {
        List<OperationRequest> ops = new ArrayList<>();
        for (String tableName : missingTables) {
            DDMiModel ddMiModel = ddMimodelMap.get(tableName);
            DataType dataType = DataType.fromValue(ddMiModel.getDataType());
            String code = ddMiModel.getCode();
            ModelColumnPO idColumn = new ModelColumnPO(tableName, "id", DataType.LONG, null, true, null, false);
            ModelColumnPO recordCodeColumn = new ModelColumnPO(tableName, "abp0001", dataType, null, false, null, false);
            ModelColumnPO removeTimeColumn = new ModelColumnPO(tableName, code + "_dt", DataType.DATETIME, "0", false, null, true);
            ModelColumnPO userCodeColumn = new ModelColumnPO(tableName, code + "_d1", DataType.STRING, "32", false, null, true);
            ModelColumnPO descriptionColumn = new ModelColumnPO(tableName, code + "_d2", DataType.STRING, "255", false, null, true);
            List<ModelColumnPO> columns = new ArrayList<>();
            columns.add(idColumn);
            columns.add(recordCodeColumn);
            columns.add(removeTimeColumn);
            columns.add(userCodeColumn);
            columns.add(descriptionColumn);
            String s = this.createTable(tableName, columns);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }
        }

        return ops;
    }

    /**
     * History header tables (_h1) are built by buildDeleteTables and history detail tables (_h2) by
     * buildHistoryTableRows. Both have the same eight columns and differ only in the index.
     */
    private List<OperationRequest> buildHistoryTables(DBHelper jdbcExecutor, MetadataRepository repository) {
        // Header tables are compared and built first and detail tables second, both against the
        // single table list read here. The two groups' statements are joined in that order into
        // one list.
        Map<String, DDMiModel> modelsByHistoryHeaderTable = repository.getHistoryHeaderTables();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        Set<String> historyHeaderTables = modelsByHistoryHeaderTable.keySet();

        List<String> tableNameList = ddlHelper.getTableNameList();
        Collection<String> missingHistoryHeaderTables = CollectionUtils.subtract(historyHeaderTables, tableNameList);
        List<OperationRequest> ops = this.buildDeleteTables(modelsByHistoryHeaderTable, missingHistoryHeaderTables);

        Map<String, DDMiModel> modelsByHistoryDetailTable = repository.getHistoryDetailTables();
        Set<String> historyDetailTables = modelsByHistoryDetailTable.keySet();

        Collection<String> missingHistoryDetailTables = CollectionUtils.subtract(historyDetailTables, tableNameList);
        List<OperationRequest> opr = this.buildHistoryTableRows(modelsByHistoryDetailTable, missingHistoryDetailTables);
        ops.addAll(opr);

        return ops;
    }

    /**
     * Builds the history detail tables. The eight columns start with <code>_hp as LONG, the only
     * one with true as its fifth argument. Next come abp0001 with the model's data type and then
     * <code>_h1 to <code>_h6. _h4 and _h5 are INT with "2" and "0" as their sixth argument, and
     * _h6 is BLOB.
     */
    private List<OperationRequest> buildHistoryTableRows(Map<String, DDMiModel> ddMimodelMap, Collection<String> missingTables) {
        List<OperationRequest> ops = new ArrayList<>();

        for (String tableName : missingTables) {

            DDMiModel ddMiModel = ddMimodelMap.get(tableName);
            DataType dataType = DataType.fromValue(ddMiModel.getDataType());
            String code = ddMiModel.getCode();
            List<ModelColumnPO> columns = new ArrayList<>();

            ModelColumnPO versionCodeColumn = new ModelColumnPO(tableName, code + "_hp", DataType.LONG, null, true, null, false);
            ModelColumnPO recordCodeColumn = new ModelColumnPO(tableName, "abp0001", dataType, null, false, null, true);
            ModelColumnPO versionTimeColumn = new ModelColumnPO(tableName, code + "_h1", DataType.DATETIME, "0", false, null, true);
            ModelColumnPO userIdColumn = new ModelColumnPO(tableName, code + "_h2", DataType.STRING, "32", false, null, true);
            ModelColumnPO descriptionColumn = new ModelColumnPO(tableName, code + "_h3", DataType.STRING, "320", false, null, true);
            ModelColumnPO typeColumn = new ModelColumnPO(tableName, code + "_h4", DataType.INT, "20", false, "2", true);
            ModelColumnPO sourceColumn = new ModelColumnPO(tableName, code + "_h5", DataType.INT, "20", false, "0", true);
            ModelColumnPO contentColumn = new ModelColumnPO(tableName, code + "_h6", DataType.BLOB, null, false, null, false);
            columns.add(versionCodeColumn);
            columns.add(recordCodeColumn);
            columns.add(versionTimeColumn);
            columns.add(userIdColumn);
            columns.add(descriptionColumn);
            columns.add(typeColumn);
            columns.add(sourceColumn);
            columns.add(contentColumn);
            String s = this.createTable(tableName, columns);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }

            // The index covers abp0001 and <code>_h2 in that order and is made with createIndex,
            // not createUniqueIndex. With code m1 it is named idx_abp0001_m1_h2. Its statement
            // follows the table's create statement in the list, so the batch holds each table
            // before its index.
            List<String> columnName = new ArrayList<>();
            columnName.add("abp0001");
            columnName.add(code + "_h2");
            String uniqueIndex = this.createIndex(tableName, "idx_abp0001_" + code + "_h2", columnName);
            if (uniqueIndex != null) {
                ops.add(new OperationRequest(uniqueIndex));
            }


        }
        return ops;
    }

    /**
     * Builds the history header tables with the same eight columns, in the same order, as
     * buildHistoryTableRows.
     */
    private List<OperationRequest> buildDeleteTables(Map<String, DDMiModel> ddMimodelMap, Collection<String> missingTables) {
        List<OperationRequest> ops = new ArrayList<>();

        for (String tableName : missingTables) {

            DDMiModel ddMiModel = ddMimodelMap.get(tableName);

            DataType dataType = DataType.fromValue(ddMiModel.getDataType());
            String code = ddMiModel.getCode();
            List<ModelColumnPO> columns = new ArrayList<>();

            ModelColumnPO versionCodeColumn = new ModelColumnPO(tableName, code + "_hp", DataType.LONG, null, true, null, false);
            ModelColumnPO recordCodeColumn = new ModelColumnPO(tableName, "abp0001", dataType, null, false, null, true);
            ModelColumnPO versionTimeColumn = new ModelColumnPO(tableName, code + "_h1", DataType.DATETIME, "0", false, null, true);
            ModelColumnPO userIdColumn = new ModelColumnPO(tableName, code + "_h2", DataType.STRING, "32", false, null, true);
            ModelColumnPO descriptionColumn = new ModelColumnPO(tableName, code + "_h3", DataType.STRING, "320", false, null, true);
            ModelColumnPO typeColumn = new ModelColumnPO(tableName, code + "_h4", DataType.INT, "20", false, "2", true);
            ModelColumnPO sourceColumn = new ModelColumnPO(tableName, code + "_h5", DataType.INT, "20", false, "0", true);
            ModelColumnPO contentColumn = new ModelColumnPO(tableName, code + "_h6", DataType.BLOB, null, false, null, false);
            columns.add(versionCodeColumn);
            columns.add(recordCodeColumn);
            columns.add(versionTimeColumn);
            columns.add(userIdColumn);
            columns.add(descriptionColumn);
            columns.add(typeColumn);
            columns.add(sourceColumn);
            columns.add(contentColumn);
            String s = this.createTable(tableName, columns);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }

            // The header index has one column, <code>_h1, and keeps the idx_abp0001_ prefix
            // although abp0001 is not in it. With code m1 the index is idx_abp0001_m1_h1 on m1_h1.
            List<String> columnName = new ArrayList<>();
            columnName.add(code + "_h1");
            String uniqueIndex = this.createIndex(tableName, "idx_abp0001_" + code + "_h1", columnName);
            if (uniqueIndex != null) {
                ops.add(new OperationRequest(uniqueIndex));
            }


        }
        return ops;
    }

    /**
     * Returns statement text for an index over columnName in list order. Callers in this class add
     * nothing when it returns null.
     */
    protected abstract String createIndex(String tableName, String indexName, List<String> columnName);


    /**
     * A null file-content table map returns at once, so the file link and versioned file link tables are skipped as
     * well. The other maps are not null-checked.
     */
    private List<OperationRequest> buildRelationDataTables(DBHelper jdbcExecutor, MetadataRepository repository) {

        // File content, file link and versioned file link tables are compared with one table list
        // read here. Their statements go out as one list in that order: content tables, then link
        // tables, then versioned link tables.
        Map<String, DDMiModel> modelsByFileContentTable = repository.getFileContentTables();
        if (null == modelsByFileContentTable) {
            return new ArrayList<>();

        }
        Set<String> fileContentTables = modelsByFileContentTable.keySet();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<String> tableNameList = ddlHelper.getTableNameList();
        Collection<String> missingFileContentTables = CollectionUtils.subtract(fileContentTables, tableNameList);
        // File content tables are built by buildUniqueTables and carry no abp0001 column, only
        // columns named after the model code.
        List<OperationRequest> ops = buildUniqueTables(modelsByFileContentTable, missingFileContentTables);

        Map<String, DDMiModel> modelsByFileLinkTable = repository.getFileLinkTables();
        Set<String> fileLinkTables = modelsByFileLinkTable.keySet();
        Collection<String> missingFileLinkTables = CollectionUtils.subtract(fileLinkTables, tableNameList);
        List<OperationRequest> nops = buildCacheIndexTables(modelsByFileLinkTable, missingFileLinkTables);
        ops.addAll(nops);

        Map<String, DDMiModel> modelsByVersionedFileLinkTable = repository.getVersionedFileLinkTables();
        Set<String> versionedFileLinkTables = modelsByVersionedFileLinkTable.keySet();
        Collection<String> missingVersionedFileLinkTables = CollectionUtils.subtract(versionedFileLinkTables, tableNameList);
        List<OperationRequest> cops = buildCacheTables(modelsByVersionedFileLinkTable, missingVersionedFileLinkTables);
        ops.addAll(cops);

        return ops;
    }

    /**
     * Versioned file link tables (_f3). Despite its name, the index idx_<code>_fp is built on <code>_hp,
     * using createIndex.
     */
    private List<OperationRequest> buildCacheTables(Map<String, DDMiModel> ddMimodelMap, Collection<String> missingTables) {
        List<OperationRequest> ops = new ArrayList<>();
        String longType = this.convertModelColumnType(DataType.LONG.getValue(), "20");
        String stringType = this.convertModelColumnType(DataType.STRING.getValue(), "32");
        String datetimeType = this.convertModelColumnType(DataType.DATETIME.getValue(), "0");

        for (String tableName : missingTables) {
            DDMiModel ddMiModel = ddMimodelMap.get(tableName);
            DataType dataType = DataType.fromValue(ddMiModel.getDataType());
            String code = ddMiModel.getCode();
            List<ModelColumnPO> columns = new ArrayList<>();
            // id comes first and is the only column with true as its fifth argument. id, <code>_hp
            // and abp0002 are LONG with "20", and abp0001 takes the model's data type. With code
            // m1 the columns are id, m1_hp, abp0001, abp0002, m1_fp, m1_f4 and m1_f5, in that
            // order.
            ModelColumnPO c1 = new ModelColumnPO(tableName, "id", DataType.LONG, "20", true, null, false);
            ModelColumnPO c2 = new ModelColumnPO(tableName, code + "_hp", DataType.LONG, "20", false, null, true);
            ModelColumnPO c3 = new ModelColumnPO(tableName, "abp0001", dataType, null, false, null, true);
            ModelColumnPO c4 = new ModelColumnPO(tableName, "abp0002", DataType.LONG, "20", false, null, true);
            ModelColumnPO c5 = new ModelColumnPO(tableName, code + "_fp", DataType.STRING, "32", false, null, true);
            ModelColumnPO c6 = new ModelColumnPO(tableName, code + "_f4", DataType.STRING, "32", false, null, true);
            ModelColumnPO c7 = new ModelColumnPO(tableName, code + "_f5", DataType.DATETIME, "0", false, null, true);

            columns.add(c1);
            columns.add(c2);
            columns.add(c3);
            columns.add(c4);
            columns.add(c5);
            columns.add(c6);
            columns.add(c7);
            String s = this.createTable(tableName, columns);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }

            List<String> columnName = new ArrayList<>();
            columnName.add(code + "_hp");
            String uniqueIndex = this.createIndex(tableName, "idx_" + code + "_fp", columnName);
            if (uniqueIndex != null) {
                ops.add(new OperationRequest(uniqueIndex));
            }
        }

        return ops;
    }

    /**
     * File link tables (_f2). They have the same shape as the versioned file link tables but without
     * the _hp column, and a non-unique index INDEX_<code>_fp is built on _fp.
     */
    private List<OperationRequest> buildCacheIndexTables(Map<String, DDMiModel> ddMimodelMap, Collection<String> missingTables) {
        String longType = this.convertModelColumnType(DataType.LONG.getValue(), "20");
        String stringType = this.convertModelColumnType(DataType.STRING.getValue(), "32");
        String datetimeType = this.convertModelColumnType(DataType.DATETIME.getValue(), "0");

        List<OperationRequest> ops = new ArrayList<>();

        for (String tableName : missingTables) {
            DDMiModel ddMiModel = ddMimodelMap.get(tableName);
            DataType dataType = DataType.fromValue(ddMiModel.getDataType());
            String code = ddMiModel.getCode();
            List<ModelColumnPO> columns = new ArrayList<>();
            ModelColumnPO c1 = new ModelColumnPO(tableName, "id", DataType.LONG, "20", true, null, false);
            ModelColumnPO c2 = new ModelColumnPO(tableName, "abp0001", dataType, null, false, null, true);
            ModelColumnPO c3 = new ModelColumnPO(tableName, "abp0002", DataType.LONG, "20", false, null, true);
            ModelColumnPO c4 = new ModelColumnPO(tableName, code + "_fp", DataType.STRING, "32", false, null, true);
            ModelColumnPO c5 = new ModelColumnPO(tableName, code + "_f4", DataType.STRING, "32", false, null, true);
            ModelColumnPO c6 = new ModelColumnPO(tableName, code + "_f5", DataType.DATETIME, "0", false, null, true);

            columns.add(c1);
            columns.add(c2);
            columns.add(c3);
            columns.add(c4);
            columns.add(c5);
            columns.add(c6);
            String s = this.createTable(tableName, columns);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }

            List<String> columnName = new ArrayList<>();
            columnName.add(code + "_fp");
            // With code m1 the index is INDEX_m1_fp over m1_fp. It is listed right after the
            // table's create statement.
            String uniqueIndex = this.createIndex(tableName, "INDEX_" + code + "_fp", columnName);
            if (uniqueIndex != null) {
                ops.add(new OperationRequest(uniqueIndex));
            }
        }

        return ops;
    }

    /**
     * Builds the file content tables. <code>_fp (STRING, "32") comes first and is the only column
     * with true as its fifth argument. It is followed by <code>_f2 (DATETIME), <code>_f3 (BLOB)
     * and <code>_f4 (STRING, "255"). Unlike the link tables there is no id or abp0001 column.
     */
    private List<OperationRequest> buildUniqueTables(Map<String, DDMiModel> ddMimodelMap, Collection<String> missingTables) {
        List<OperationRequest> ops = new ArrayList<>();

        for (String tableName : missingTables) {
            StringBuilder f2n = new StringBuilder();
            DDMiModel ddMiModel = ddMimodelMap.get(tableName);
            String code = ddMiModel.getCode();
            ModelColumnPO c1 = new ModelColumnPO(tableName, code + "_fp", DataType.STRING, "32", true, null, false);
            ModelColumnPO c2 = new ModelColumnPO(tableName, code + "_f2", DataType.DATETIME, "0", false, null, true);
            ModelColumnPO c3 = new ModelColumnPO(tableName, code + "_f3", DataType.BLOB, null, false, null, true);
            ModelColumnPO c4 = new ModelColumnPO(tableName, code + "_f4", DataType.STRING, "255", false, null, true);

            List<ModelColumnPO> columns = new ArrayList<>();
            columns.add(c1);
            columns.add(c2);
            columns.add(c3);
            columns.add(c4);
            String s = this.createTable(tableName, columns);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }

            List<String> columnName = new ArrayList<>();
            columnName.add(code + "_fp");
            // This index goes through createUniqueIndex, not createIndex. With code m1 it is
            // UNIQUE_INDEX_m1_fp over m1_fp.
            String uniqueIndex = this.createUniqueIndex(tableName, "UNIQUE_INDEX_" + code + "_fp", columnName);
            if (uniqueIndex != null) {
                ops.add(new OperationRequest(uniqueIndex));
            }
        }

        return ops;
    }

    /**
     * Returns statement text for a unique index over columnName in list order. buildIndexChanges
     * passes its derived name, ending in uniquekie, as indexName. A null result adds nothing.
     */
    protected abstract String createUniqueIndex(String tableName, String indexName, List<String> columnName);

    /**
     * Returns statement text that drops indexName from tableName. Only buildIndexChanges calls it,
     * and a null result adds nothing.
     */
    protected abstract String dropIndex(String tableName, String indexName);

    private List<OperationRequest> buildRelationKeyTypes(DBHelper jdbcExecutor, MetadataRepository repository) {
        Map<String, DDModelRelationGroup> relationPrimaryColumnMap = repository.getRelationPrimaryColumnMap();
        Map<BigInteger, DDModelRelation> relationMapById = repository.getRelationMapById();

        // 关系表主键列按左模型类型比较
        Map<String, DDModelRelationGroup> primaryColumnTypeMap = new HashMap<>();
        for (Map.Entry<String, DDModelRelationGroup> entry : relationPrimaryColumnMap.entrySet()) {
            String key = entry.getKey();
            DDModelRelationGroup value = entry.getValue();
            // A group whose relation id is not in getRelationMapById is left out of the
            // comparison, so none of its columns is altered.
            DDModelRelation ddModelRelation = relationMapById.get(value.getIdGroup());
            if (null != ddModelRelation) {
                String columnType = this.convertModelColumnType(this.resolveColumnType(repository, ddModelRelation.getLeftModelCode()).getValue(), null);
                // The repository key is compared elsewhere with <table>@R@<column> strings; with
                // the type appended it lines up with the database strings below. For example, key
                // r1@R@p1 and a LONG left model give r1@R@p1@R@X, where X is the text
                // convertModelColumnType returns for LONG.
                primaryColumnTypeMap.put(key + "@R@" + columnType, value);
            }
        }

        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<TableColumnDBVO> tableColumnVOList = ddlHelper.getTableColumnVOList();
        List<String> dbColumns = new ArrayList<>();
        for (TableColumnDBVO vo : tableColumnVOList) {
            String tableName = vo.getTableName();
            String columnName = vo.getColumnName();
            String columnType = this.perfectSqlColunmType(vo.getColumnType());
            // Database types go through perfectSqlColunmType so they can equal the text
            // convertModelColumnType produces for the metadata.
            dbColumns.add(tableName + "@R@" + columnName + "@R@" + columnType);
        }

        // Each expected key with no equal database string becomes an alter of that primary column.
        // A column absent from the database also lands here, although the previous step has
        // already tried to add it.
        List<OperationRequest> ops = this.alterRelationPrimaryColumns(repository, primaryColumnTypeMap, CollectionUtils.subtract(primaryColumnTypeMap.keySet(), dbColumns));

        // 关系表关联列按右模型类型比较
        Map<String, DDModelRelationGroup> relationColumnMap = repository.getRelationColumnMap();
        Map<String, DDModelRelationGroup> columnTypeMap = new HashMap<>();
        for (Map.Entry<String, DDModelRelationGroup> entry : relationColumnMap.entrySet()) {
            String key = entry.getKey();
            DDModelRelationGroup value = entry.getValue();
            DDModelRelation ddModelRelation = relationMapById.get(value.getIdGroup());
            if (null != ddModelRelation) {
                String columnType = this.convertModelColumnType(this.resolveColumnType(repository, ddModelRelation.getRightModelCode()).getValue(), null);
                columnTypeMap.put(key + "@R@" + columnType, value);
            }
        }

        // The relation column pass reuses the same database list. Its alters are appended after
        // those of the primary columns.
        ops.addAll(this.alterRelationColumns(repository, columnTypeMap, CollectionUtils.subtract(columnTypeMap.keySet(), dbColumns)));
        return ops;
    }

    /**
     * For each differing relation column, looks the group up by the compared key and recomputes
     * the right model's type the same way the key was built. The altered type is therefore the one
     * that failed to match.
     */
    private List<OperationRequest> alterRelationColumns(MetadataRepository repository, Map<String, DDModelRelationGroup> relationGroupMap,
            Collection<String> diffs) {
        List<OperationRequest> ops = new ArrayList<>();
        for (String diff : diffs) {
            DDModelRelationGroup modelRelationGroup = relationGroupMap.get(diff);
            String tableNameGroup = modelRelationGroup.getTableNameGroup();
            String colNameGroup = modelRelationGroup.getColNameGroup();
            Map<BigInteger, DDModelRelation> relationMapById = repository.getRelationMapById();
            DDModelRelation ddModelRelation = relationMapById.get(modelRelationGroup.getIdGroup());
            if (null != ddModelRelation) {
                String columnType = this.convertModelColumnType(this.resolveColumnType(repository, ddModelRelation.getRightModelCode()).getValue(), null);
                String s = this.alterColumn(tableNameGroup, colNameGroup, columnType);
                if (s != null) {
                    ops.add(new OperationRequest(s));
                }
            }
        }
        return ops;
    }

    /**
     * Does for the primary column of each relation table what alterRelationColumns does for
     * relation columns, using the left model's type.
     */
    private List<OperationRequest> alterRelationPrimaryColumns(MetadataRepository repository, Map<String, DDModelRelationGroup> relationGroupMap,
            Collection<String> diffs) {
        List<OperationRequest> ops = new ArrayList<>();
        for (String diff : diffs) {
            DDModelRelationGroup modelRelationGroup = relationGroupMap.get(diff);
            String tableNameGroup = modelRelationGroup.getTableNameGroup();
            String primaryColNameGroup = modelRelationGroup.getPrimaryColNameGroup();
            Map<BigInteger, DDModelRelation> relationMapById = repository.getRelationMapById();
            DDModelRelation ddModelRelation = relationMapById.get(modelRelationGroup.getIdGroup());
            if (null != ddModelRelation) {
                String columnType = this.convertModelColumnType(this.resolveColumnType(repository, ddModelRelation.getLeftModelCode()).getValue(), null);
                String s = this.alterColumn(tableNameGroup, primaryColNameGroup, columnType);
                if (s != null) {
                    ops.add(new OperationRequest(s));
                }
            }
        }
        return ops;
    }

    private List<OperationRequest> buildRelationPrimaryKeys(DBHelper jdbcExecutor, MetadataRepository repository) {
        Map<String, DDModelRelationGroup> relationPrimaryColumnMap = repository.getRelationPrimaryColumnMap();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<TableColumnDBVO> pKColumnList = ddlHelper.getTablePKColumnVOList();

        Map<String, TableColumnDBVO> pKColumnsMap = new HashMap<>();
        for (TableColumnDBVO vo : pKColumnList) {
            String tableName = vo.getTableName();
            String columnName = vo.getColumnName();
            pKColumnsMap.put(tableName + "@R@" + columnName, vo);
        }

        Set<String> dbcompare = pKColumnsMap.keySet();
        return this.createRelationPrimaryKeys(repository, relationPrimaryColumnMap, CollectionUtils.subtract(relationPrimaryColumnMap.keySet(), dbcompare), pKColumnsMap);
    }

    /**
     * Chooses the key columns from the relation's cardinality and the group's storage mode. ONE
     * uses the primary column alone. MANY with mode 1 uses the primary column, abc0914 and the
     * relation column; MANY with mode 2 uses the primary and relation columns. Any other
     * cardinality or mode yields no statement. These are the columns buildRelationTables creates
     * with true as their fifth argument.
     */
    private List<OperationRequest> createRelationPrimaryKeys(MetadataRepository repository, Map<String, DDModelRelationGroup> relationGroupMap,
            Collection<String> diffs, Map<String, TableColumnDBVO> pKColumnsMap) {
        Map<BigInteger, DDModelRelation> relationMapById = repository.getRelationMapById();
        List<OperationRequest> ops = new ArrayList<>();
        for (String diff : diffs) {
            DDModelRelationGroup modelRelationGroup = relationGroupMap.get(diff);
            String tableNameGroup = modelRelationGroup.getTableNameGroup();
            String primaryColNameGroup = modelRelationGroup.getPrimaryColNameGroup();
            String colNameGroup = modelRelationGroup.getColNameGroup();
            Integer storageModeGroup = modelRelationGroup.getStorageModeGroup();
            DDModelRelation ddModelRelation = relationMapById.get(modelRelationGroup.getIdGroup());
            if (null != ddModelRelation) {
                // tag becomes true when the database lists any primary key column for this table,
                // whichever column it is. createPrimaryKey receives it along with the columns.
                boolean tag = false;
                for (TableColumnDBVO tableColumnDBVO : pKColumnsMap.values()) {
                    if (tableNameGroup.equals(tableColumnDBVO.getTableName())) {
                        tag = true;
                    }
                }
                String s = null;
                int relationType = ddModelRelation.getRelationType();
                if (Cardinality.ONE.getValue() == relationType) {
                    List<String> columns = new ArrayList<>();
                    columns.add(primaryColNameGroup);
                    s = this.createPrimaryKey(tableNameGroup, columns, tag);
                } else if (Cardinality.MANY.getValue() == relationType) {
                    // Mode values other than 1 and 2 leave s null, so no key is requested for
                    // them.
                    if (storageModeGroup == 1) {
                        List<String> columns = new ArrayList<>();
                        columns.add(primaryColNameGroup);
                        columns.add("abc0914");
                        columns.add(colNameGroup);
                        s = this.createPrimaryKey(tableNameGroup, columns, tag);
                    } else if (storageModeGroup == 2) {
                        List<String> columns = new ArrayList<>();
                        columns.add(primaryColNameGroup);
                        columns.add(colNameGroup);
                        s = this.createPrimaryKey(tableNameGroup, columns, tag);
                    }
                }
                if (s != null) {
                    ops.add(new OperationRequest(s));
                }
            }
        }
        return ops;
    }

    private List<OperationRequest> buildRelationColumnTypeChanges(DBHelper jdbcExecutor, MetadataRepository repository) {
        Map<String, DDModelRelationGroup> relationPrimaryColumnMap = repository.getRelationPrimaryColumnMap();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<TableColumnDBVO> tableColumnVOList = ddlHelper.getTableColumnVOList();
        List<String> dbColumns = new ArrayList<>();
        for (TableColumnDBVO vo : tableColumnVOList) {
            String tableName = vo.getTableName();
            String columnName = vo.getColumnName();
            dbColumns.add(tableName + "@R@" + columnName);
        }

        // 元数据中存在，但数据库中不存在
        List<OperationRequest> ops = this.addRelationPrimaryColumns(repository, relationPrimaryColumnMap, CollectionUtils.subtract(relationPrimaryColumnMap.keySet(), dbColumns));
        Map<String, DDModelRelationGroup> relationColumnMap = repository.getRelationColumnMap();
        Collection<String> columnDiffs = CollectionUtils.subtract(relationColumnMap.keySet(), dbColumns);
        ops.addAll(this.addRelationColumns(repository, relationColumnMap, columnDiffs));
        return ops;
    }

    /**
     * Adds each missing relation column with the right model's type from resolveColumnType,
     * passing a null length. ONE and MANY take the same path; other cardinalities add nothing.
     */
    private List<OperationRequest> addRelationColumns(MetadataRepository repository, Map<String, DDModelRelationGroup> relationGroupMap,
            Collection<String> diffs) {
        Map<BigInteger, DDModelRelation> relationMapById = repository.getRelationMapById();
        List<OperationRequest> ops = new ArrayList<>();
        for (String diff : diffs) {
            DDModelRelationGroup modelRelationGroup = relationGroupMap.get(diff);
            String tableNameGroup = modelRelationGroup.getTableNameGroup();
            String colNameGroup = modelRelationGroup.getColNameGroup();
            DDModelRelation ddModelRelation = relationMapById.get(modelRelationGroup.getIdGroup());
            if (null != ddModelRelation) {
                DataType rightDataType = this.resolveColumnType(repository, ddModelRelation.getRightModelCode());
                int relationType = ddModelRelation.getRelationType();
                String s = null;
                if (Cardinality.ONE.getValue() == relationType) {
                    s = this.addColumn(tableNameGroup, colNameGroup, rightDataType.getValue(), null);
                } else if (Cardinality.MANY.getValue() == relationType) {
                    s = this.addColumn(tableNameGroup, colNameGroup, rightDataType.getValue(), null);
                }
                if (s != null) {
                    ops.add(new OperationRequest(s));
                }
            }
        }
        return ops;
    }

    /**
     * 关系列类型：模型不存在或非长整型时按字符处理
     */
    private DataType resolveColumnType(MetadataRepository repository, String modelCode) {
        DDMiModel ddMiModel = repository.getMiModel(modelCode);
        this.convertModelColumnType(DataType.LONG.getValue(), "20");
        this.convertModelColumnType(DataType.STRING.getValue(), "32");
        if (null == ddMiModel) {
            return DataType.STRING;
        }
        // Only an exact LONG match keeps the numeric type; a model of INT or DATETIME, for
        // instance, gets STRING. Relation columns are therefore always LONG or STRING.
        int dataType = ddMiModel.getDataType();
        if (DataType.LONG.getValue() == dataType) {
            return DataType.LONG;
        }
        return DataType.STRING;
    }

    /**
     * Adds the missing primary column of each relation table, typed from the left model through
     * resolveColumnType with a null length. A relation whose id is not in the repository, or whose
     * cardinality is neither ONE nor MANY, adds nothing.
     */
    private List<OperationRequest> addRelationPrimaryColumns(MetadataRepository repository, Map<String, DDModelRelationGroup> relationGroupMap,
            Collection<String> diffs) {
        Map<BigInteger, DDModelRelation> relationMapById = repository.getRelationMapById();
        List<OperationRequest> ops = new ArrayList<>();
        for (String diff : diffs) {
            DDModelRelationGroup modelRelationGroup = relationGroupMap.get(diff);
            String tableNameGroup = modelRelationGroup.getTableNameGroup();
            String primaryColNameGroup = modelRelationGroup.getPrimaryColNameGroup();
            DDModelRelation ddModelRelation = relationMapById.get(modelRelationGroup.getIdGroup());
            if (null != ddModelRelation) {
                DataType leftDataType = this.resolveColumnType(repository, ddModelRelation.getLeftModelCode());
                int relationType = ddModelRelation.getRelationType();
                String s = null;
                if (Cardinality.ONE.getValue() == relationType) {
                    s = this.addColumn(tableNameGroup, primaryColNameGroup, leftDataType.getValue(), null);
                } else if (Cardinality.MANY.getValue() == relationType) {
                    s = this.addColumn(tableNameGroup, primaryColNameGroup, leftDataType.getValue(), null);
                }
                if (s != null) {
                    ops.add(new OperationRequest(s));
                }
            }
        }
        return ops;
    }

    /**
     * Creates the relation tables listed by getRelationGroupMapByName that the database lacks. The
     * left model types the primary column, the right model types the relation column, and abc0914
     * is always LONG. With ONE the table has the primary column, plus abc0914 in mode 1. With
     * MANY, mode 1 gives the primary, relation and abc0914 columns, and mode 2 gives the primary
     * and relation columns.
     */
    private List<OperationRequest> buildRelationTables(DBHelper jdbcExecutor, MetadataRepository repository) {
        Map<BigInteger, DDModelRelation> relationMapById = repository.getRelationMapById();
        Map<String, DDModelRelationGroup> relationGroupMapByName = repository.getRelationGroupMapByName();

        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<String> miRdbTableNames = ddlHelper.getTableNameList();

        // 元数据中存在，但数据库中不存在
        Collection<String> relationGroupDiffs = CollectionUtils.subtract(relationGroupMapByName.keySet(), miRdbTableNames);

        List<OperationRequest> ops = new ArrayList<>();

        for (String diff : relationGroupDiffs) {
            List<ModelColumnPO> columns = new ArrayList<>();
            DDModelRelationGroup modelRelationGroup = relationGroupMapByName.get(diff);
            // storageModeGroup is compared as an int in both branches below, so every group that
            // reaches them needs a non-null mode.
            Integer storageModeGroup = modelRelationGroup.getStorageModeGroup();
            String primaryColNameGroup = modelRelationGroup.getPrimaryColNameGroup();
            String colNameGroup = modelRelationGroup.getColNameGroup();

            // Groups whose relation id is unknown to the repository produce no statement.
            DDModelRelation ddModelRelation = relationMapById.get(modelRelationGroup.getIdGroup());
            if (null != ddModelRelation) {
                String cacheLongType = this.convertModelColumnType(DataType.LONG.getValue(), "20");
                String leftModelCode = ddModelRelation.getLeftModelCode();
                String rightModelCode = ddModelRelation.getRightModelCode();

                DataType leftDataType = this.resolveColumnType(repository, leftModelCode);
                DataType rightDataType = this.resolveColumnType(repository, rightModelCode);


                int relationType = ddModelRelation.getRelationType();
                String createTable = "";

                // 一对一
                if (Cardinality.ONE.getValue() == relationType) {
                    columns.add(new ModelColumnPO(diff, primaryColNameGroup, leftDataType, null, true, null, true));
                    // 调整主键类型为长整型
                    if (1 == storageModeGroup) {
                        // In mode 1 a one-to-one table also gets abc0914 as a LONG column with
                        // false as its fifth argument. It stays outside the key
                        // createRelationPrimaryKeys builds for ONE.
                        columns.add(new ModelColumnPO(diff, "abc0914", DataType.LONG, null, false, null, true));
                    }
                    else if (2 == storageModeGroup) {
                        // 存储模式 2 不附加列
                    }

                    createTable = this.createTable(diff, columns);
                } else if (Cardinality.MANY.getValue() == relationType) {
                    // 调整主键类型为长整型
                    if (1 == storageModeGroup) {
                        columns.add(new ModelColumnPO(diff, primaryColNameGroup, leftDataType, null, true, null, true));
                        columns.add(new ModelColumnPO(diff, colNameGroup, rightDataType, null, true, null, true));
                        columns.add(new ModelColumnPO(diff, "abc0914", DataType.LONG, null, true, null, true));
                        createTable = this.createTable(diff, columns);
                    }
                    // 调整表结构主键为字符
                    if (2 == storageModeGroup) {
                        columns.add(new ModelColumnPO(diff, primaryColNameGroup, leftDataType, null, true, null, true));
                        columns.add(new ModelColumnPO(diff, colNameGroup, rightDataType, null, true, null, true));
                        createTable = this.createTable(diff, columns);
                    }
                }

                if (null != createTable) {
                    ops.add(new OperationRequest(createTable));
                }
            }
        }
        return ops;
    }

    private List<OperationRequest> buildIndexChanges(MetadataRepository repository) {
        List<OperationRequest> ops = new ArrayList<>();

        // 数据库中的索引
        List<String> dbIndexs = new ArrayList<>();
        // A null or empty list leaves dbIndexs empty, so every metadata index counts as new.
        List<TableColumnDBVO> tableUniqueIndexVOList = this.getTableUniqueIndexVOList();
        if (!(null == tableUniqueIndexVOList || tableUniqueIndexVOList.isEmpty())) {

            for (TableColumnDBVO columnDBVO : tableUniqueIndexVOList) {
                String tableName = columnDBVO.getTableName();
                String columnName = columnDBVO.getIndexName();
                String indexId = tableName + "@R@" + columnName;
                dbIndexs.add(indexId);
            }
        }


        List<DDMiRdbIndex> miRdbIndexUniqueList = repository.getMiRdbIndexUniqueList();
        List<String> rdbIndex = new ArrayList<>();
        Map<String, List<String>> rdbIndexMap = new HashMap<>();

        for (DDMiRdbIndex ddMiRdbIndex : miRdbIndexUniqueList) {
            //索引ID
            Long rdbIndexId = ddMiRdbIndex.getId();

            //表名
            String belongModel = ddMiRdbIndex.getBelongModel();

            // 索引的所有列
            List<String> tempIndexList = new ArrayList<>();
            // 获得表名同唯一索引的所有列
            List<DDMiRdbIndexItem> miRdbIndexUniqueItem = repository.getMiRdbIndexUniqueItem(rdbIndexId);
            String uniqueIndex = "";
            if (!(null == miRdbIndexUniqueItem || miRdbIndexUniqueItem.isEmpty())) {
                Set<String> modelNameList = new HashSet<>();
                // After the loop this holds the table of the last resolved item. It is used only
                // when all resolved items share one table.
                String tableName = null;
                for (DDMiRdbIndexItem ddMiRdbIndexItem : miRdbIndexUniqueItem) {

                    String itemCode = ddMiRdbIndexItem.getItemCode();
                    // 根据itemCode 获得数据库列
                    DDMiRdbMetadata ddMiRdbMetadata = repository.getRdbMetadata(itemCode, MetaItemCode.CONMMON_VALUE);
                    // Items whose code has no column metadata are skipped and left out of both the
                    // index name and the column list.
                    if (null == ddMiRdbMetadata) {
                        continue;
                    }

                    // 获得元素所属表名
                    tableName = ddMiRdbMetadata.getBelongTable();
                    modelNameList.add(tableName);

                    // 元素对应的列
                    String columnName = ddMiRdbMetadata.getColName();

                    tempIndexList.add(columnName);

                    // The name grows by each resolved column plus a dash, then takes the uniquekie
                    // suffix. Items a and b in table t give t@R@a-b-uniquekie, with columns [a, b]
                    // in item order.
                    uniqueIndex += columnName + "-";
                }

                // 判断索引的所有列是否同一个表名，如果同一个表名，则创建，否则不创建
                if (modelNameList.size() == 1) {
                    // 索引需要添加到rdbIndex中，将需要创建的索引名称添加到rdbIndex中。
                    String uniqueIdxFlag = tableName + "@R@" + uniqueIndex + "uniquekie";
                    // An index whose items span several tables, or whose items all fail to
                    // resolve, stays out of rdbIndex. A database index with the same key is then
                    // dropped below.
                    rdbIndex.add(uniqueIdxFlag);
                    // 将索引名和列名放入 rdbIndexMap
                    rdbIndexMap.put(uniqueIdxFlag, tempIndexList);
                }
            }
        }

        // 数据库 中多余的索引将进行刪除操作
        Collection<String> indexKyes = CollectionUtils.subtract(dbIndexs, rdbIndex);
        logger.debug("数据库中的索引： " + dbIndexs.size() + "  模型中的索引: " + rdbIndex.size() + "  删除的索引：" + indexKyes.size());
        // Every database unique index whose <table>@R@<name> key the metadata did not produce is
        // dropped. An index must therefore carry the <columns>-uniquekie name form to be kept.
        for (String idxkey : indexKyes) {
            if (idxkey == null) {
                continue;
            }
            // keys[0] is the table and keys[1] the index name.
            if (idxkey.contains("@R@")) {
                String[] keys = idxkey.split("@R@");
                String indexName = this.dropIndex(keys[0], keys[1]);
                if (indexName != null) {
                    ops.add(new OperationRequest(indexName));
                }
            }

        }


        // 元数据中存在，但数据库中不存在
        Collection<String> indexDiffs = CollectionUtils.subtract(rdbIndex, dbIndexs);
        logger.debug("数据库中的索引： " + dbIndexs.size() + "  模型中的索引: " + rdbIndex.size() + "  添加的索引：" + indexDiffs.size());
        // New indexes are created under the derived name, with the columns stored for that key in
        // item order.
        for (String idxkey : indexDiffs) {
            if (idxkey == null) {
                continue;
            }
            if (idxkey.contains("@R@")) {
                List<String> columns = rdbIndexMap.get(idxkey);
                String[] keys = idxkey.split("@R@");

                String indexName = this.createUniqueIndex(keys[0], keys[1], columns);
                if (indexName != null) {
                    ops.add(new OperationRequest(indexName));
                }
            }
        }

        return ops;
    }

    private List<OperationRequest> buildPrimaryKeyChanges(DBHelper jdbcExecutor, MetadataRepository repository) {
        Map<String, DDMiRdbMetadata> rdbItemMetadataMap = repository.getRdbItemMetadataMap();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<TableColumnDBVO> pKColumnList = ddlHelper.getTablePKColumnVOList();

        Map<String, TableColumnDBVO> pKColumnsMap = new HashMap<>();
        for (TableColumnDBVO vo : pKColumnList) {
            String tableName = vo.getTableName();
            String columnName = vo.getColumnName();
            String id = tableName + "@R@" + columnName;
            pKColumnsMap.put(id, vo);
        }

        Set<String> dbcompare = pKColumnsMap.keySet();
        Set<String> rdbcompare = rdbItemMetadataMap.keySet();
        // 元数据中存在，但数据库中不存在
        Collection<String> rdbItemDiffs = CollectionUtils.subtract(rdbcompare, dbcompare);

        List<OperationRequest> ops = new ArrayList<>();
        for (String diff : rdbItemDiffs) {
            DDMiRdbMetadata ddMiRdbMetadata = rdbItemMetadataMap.get(diff);
            String tableName = ddMiRdbMetadata.getBelongTable();
            String colName = ddMiRdbMetadata.getColName();


            // tag is true when the database already lists some primary key column for the table.
            // It is read from the list taken before this batch runs, so keys set by earlier
            // statements in the same list do not count.
            boolean tag = false;
            for (TableColumnDBVO tableColumnDBVO : pKColumnList) {
                if (tableName.equals(tableColumnDBVO.getTableName())) {
                    tag = true;
                }
            }
            List<String> columns = new ArrayList<>();
            columns.add(colName);
            String s = this.createPrimaryKey(tableName, columns, tag);
            if (s != null) {
                ops.add(new OperationRequest(s));
            }
        }
        return ops;
    }

    /**
     * Returns statement text for a primary key over columns. tag tells whether the database
     * already lists a primary key column for the table, as both callers compute it. A null result
     * adds nothing.
     */
    protected abstract String createPrimaryKey(String tableName, Collection<String> columns, boolean tag);

    private List<OperationRequest> buildColumnChanges(DBHelper jdbcExecutor, MetadataRepository repository) {
        Map<String, DDMiRdbMetadata> rdbIndexMetadataMap = repository.getRdbIndexMetadataMap();
        Map<String, DDMiRdbMetadata> rdbItemMap = new HashMap<>();
        for (Map.Entry<String, DDMiRdbMetadata> entry : rdbIndexMetadataMap.entrySet()) {
            String key = entry.getKey();
            DDMiRdbMetadata value = entry.getValue();
            // Two kinds of metadata are skipped before the comparison. The first is a key
            // containing abp0001 anywhere whose type is LONG with a null, empty or "20" length;
            // the second is every DATETIME column. A LONG abp0001 with length "19", by contrast,
            // is still compared.
            int dataType = value.getDataType();
            String dataLength = value.getDataLength();
            // abp0001 为默认长度的长整型时不比较
            if (key.contains("abp0001") && DataType.LONG.getValue() == dataType && (dataLength == null || "".equals(dataLength) || "20".equals(dataLength))) {
                continue;
            }
            // 时间类型不比较
            if (DataType.DATETIME.getValue() == dataType) {
                continue;
            }
            // For example, key t1@R@c1 of STRING with length "32" becomes t1@R@c1@R@X, X being
            // convertModelColumnType's text. It is altered unless the database reports c1 in t1
            // with a type that perfectSqlColunmType turns into X.
            String columnType = this.convertModelColumnType(dataType, dataLength);
            String id = key + "@R@" + columnType;
            rdbItemMap.put(id, value);
        }

        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<TableColumnDBVO> tableColumnVOList = ddlHelper.getTableColumnVOList();

        Map<String, TableColumnDBVO> pKColumnsMap = new HashMap<>();
        for (TableColumnDBVO vo : tableColumnVOList) {
            String tableName = vo.getTableName();
            String columnName = vo.getColumnName();
            String columnType = vo.getColumnType();
            columnType = this.perfectSqlColunmType(columnType);
            String id = tableName + "@R@" + columnName + "@R@" + columnType;
            pKColumnsMap.put(id, vo);
        }

        Set<String> dbcompare = pKColumnsMap.keySet();
        Set<String> rdbcompare = rdbItemMap.keySet();
        // 元数据中存在，但数据库中不存在
        Collection<String> rdbItemDiffs = CollectionUtils.subtract(rdbcompare, dbcompare);

        List<OperationRequest> ops = new ArrayList<>();
        for (String diff : rdbItemDiffs) {
            DDMiRdbMetadata ddMiRdbMetadata = rdbItemMap.get(diff);
            int dataType = ddMiRdbMetadata.getDataType();
            String dataLength = ddMiRdbMetadata.getDataLength();
            this.convertModelColumnType(dataType, dataLength);
            // The type passed to alterColumn comes from convertModelColumnTypeConstraint, not from
            // the text used in the comparison.
            String operationStr = this.alterColumn(ddMiRdbMetadata.getBelongTable(), ddMiRdbMetadata.getColName(), this.convertModelColumnTypeConstraint(dataType, dataLength));
            if (operationStr != null) {
                ops.add(new OperationRequest(operationStr));
            }
        }
        return ops;
    }

    /**
     * Returns statement text that changes a column to columnType. Callers pass converted type
     * text, and a null result adds nothing.
     */
    protected abstract String alterColumn(String tableName, String columnName, String columnType);


    /**
     * 元数据映射 中的字段 比 数据库多，所以数据表需要添加 列
     */
    private List<OperationRequest> buildAddColumns(DBHelper jdbcExecutor, MetadataRepository repository) {
        // Adds every column the metadata lists by <table>@R@<column> that the database table
        // lacks, with the metadata's type and length. A null metadata map yields an empty list.
        Map<String, DDMiRdbMetadata> rdbIndexMetadataMap = repository.getRdbIndexMetadataMap();
        if (null == rdbIndexMetadataMap) {
            return new ArrayList<>();
        }
        Set<String> rdbItemKyes = rdbIndexMetadataMap.keySet();
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<TableColumnDBVO> tableColumnVOList = ddlHelper.getTableColumnVOList();
        List<String> dbItemMap = new ArrayList<>();
        for (TableColumnDBVO vo : tableColumnVOList) {
            String tableName = vo.getTableName();
            String columnName = vo.getColumnName();
            String id = tableName + "@R@" + columnName;
            dbItemMap.add(id);
        }

        // rdb中存在，但db中不存在
        Collection<String> rdbItemDiffs = CollectionUtils.subtract(rdbItemKyes, dbItemMap);
        List<OperationRequest> ops = new ArrayList<>();
        // Each missing column gets its own addColumn call. Type mismatches of existing columns are
        // left to buildColumnChanges, which runs next.
        for (String diff : rdbItemDiffs) {
            DDMiRdbMetadata ddMiRdbMetadata = rdbIndexMetadataMap.get(diff);
            String s = this.addColumn(ddMiRdbMetadata.getBelongTable(), ddMiRdbMetadata.getColName(), ddMiRdbMetadata.getDataType(), ddMiRdbMetadata.getDataLength());
            if (s != null) {
                ops.add(new OperationRequest(s));
            }
        }

        return ops;
    }

    /**
     * Returns statement text that adds colName to belongTable. Relation callers pass a null
     * dataLength; metadata columns pass their stored length. A null result adds nothing.
     */
    protected abstract String addColumn(String belongTable, String colName, Integer dataType, String dataLength);

    /**
     * 元数据 总数 大于 数据库数量
     * 元数据中比数据库中多
     */
    private List<OperationRequest> buildCreateTables(DBHelper jdbcExecutor, MetadataRepository repository) {
        // Creates each table named in getRdbMetadataMap that the database lacks. It has just the
        // single column that map's entry describes, with true as its fifth argument and no length.
        // A null map yields an empty list. The table's other columns are left to buildAddColumns.
        Map<String, DDMiRdbMetadata> rdbMetadataMap = repository.getRdbMetadataMap();
        if (null == rdbMetadataMap) {
            return new ArrayList<>();
        }
        // 元数据中
        Set<String> tableNames = rdbMetadataMap.keySet();

        // 数据库中
        DDLHelper ddlHelper = DDLHelperFactory.instance(jdbcExecutor);
        List<String> miRdbTables = ddlHelper.getTableNameList();

        // 元数据中存在，但数据库中不存在
        Collection<String> tableCompareDiffs = CollectionUtils.subtract(tableNames, miRdbTables);
        List<OperationRequest> ops = new ArrayList<>();
        for (String diff : tableCompareDiffs) {
            DDMiRdbMetadata ddMiRdbMetadata = rdbMetadataMap.get(diff);
            int dataType = ddMiRdbMetadata.getDataType();
            String colName = ddMiRdbMetadata.getColName();


            List<ModelColumnPO> columns = new ArrayList<>();
            columns.add(new ModelColumnPO(diff, colName, DataType.fromValue(dataType), null, true, null, true));

            String s = this.createTable(diff, columns);


            if (s != null) {
                ops.add(new OperationRequest(s));
            }
        }
        return ops;
    }

    /**
     * Returns statement text that creates tableName with the columns in list order. Every caller
     * in this class skips a null result.
     */
    protected abstract String createTable(String tableName, List<ModelColumnPO> columns);


}
