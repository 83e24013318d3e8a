/*
 * Turns DDL text into TableSchema objects, doing all work in the constructor. Druid first splits
 * the input into statements using a DbType mapped from the DatabaseType. Each statement is printed
 * back to text, parsed again by ShardingSphere under a dialect name and visited into a statement
 * object. CREATE TABLE yields columns, primary key and comments, ALTER TABLE yields added or
 * modified columns, and other statements are skipped. Comments come from the ANTLR token stream
 * reached by reflection, and results pile up in schemas in statement order.
 */
package com.renvavex.ddl.parser.impl;

import com.alibaba.druid.DbType;
import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.ddl.parser.Mode;
import com.renvavex.ddl.parser.dto.ColumnSchema;
import com.renvavex.ddl.parser.dto.TableSchema;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.Token;
import org.apache.shardingsphere.sql.parser.api.CacheOption;
import org.apache.shardingsphere.sql.parser.api.SQLParserEngine;
import org.apache.shardingsphere.sql.parser.api.SQLVisitorEngine;
import org.apache.shardingsphere.sql.parser.core.ParseASTNode;
import org.apache.shardingsphere.sql.parser.sql.common.segment.ddl.column.ColumnDefinitionSegment;
import org.apache.shardingsphere.sql.parser.sql.common.segment.ddl.column.alter.AddColumnDefinitionSegment;
import org.apache.shardingsphere.sql.parser.sql.common.segment.ddl.column.alter.ModifyColumnDefinitionSegment;
import org.apache.shardingsphere.sql.parser.sql.common.segment.ddl.constraint.ConstraintDefinitionSegment;
import org.apache.shardingsphere.sql.parser.sql.common.segment.dml.column.ColumnSegment;
import org.apache.shardingsphere.sql.parser.sql.common.segment.generic.DataTypeLengthSegment;
import org.apache.shardingsphere.sql.parser.sql.common.segment.generic.DataTypeSegment;
import org.apache.shardingsphere.sql.parser.sql.common.segment.generic.table.SimpleTableSegment;
import org.apache.shardingsphere.sql.parser.sql.common.segment.generic.table.TableNameSegment;
import org.apache.shardingsphere.sql.parser.sql.common.statement.ddl.AlterTableStatement;
import org.apache.shardingsphere.sql.parser.sql.common.statement.ddl.CreateTableStatement;
import org.apache.shardingsphere.sql.parser.sql.common.value.identifier.IdentifierValue;

public class SqlDdlParser implements TableSchemaParser {

    /**
     * Filled only by the DDL constructor, one entry per CREATE or ALTER TABLE statement;
     * getTableSchemas hands out this list itself.
     */
    private List<TableSchema> schemas = null;

    private String sql = null;

    private static String code = "abp0001";

    public SqlDdlParser(String sql, DatabaseType dbType) {

        this.sql = sql;
        this.schemas = new ArrayList<>();

        // 解析
        String dialectName = toDialectName(dbType);
        DbType druidDbType = toDbType(dbType);

        // Druid's parse errors are not caught, so invalid input makes the constructor throw.
        List<SQLStatement> sqlStatements = SQLUtils.parseStatements(sql, druidDbType);

        for (SQLStatement sqlStatement : sqlStatements) {
            // ShardingSphere sees Druid's regenerated text of one statement, not the caller's
            // input, so the line numbers used during comment extraction are those of the
            // regenerated text.
            parseStatement(sqlStatement.toString(), dialectName);
        }
    }

    /**
     * Any type other than POSTGRESQL or SQLSERVER, null included, falls back to mysql.
     */
    private static DbType toDbType(DatabaseType dbType) {

        DbType druidDbType = DbType.mysql;

        if (DatabaseType.MYSQL.equals(dbType)) {
            druidDbType = DbType.mysql;
        }

        if (DatabaseType.POSTGRESQL.equals(dbType)) {
            druidDbType = DbType.postgresql;
        }

        if (DatabaseType.SQLSERVER.equals(dbType)) {
            druidDbType = DbType.sqlserver;
        }

        return druidDbType;
    }

    /**
     * SQL92 is the fallback, so a type outside the three listed is split by Druid as mysql but
     * parsed by ShardingSphere as SQL92; for example, SQLSERVER maps to SQLServer.
     */
    private static String toDialectName(DatabaseType dbType) {

        String dialectName = "SQL92";

        if (DatabaseType.MYSQL.equals(dbType)) {
            dialectName = "MYSQL";
        }

        if (DatabaseType.POSTGRESQL.equals(dbType)) {
            dialectName = "PostgreSQL";
        }

        if (DatabaseType.SQLSERVER.equals(dbType)) {
            dialectName = "SQLServer";
        }

        return dialectName;

    }

    /**
     * Returns the live list built in the constructor, or null for an instance made with the
     * no-argument constructor.
     */
    @Override
    public final List<TableSchema> getTableSchemas() {
        return schemas;
    }

    /**
     * Parses one statement with a fresh ShardingSphere engine, visits the tree into a statement
     * object and appends at most one schema to schemas.
     */
    private void parseStatement(String sql, String dialectName) {

        CacheOption cacheOption = new CacheOption(128, 1024L);
        SQLParserEngine engine = new SQLParserEngine(dialectName, cacheOption);
        // The false argument tells the engine not to use its parse cache for this call.
        ParseASTNode parserResult = engine.parse(sql, false);

        SQLVisitorEngine visitorEngine = new SQLVisitorEngine(dialectName, "STATEMENT", true, new Properties());
        org.apache.shardingsphere.sql.parser.sql.common.statement.SQLStatement sqlStatement = visitorEngine.visit(parserResult);

        // Comments are gathered before the statement kind is known, but only the CREATE TABLE
        // branch uses them.
        Map<String, String> columnComments = extractColumnComments(parserResult);

        TableSchema schema = null;

        if (sqlStatement instanceof CreateTableStatement) {
            CreateTableStatement createTableStatement = (CreateTableStatement) sqlStatement;
            schema = buildCreateSchema(createTableStatement, columnComments);
            schema.setMode(Mode.CREATE);
        } else if (sqlStatement instanceof AlterTableStatement) {
            // No comment map is passed, so ALTER columns always carry a null comment; the mode is
            // set inside buildAlterSchema.
            schema = buildAlterSchema((AlterTableStatement) sqlStatement);
        }

        // Statements that are neither CREATE TABLE nor ALTER TABLE leave schema null and add
        // nothing.
        if (schema != null) {
            schemas.add(schema);
        }
    }

    /**
     * Builds a map from column name to comment by reflecting over every declared field of the
     * parse result's class and walking the tokens of any CommonTokenStream it holds. Within each
     * line, the first token of type 808 becomes the current column, and each token of type 798
     * stores its text under that column; a later one replaces an earlier one. Reflection failures
     * are printed, and the map gathered so far is returned.
     */
    private static Map<String, String> extractColumnComments(ParseASTNode parseResult) {

        Map<String, String> comments = new HashMap<>();

        Class<?> clz = parseResult.getClass();
        Field[] fields = clz.getDeclaredFields();

        try {

            for (Field field : fields) {

                String fieldName = field.getName();

                field.setAccessible(true);
                Object object = field.get(parseResult);

                if (object instanceof CommonTokenStream) {
                    final CommonTokenStream tokenStream = (CommonTokenStream) object;
                    final List<Token> tokens = tokenStream.getTokens();

                    // ANTLR numbers lines from 1, so tracking starts on the first line with no
                    // column chosen.
                    int currentLine = 1;
                    String tokenCurrentCol = null;

                    for (Token token : tokens) {
                        int tokenLine = token.getLine();
                        int _tokenType = token.getType();
                        String _tokenValue = token.getText();

                        // Stripping backticks and quotes makes keys match the plain identifier
                        // values looked up in buildCreateSchema; for example, `age` becomes age.
                        if (_tokenValue != null && !_tokenValue.isEmpty()) {
                            _tokenValue = _tokenValue.replaceAll("`", "").replaceAll("\"", "").replaceAll("'", "");
                        }

                        // A new line clears the current column, so a column and its comment pair
                        // up only when they share a line.
                        if (tokenLine != currentLine) {
                            currentLine = tokenLine;
                            tokenCurrentCol = null;
                        }

                        // 这里是不是要判断二个字段的情况啊???
                        if (_tokenType == 808 && tokenCurrentCol == null) {
                            tokenCurrentCol = _tokenValue;
                        } else if (_tokenType == 798) {
                            comments.put(tokenCurrentCol, _tokenValue);
                        }
                    }

                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return comments;
    }

    /**
     * Builds an ALTER TABLE schema from its MODIFY and ADD clauses, keyed by column name. Modified
     * columns go in first, so a name that appears in both kinds of clause keeps its added
     * definition. The mode is written once per clause, so with both kinds present it ends as
     * ADDCOLUMN, and with neither it is not set here.
     */
    private TableSchema buildAlterSchema(AlterTableStatement sqlStatement) {

        final TableSchema schema = new TableSchema();

        final SimpleTableSegment table = sqlStatement.getTable();
        final TableNameSegment tableNameSegment = table.getTableName();
        final IdentifierValue identifierValue = tableNameSegment.getIdentifier();
        String tableName = identifierValue.getValue();

        schema.setEntityName(tableName);
        schema.setEntityEName(tableName);

        Collection<ModifyColumnDefinitionSegment> modifyColumnDefinitions = sqlStatement.getModifyColumnDefinitions();

        HashMap<String, ColumnSchema> map = new HashMap<>();

        // 修改列
        for (ModifyColumnDefinitionSegment modifyColumnDefinitionSegment : modifyColumnDefinitions) {
            schema.setMode(Mode.CHANGCOLUMN);
            final ColumnDefinitionSegment columnDefinition = modifyColumnDefinitionSegment.getColumnDefinition();

            putColumn(tableName, map, columnDefinition);
        }

        // 新增列
        Collection<AddColumnDefinitionSegment> addColumnDefinitions = sqlStatement.getAddColumnDefinitions();

        for (AddColumnDefinitionSegment addColumnDefinitionSegment : addColumnDefinitions) {
            schema.setMode(Mode.ADDCOLUMN);

            Collection<ColumnDefinitionSegment> columnDefinitions = addColumnDefinitionSegment.getColumnDefinitions();

            for (ColumnDefinitionSegment item : columnDefinitions) {
                putColumn(tableName, map, item);
            }
        }

        schema.setColumnSchemaMap(map);

        return schema;
    }

    /**
     * Puts a ColumnSchema under its column name, replacing any earlier entry with that name, with
     * a null comment. The length is the precision as text, so varchar(255) gives "255"; with no
     * length or no data type, it is the empty string, and a missing data type also leaves the type
     * null.
     */
    private static void putColumn(String tableName, HashMap<String, ColumnSchema> map, ColumnDefinitionSegment columnDefinition) {
        ColumnSchema colSchema;

        final ColumnSegment columnSegment = columnDefinition.getColumnName();
        final IdentifierValue columnSegmentIdentifier = columnSegment.getIdentifier();
        String columnName = columnSegmentIdentifier.getValue();

        final DataTypeSegment dataType = columnDefinition.getDataType();
        String colType = null;
        Integer colLength = null;

        if (dataType != null) {
            colType = dataType.getDataTypeName();

            DataTypeLengthSegment dataLength = dataType.getDataLength();

            if (dataLength != null) {
                colLength = dataLength.getPrecision();
            }
        }

        colSchema = new ColumnSchema(tableName, columnName, colType, colLength == null ? "" : colLength.toString(), null, null);

        map.put(columnName, colSchema);

    }

    /**
     * Builds a CREATE TABLE schema of column types, lengths and comments keyed by column name.
     * Each key column overwrites the single primary column name, first from table constraints and
     * then from column-level PRIMARY KEY flags, so the last one seen is kept.
     */
    private static TableSchema buildCreateSchema(CreateTableStatement sqlStatement, Map<String, String> columnComments) {

        final TableSchema schema = new TableSchema();

        Collection<ConstraintDefinitionSegment> constraintDefinitionSegments = sqlStatement.getConstraintDefinitions();

        // 主键
        for (ConstraintDefinitionSegment item : constraintDefinitionSegments) {
            Collection<ColumnSegment> primaryKeyColumns = item.getPrimaryKeyColumns();

            for (ColumnSegment primaryKeyColumn : primaryKeyColumns) {
                schema.setPrimaryColName(primaryKeyColumn.getIdentifier().getValue());
            }
        }

        final SimpleTableSegment table = sqlStatement.getTable();
        final TableNameSegment tableNameSegment = table.getTableName();
        final IdentifierValue identifierValue = tableNameSegment.getIdentifier();
        String tableName = identifierValue.getValue();

        schema.setEntityName(tableName);
        schema.setEntityEName(tableName);

        Collection<ColumnDefinitionSegment> colSegmanets = sqlStatement.getColumnDefinitions();

        String colName;
        String colType;
        Integer colLength;
        String colComment;

        HashMap<String, ColumnSchema> map = new HashMap<>();

        for (ColumnDefinitionSegment column : colSegmanets) {

            final ColumnSegment columnSegment = column.getColumnName();
            final IdentifierValue columnSegmentIdentifier = columnSegment.getIdentifier();
            colName = columnSegmentIdentifier.getValue();

            final DataTypeSegment dataType = column.getDataType();
            colType = dataType.getDataTypeName();

            DataTypeLengthSegment dataLength = dataType.getDataLength();
            colLength = null;

            // A precision of 0 still counts, so datetime(0) stores "0", while a type written
            // without parentheses stores the empty string.
            if (dataLength != null) {
                colLength = dataLength.getPrecision();
            }

            boolean primaryKey = column.isPrimaryKey();

            if (primaryKey) {
                schema.setPrimaryColName(colName);
            }

            // Lookup is by exact, case-sensitive name, and a column with no recorded comment gets
            // null.
            colComment = columnComments.get(colName);

            ColumnSchema colSchema = new ColumnSchema(tableName, colName, colType, colLength == null ? "" : colLength.toString(), colComment, null);
            map.put(colName, colSchema);

        }

        schema.setColumnSchemaMap(map);

        return schema;

    }

    /**
     * Leaves schemas and sql null and parses nothing.
     */
    public SqlDdlParser() {
        super();
    }

}
