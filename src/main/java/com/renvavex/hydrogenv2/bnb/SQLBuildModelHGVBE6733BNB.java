/*
 * Builds data models from SQL DDL text entered on an hgvbe6733 record. In the first round, a
 * change to the SQL resets the result status field hgvb6739 to a fixed code. In the second round,
 * when the handle status hgvb6738 equals a fixed code, the SQL is parsed for the chosen database
 * dialect and sent to CarbonModelService; on success the result status is set to another fixed
 * code and the user's metadata is refreshed. Failures add a refuse message, and a failure reported
 * by the service also stores its message in hgvb6740.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FirstRoundImproveFuncGroup;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.ddl.parser.DdlParseUtils;
import com.renvavex.hydrocarbon.web.common.UserContext;
import com.renvavex.hydrogenv2.rmi.dto.MBaseResponse;
import com.renvavex.hydrogenv2.service.CarbonModelService;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 基于sql语句创建模型
 */
@Repository("hgvbe6733232229551710445570")
public class SQLBuildModelHGVBE6733BNB implements FirstRoundImproveFuncGroup, SecondRoundImproveFuncGroup {

    //region interface FirstRoundImproveFuncGroup
    @Override
    public void preImprove(FuncGroupContext funcGroupContext, ProRecord proRecord, ProRecordOps proRecordOps, FGRecordComplexus fgRecordComplexus, FGOpsComplexus fgOpsComplexus, ImproveResultFactory improveResultFactory) {
        // The incoming SQL is compared with the value in the saved ops. Only a real change with
        // both values present resets hgvb6739, so a first entry or cleared SQL leaves it as it is.
        String sqlText = proRecord.getString("hgvb6736");
        String oldSqlText = proRecordOps.getString("hgvb6736");
        if (sqlText != null && oldSqlText != null && !sqlText.equals(oldSqlText)) {
            ProRecordOpsBuilder recordOpsBuilder = improveResultFactory.getCurrentProRecordOpsBuilder();
            recordOpsBuilder.putAttribute("hgvb6739", 303303136528605184L);
        }
    }

    @Override
    public void improve(FuncGroupContext funcGroupContext, ProRecord proRecord, FGRecordComplexus fgRecordComplexus, ImproveResultFactory improveResultFactory) {

    }

    @Override
    public void postImprove(FuncGroupContext funcGroupContext, ProRecord proRecord, FGRecordComplexus fgRecordComplexus, ImproveResultFactory improveResultFactory) {

    }
    //endregion

    //region interface SecondRoundImproveFuncGroup
    @Override
    public void secondImprove(FuncGroupContext funcGroupContext, ProRecord proRecord, FGRecordComplexus fgRecordComplexus, ImproveResultFactory improveResultFactory) {
        Long handleStatusCode = proRecord.getLongValue("hgvb6738");
        // Only this one handle status triggers a build; any other value leaves the record
        // unchanged.
        if (272373144294825984L == handleStatusCode) {
            //根据前端用户选择的不同类型数据库执行不同方言的语句
            boolean isBuild = buildModelFromSql(proRecord, improveResultFactory);

            // Metadata is refreshed with the current user's token only after a successful build.
            if (isBuild) {
                //同步新的数据模型
                String token = UserContext.getCurrentUser().getToken();
                MetadataManager.refreshMetadata(token);
            }
        }
    }
    //endregion

    private static boolean buildModelFromSql(ProRecord proRecord, ImproveResultFactory improveResultFactory) {
        // Any exception from parsing or from the service call is caught at the end and turned into
        // a generic refuse message with a false result.
        try {
            String sqlText = proRecord.getString("hgvb6736");
            if (StringUtils.isBlank(sqlText)) {
                improveResultFactory.addRefuseMessage("hgvbe6733", "必须填写sql语句");
                return false;
            }

            //设置模型创建的执行结果
            ProRecordOpsBuilder recordOpsBuilder = improveResultFactory.getCurrentProRecordOpsBuilder();

            // Three fixed codes select MySQL, PostgreSQL or SQLite, and any other code falls back
            // to MySQL. A null value throws a NullPointerException on unboxing, which the catch
            // turns into the generic refuse message.
            Long databaseType = proRecord.getLong("hgvb6735");
            DatabaseType dbType;
            if (272376608185950208L == databaseType) {
                dbType = DatabaseType.MYSQL;
            } else if (272376715560132608L == databaseType) {
                dbType = DatabaseType.POSTGRESQL;
            } else if (272376623218335744L == databaseType) {
                dbType = DatabaseType.SQLITE;
            } else {
                dbType = DatabaseType.MYSQL;
            }

            String token = UserContext.getCurrentUser().getToken();

            List tableList = DdlParseUtils.resolerTable(sqlText, dbType);

            CarbonModelService carbonModelService = new CarbonModelService(token);
            MBaseResponse response = carbonModelService.buildModel(tableList);

            // A null response is reported to the user as a login problem, and no status field is
            // written in that case.
            if (response == null) {
                improveResultFactory.addRefuseMessage("hgvbe6733", "用户未登录， 请重新登录！");
                return false;
            }

            // A failed build writes the service message both into hgvb6740 and into the refuse
            // message.
            if (!response.isSucceed()) {
                //建模失败原因设置到建模结果字段中
                String msg = response.getMsg();
                recordOpsBuilder.putAttribute("hgvb6740", msg);

                improveResultFactory.addRefuseMessage("hgvbe6733", "sql 语句构建模型失败, " + msg);
                return false;
            }

            // Success sets hgvb6739 to its success code, which differs from the code that
            // preImprove sets when the SQL changes.
            recordOpsBuilder.putAttribute("hgvb6739", 303303121496219648L);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            improveResultFactory.addRefuseMessage("hgvbe6733", "sql 语句构建模型失败");
            return false;
        }
    }
}
