/*
 * Creates a TableSchemaParser for DDL text and a database type; the returned SqlDdlParser has
 * already parsed the text.
 */
package com.renvavex.ddl.parser.impl;

import com.renvavex.carboncore.column.DatabaseType;

public final class ParserFactory {

    public ParserFactory() {
        super();
    }

    public static TableSchemaParser createParser(String content, DatabaseType dbType) {

        if (DatabaseType.MYSQL.equals(dbType)) {
            return new SqlDdlParser(content, dbType);
        }

        return new SqlDdlParser(content, dbType);
    }

}
