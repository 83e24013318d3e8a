/*
 * Pins the exact MySQL text that MySqlDDLHelper produces. It covers how each DataType code maps to
 * a column type, with its default length or the one given, and how create-table, index,
 * primary-key and add-column statements are spelled, down to their spacing and backtick quoting.
 * The expected strings are compared exactly, so any change in spaces or case breaks these tests.
 */
package com.renvavex.ddl.helper;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.ddl.vo.ModelColumnPO;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class MySqlDDLHelperTest {

    /**
     * One helper, built with null, serves both tests; every call here passes all it needs as
     * arguments.
     */
    private final MySqlDDLHelper h = new MySqlDDLHelper(null);

    @Test
    void columnTypesTakeDefaultsOrTheGivenLength() {
        // A null length and an empty length both fall back to the type's default, as the INT and
        // DECIMAL lines show.
        assertThat(h.convertModelColumnType(DataType.INT.getCode(), null)).isEqualTo("int(11)");
        assertThat(h.convertModelColumnType(DataType.DECIMAL.getCode(), "")).isEqualTo("decimal(10,2)");
        assertThat(h.convertModelColumnType(DataType.LONG.getCode(), null)).isEqualTo("bigint(20)");
        assertThat(h.convertModelColumnType(DataType.STRING.getCode(), "64")).isEqualTo("varchar(64)");
        assertThat(h.convertModelColumnType(DataType.PASSWORD.getCode(), null)).isEqualTo("varchar(32)");
        assertThat(h.convertModelColumnType(DataType.TIMESTAMP.getCode(), null)).isEqualTo("timestamp(3)");
        // Only the constraint form adds NULL to the timestamp type, and addColumn below writes
        // that form.
        assertThat(h.convertModelColumnTypeConstraint(DataType.TIMESTAMP.getCode(), null)).isEqualTo("timestamp(3) NULL");
        assertThat(h.convertModelColumnType(DataType.PATH.getCode(), null)).isEqualTo("linestring");
        assertThat(h.convertModelColumnType(DataType.CIRCLE.getCode(), null)).isEqualTo("polygon");
        assertThat(h.convertModelColumnType(DataType.BOOLEAN.getCode(), null)).isEqualTo("tinyint(1)");
        assertThat(h.convertModelColumnType(DataType.BLOB.getCode(), null)).isEqualTo("mediumblob");
        // An unknown type code gives an empty string, not null, even when a length is given.
        assertThat(h.convertModelColumnType(999, "8")).isEmpty();
        // A bare bigint gets the default width of 20, while one that already has a width is kept
        // as it is.
        assertThat(h.perfectSqlColunmType("bigint")).isEqualTo("bigint(20)");
        assertThat(h.perfectSqlColunmType("bigint(10)")).isEqualTo("bigint(10)");
    }

    @Test
    void statementsQuoteNamesWithBackticks() {
        // The first column becomes NOT NULL and the PRIMARY KEY. The second is a nullable
        // varchar(32), the same default length PASSWORD gets.
        assertThat(h.createTable("t", Arrays.asList(
                new ModelColumnPO("t", "id", DataType.LONG, null, true, null, false),
                new ModelColumnPO("t", "n", DataType.STRING, null, false, null, true))))
                .isEqualTo(" create table t (`id` bigint(20)  NOT NULL,`n` varchar(32),  PRIMARY KEY (`id`) );");
        assertThat(h.createIndex("t", "ix", Arrays.asList("a", "b"))).isEqualTo("CREATE INDEX `ix`  on t(`a`,`b`);");
        // An empty or a null column list gives null instead of a statement, for plain and unique
        // indexes alike.
        assertThat(h.createIndex("t", "ix", Collections.emptyList())).isNull();
        assertThat(h.createUniqueIndex("t", "ux", null)).isNull();
        // With true, the existing primary key is dropped in the same ALTER before the new one is
        // added.
        assertThat(h.createPrimaryKey("t", Arrays.asList("a", "b"), true))
                .isEqualTo(" ALTER TABLE  t  DROP PRIMARY KEY, ADD PRIMARY KEY ( `a`,`b`);");
        assertThat(h.addColumn("t", "c", DataType.TIMESTAMP.getCode(), null))
                .isEqualTo("alter table t ADD  COLUMN `c` timestamp(3) NULL;");
    }
}
