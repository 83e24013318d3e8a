/*
 * Handles a button action during second improve. It reads the button type from hgvb6199 and clears
 * it, and only for one fixed type does it build models from the chosen database tables.
 * buildTableModels reads the selected database and tables and loads primary-key and column
 * metadata through TableColumnCache. It then sends one TableSchema per table to CarbonModelService
 * under the current user's token. Any validation or build failure adds a refuse message under
 * hgvbe6194 and returns false. On success, secondImprove moves each selected table from one
 * relation to another and refreshes metadata with the same token.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbonmodel.adapter.TableColumnCache;
import com.renvavex.ddl.parser.Mode;
import com.renvavex.ddl.parser.dto.ColumnSchema;
import com.renvavex.ddl.parser.dto.TableSchema;
import com.renvavex.ddl.vo.TableColumnDBVO;
import com.renvavex.hydrocarbon.web.common.UserContext;
import com.renvavex.hydrogenv2.rmi.dto.MBaseResponse;
import com.renvavex.hydrogenv2.service.CarbonModelService;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 基于表模板构建模型功能组的BNB
 */
@Repository("hgvbe6194232229551710445570")
public class BuildModelHGVBE6194BNB implements SecondRoundImproveFuncGroup {


    @Override
    public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus, ImproveResultFactory factory) {
        //按钮类型
        long type = proRecord.getLongValue("hgvb6199");
        //清空按钮类型
        ProRecordOpsBuilder builder = factory.getCurrentProRecordOpsBuilder();
        // The button type is cleared before branching, so it is reset for every type and whether
        // or not the build succeeds.
        builder.putAttribute("hgvb6199", null);
        if(269482066516418560L == type) {
            // Relations are rewritten and metadata refreshed only when the build returned true; on
            // failure the refuse messages are already in the factory.
            if (buildTableModels(proRecord, factory)) {
                //转换表模板表记录为表记录
                Collection<String> tables = proRecord.getGuestRecordCodes(269314824784879618L);
                // Each table name is added on the target relation and removed from the source
                // relation through the same builder, so both changes are queued together for every
                // selected table.
                for (String tableName : tables) {
                    builder.addRelation(303454033762099202L, tableName);
                    builder.removeRelation(269314824784879618L, tableName);
                }

                String token = UserContext.getCurrentUser().getToken();
                MetadataManager.refreshMetadata(token);
            }
        }

    }

    /**
     * 根据所选数据库和表构建模型
     * @param recordInfo
     * @param factory
     * @return 校验或构建失败时返回false
     */
    private static boolean buildTableModels(ProRecord recordInfo, ImproveResultFactory factory) {
        // The outer try turns any exception not caught inside, such as one from the metadata reads
        // or the remote build, into a generic refuse message and false.
        try {
            List<TableSchema> tableSchemaList = new ArrayList<>();
            //获取数据库
            String databaseCode = recordInfo.getGuestRecordCode(303482417053474818L);
            if (databaseCode == null || databaseCode.isEmpty()) {
                factory.addRefuseMessage("hgvbe6194", "必须选择数据库");
                return false;
            }
            // Connection loading has its own catch, so a bad database yields the specific
            // connection message instead of the generic one.
            TableColumnCache cache;
            try {
                DBConnectionInfo connectionInfo = TableColumnCache.loadConnectionInfo(databaseCode);
                cache = new TableColumnCache(connectionInfo);
            } catch (Exception exception) {
                exception.printStackTrace();
                factory.addRefuseMessage("hgvbe6194", "数据库连接有错误");
                return false;
            }
            //获取选择的表
            Collection<String> tables = recordInfo.getGuestRecordCodes(269314824784879618L);
            // The table check comes after the connection check, so a missing or broken database is
            // reported before an empty table selection.
            if(tables == null || tables.isEmpty()) {
                factory.addRefuseMessage("hgvbe6194", "没有选择表");
                return false;
            }
            for(String tableName : tables) {
                TableSchema tableSchema = new TableSchema();
                tableSchema.setMode(Mode.CREATE);
                tableSchema.setEntityName(tableName);
                tableSchema.setEntityEName(tableName);
                List<TableColumnDBVO>  primaryKeyColumns= cache.getPrimaryKeyColumns(tableName);
                // A primary column name is set only when exactly one primary-key column comes
                // back. With none, or with a composite key of, say, two columns, the schema has no
                // primary column name.
                if (primaryKeyColumns != null && primaryKeyColumns.size() == 1) {
                    TableColumnDBVO dbvo = primaryKeyColumns.get(0);
                    tableSchema.setPrimaryColName(dbvo.getColumnName());
                }
                List<TableColumnDBVO> columns = cache.getColumns(tableName);
                Map<String, ColumnSchema> columnSchemaMap = new HashMap<>();
                // Columns are keyed by name, so a repeated name keeps the last column seen. Only
                // the table, name and type are filled; the other three constructor arguments are
                // null.
                for (TableColumnDBVO dbvo : columns) {
                    String columnName = dbvo.getColumnName();
                    String columnType = dbvo.getColumnType();

                    ColumnSchema columnSchema = new ColumnSchema(tableName, columnName, columnType, null, null, null);
                    columnSchemaMap.put(columnName, columnSchema);
                }
                tableSchema.setColumnSchemaMap(columnSchemaMap);
                tableSchemaList.add(tableSchema);
            }

            String token = UserContext.getCurrentUser().getToken();
            CarbonModelService carbonModelService = new CarbonModelService(token);
            MBaseResponse response = carbonModelService.buildModel(tableSchemaList);
            // Success returns true at once. On failure, the response message is appended to the
            // refuse text, e.g. "构建失败, " followed by the message.
            if (response.isSucceed()) {
                return true;
            } else {
                String message = response.getMsg();
                factory.addRefuseMessage("hgvbe6194", "构建失败, " + message);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            factory.addRefuseMessage("hgvbe6194", "失败");
        }
        // Reached only after the outer catch has recorded its message.
        return false;
    }
}
