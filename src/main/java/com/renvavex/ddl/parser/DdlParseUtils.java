/*
 * Offers a static entry point that parses DDL text for a given database type into table schemas by
 * building a SqlDdlParser, which does all of its parsing in its constructor.
 */
package com.renvavex.ddl.parser;

import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.ddl.parser.impl.SqlDdlParser;
import com.renvavex.ddl.parser.dto.TableSchema;
import com.renvavex.ddl.util.ApiMarker;
import com.renvavex.ddl.util.ServiceComponent;

import java.util.List;

@ServiceComponent
public class DdlParseUtils {

    public DdlParseUtils() {
        super();
    }

    /**
     * Runs a fixed MySQL CREATE TABLE with four commented columns through resolerTable and drops
     * the result.
     */
    private static void parseSampleTable() {
        String sql = "CREATE TABLE `t_test2`  (\r\n" + "  `name` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '你好',\r\n"
                + "  `id` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '名称',\r\n" + "  `date` datetime(0) NULL DEFAULT NULL COMMENT '时间',\r\n"
                + "  `age` int(11) NULL DEFAULT NULL COMMENT '年龄'\r\n" + ") ENGINE = InnoDB CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci ROW_FORMAT = Dynamic;\r\n";

        resolerTable(sql, DatabaseType.MYSQL);
    }

    /**
     * Returns the parser's schema list, one entry per CREATE or ALTER TABLE statement, in
     * statement order; Druid parse errors are not caught here and reach the caller.
     */
    @ApiMarker
    public static List<TableSchema> resolerTable(String sql, DatabaseType dbType) {

        SqlDdlParser parser;

        if (DatabaseType.MYSQL.equals(dbType)) {
            parser = new SqlDdlParser(sql, dbType);
        } else {
            parser = new SqlDdlParser(sql, dbType);
        }

        return parser.getTableSchemas();

    }

}
