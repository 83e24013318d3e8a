/*
 * Picks the DDLHelper implementation that matches the database type reported by the given
 * DBHelper, and hands that DBHelper to the new helper.
 */
package com.renvavex.ddl.helper;

import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.util.ApiMarker;

@ApiMarker
public class DDLHelperFactory {
	public static DDLHelper instance(DBHelper dbHelper) {
		// A null dbHelper throws a NullPointerException here, before any type check.
		DatabaseType databaseType = dbHelper.getDatabaseType();

		if (DatabaseType.MYSQL.equals(databaseType)) {
			return new MySqlDDLHelper(dbHelper);
		} else if (DatabaseType.SQLITE.equals(databaseType)) {
			return new SqliteDBHelper(dbHelper);
		} else if (DatabaseType.POSTGRESQL.equals(databaseType)) {
			return new PostgreSqlDDLHelper(dbHelper);
		}

		// Any other type, including null, falls through the equals checks to the MySQL helper.
		return new MySqlDDLHelper(dbHelper);
	}
}
