/*
 * Checks how SqlDialectRouter picks SQL text by database type: the paging clause, the recursive
 * WITH keyword and whether upsert is supported.
 */
package com.renvavex.core.d.sql;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carboncore.column.DatabaseType;

import org.junit.jupiter.api.Test;

class SqlDialectRouterTest {

    /**
     * Appends offset 20 and page size 10 to a fixed query and collapses runs of whitespace, so
     * only the words and their order are compared.
     */
    private static String page(DatabaseType type) {
        StringBuilder sql = new StringBuilder("select c from t");
        SqlDialectRouter.appendPagination(sql, 20, 10, type);
        return sql.toString().replaceAll("\\s+", " ").trim();
    }

    @Test
    void sqlServerHasItsOwnPagingAndRecursionTheOthersShareOne() {
        assertThat(page(DatabaseType.SQLSERVER)).isEqualTo("select c from t offset 20 rows fetch next 10 rows only");
        assertThat(SqlDialectRouter.getRecursiveKeyword(DatabaseType.SQLSERVER)).isEqualTo(" WITH ");
        // MySQL, PostgreSQL and SQLite all get the same LIMIT/OFFSET form and WITH RECURSIVE.
        for (DatabaseType type : new DatabaseType[] {DatabaseType.MYSQL, DatabaseType.POSTGRESQL, DatabaseType.SQLITE}) {
            assertThat(page(type)).isEqualTo("select c from t limit 10 offset 20");
            assertThat(SqlDialectRouter.getRecursiveKeyword(type)).isEqualTo(" WITH RECURSIVE ");
        }
    }

    @Test
    void onlySqliteHasNoUpsert() {
        assertThat(SqlDialectRouter.supportsUpsert(DatabaseType.SQLITE)).isFalse();
        assertThat(SqlDialectRouter.supportsUpsert(DatabaseType.MYSQL)).isTrue();
        assertThat(SqlDialectRouter.supportsUpsert(DatabaseType.SQLSERVER)).isTrue();
        // A null database type is treated as one that supports upsert.
        assertThat(SqlDialectRouter.supportsUpsert(null)).isTrue();
    }
}
