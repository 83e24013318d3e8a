/*
 * Runs the program metadata loader for the test program, then reads the database's
 * information_schema over its own JDBC connection. It checks the tables made for each model: the
 * main table, and the record content, file and relation tables. Each column is recorded as "name
 * type", plus " key" for a primary-key column, and grouped by table.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ProgramMetadataLoaderTest {

    /**
     * The application's own datasource settings are reused, so the query sees the schema the
     * loader wrote to.
     */
    @Value("${spring.datasource.url}")
    private String url;

    @Value("${spring.datasource.username}")
    private String username;

    @Value("${spring.datasource.password}")
    private String password;

    @Test
    void makesTheTestProgramsTablesFromItsDdMetadata() throws Exception {
        // the test program's DD rows: src/test/resources/db/test-program-dd.sql
        new ProgramMetadataLoader().reload(910000000000000001L);

        Map<String, List<String>> columns = new HashMap<>();
        // DATABASE() limits the query to the current schema, and ordering by ordinal_position
        // keeps each table's columns in declared order.
        try (Connection c = DriverManager.getConnection(url, username, password);
                PreparedStatement ps = c.prepareStatement("SELECT table_name, column_name, column_type, column_key FROM information_schema.COLUMNS"
                        + " WHERE table_schema = DATABASE() AND (table_name LIKE ? OR table_name LIKE ?) ORDER BY table_name, ordinal_position")) {
            // In LIKE, an underscore matches any one character, so these patterns may match
            // slightly more names than they spell; the assertions look up exact table names.
            ps.setString(1, "t_tstbe%");
            ps.setString(2, "t_abcbe00%");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Table names are lowercased so the lookups below work whatever case the server
                // reports. A primary-key column reads, for example, "abp0001 bigint(20) key".
                columns.computeIfAbsent(rs.getString(1).toLowerCase(), k -> new ArrayList<>())
                        .add(rs.getString(2) + " " + rs.getString(3) + ("PRI".equals(rs.getString(4)) ? " key" : ""));
            }
        }
        // the model's table: its key, edit and create time, one column per value attribute, the file attribute's columns
        assertThat(columns.get("t_tstbe101")).containsExactlyInAnyOrder("abp0001 bigint(20) key", "tstbe101_ed bigint(20)",
                "tstbe101_cd bigint(20)", "tstb102 varchar(64)", "tstb103 int(11)", "tstb104 varchar(32)", "tstb105 date",
                "tstb106_fk varchar(32)", "tstb106_fn varchar(255)", "tstb106_fsk bigint(20)", "tstb106_fsx varchar(32)", "tstb106 varchar(64)");
        // contains checks only these columns, not the full set.
        assertThat(columns.get("t_tstbe201")).contains("abp0001 bigint(20) key", "tstb202 varchar(64)");
        assertThat(columns.get("t_abcbe003")).contains("abp0001 bigint(20) key", "abcb046 varchar(32)");
        // Keeps only the column names, so this check does not depend on their types.
        assertThat(columns.get("t_abcbe002")).extracting(s -> s.split(" ")[0])
                .contains("abp0001", "abcbe002_ed", "abcbe002_cd", "abcb006", "abcb047", "abcb043", "abcb615");
        // record content tables
        assertThat(columns.get("t_tstbe101_c1")).containsExactly("abp0001 bigint(20) key", "tstbe101_ct datetime", "tstbe101_c1 mediumblob");
        assertThat(columns.get("t_abcbe002_c1")).containsExactly("abp0001 bigint(20) key", "abcbe002_ct datetime", "abcbe002_c1 mediumblob");
        // file tables only for the model with a file attribute
        assertThat(columns.get("t_tstbe101_f1")).containsExactly("tstbe101_fp varchar(32) key", "tstbe101_f2 datetime",
                "tstbe101_f3 mediumblob", "tstbe101_f4 varchar(255)");
        // File tables f2 and f3 exist for t_tstbe101, and no file tables exist for models without
        // a file attribute.
        assertThat(columns).containsKeys("t_tstbe101_f2", "t_tstbe101_f3").doesNotContainKeys("t_tstbe201_f1", "t_abcbe002_f1");
        // relation tables: left code, right code and relation type make the key
        assertThat(columns.get("t_tstbe101_r1")).containsExactly("abp0001 bigint(20) key", "abc0913 bigint(20) key", "abc0914 bigint(20) key");
        // All three relation columns carry the key mark, so together they form the primary key.
        assertThat(columns.get("t_abcbe002_r1")).containsExactly("abp0001 bigint(20) key", "abc0913 bigint(20) key", "abc0914 bigint(20) key");
    }
}
