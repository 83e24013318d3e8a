/*
 * Runs independent lookups on program tables through one executor chosen at construction. It
 * counts metadata rows, optionally for a single program code. It reads the program code whose
 * c_status is 1. It fetches a program's comma-joined info row and parses it into a HistoryRecord.
 * No state is shared between calls beyond the executor.
 */
package com.renvavex.core.metadata2;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.core.cache.model.HistoryRecord;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据业务系统代码，查询业务系统是否存在元数据、查询激活态业务系统代码、查询此业务系统相应信息
 */
public class ProgramInfoDao {
    private static Logger logger = LoggerFactory.getLogger(ProgramInfoDao.class);
    private SqlExecutor database;

    /**
     * 默认业务库
     */
    public ProgramInfoDao() {
        this.database = DbConnections.getInstance().createDefault();
    }

    /**
     * 自定义业务库
     */
    private ProgramInfoDao(DBConnectionInfo connectionInfo) {
        this.database = DbConnections.getInstance().createExecutor(connectionInfo);
    }

    /**
     * 设置查询器，不需要设置业务库
     */
    public ProgramInfoDao(SqlExecutor database) {
        // The executor is used as given, and unlike the other constructors there is no default
        // fallback.
        this.database = database;
    }

    /**
     * 根据业务系统代码，查询元数据是否存在此业务系统
     */
    public final boolean hasMetadata(Long programCode) {
        StringBuilder sqlBuilder = new StringBuilder(" select count(*) from t_cc_metadata ");
        String hasDataStr = null;
        // With a null code the count covers the whole table, so any program's metadata makes the
        // result true.
        if (programCode != null) {
            sqlBuilder.append(" where program_code=?");
            hasDataStr = database.queryStringById(sqlBuilder.toString(), programCode);
        } else {
            hasDataStr = database.queryFirstString(sqlBuilder.toString());
        }
        // A null result or the text "0" gives false, and any other string, such as "3", gives
        // true.
        if (hasDataStr == null || hasDataStr.equals("0")) {
            return false;
        }
        return true;
    }

    /**
     * 查询激活的业务系统代码
     */
    public final Long findActiveProgramCode() {
        String programCodeStr = database.queryFirstString("SELECT program_code FROM t_cb_program_info where c_status=? ", 1);
        // A blank result gives null. Otherwise Long.parseLong runs, and it throws on non-numeric
        // text.
        if (StringHelper.isBlank(programCodeStr)) {
            return null;
        }
        return Long.parseLong(programCodeStr);
    }

    /**
     * 根据业务系统代码，查询业务系统信息
     */
    public final HistoryRecord findProgramInfo(Long programCode) {
        // The fixed ",end" suffix and the space defaults keep four fields after split. For
        // example, code 42 with no password and no time limit gives "42, , ,end", which splits to
        // ["42"," "," ","end"].
        String sq = "SELECT concat (program_code,',',COALESCE(password_mm,' '),',',COALESCE(time_limit,' '),',','end') FROM t_cb_program_info where  program_code = " + programCode;
        String infoAsString = database.queryFirstString(sq);
        if (infoAsString == null) {
            return null;
        }

        String[] infoArray = infoAsString.split(",");
        HistoryRecord history = new HistoryRecord();
        // Index 0 is program_code, index 1 is password_mm stored as the title, and index 2 is
        // time_limit converted to a date. A field that trims to empty becomes null.
        history.setId(Long.parseLong(infoArray[0]));
        history.setTitle(infoArray[1].trim().equals("") ? null : infoArray[1].trim());
        history.setCreatedAt(infoArray[2].trim().equals("") ? null : BaseTypeTransformUtil.converToDate(infoArray[2].trim()));
        return history;
    }
}
