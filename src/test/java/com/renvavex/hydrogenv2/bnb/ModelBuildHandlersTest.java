/*
 * Drives the development program's model-building handlers through saves, detail fetches and list
 * queries, then compares the results with the chosen test program's metadata, its metadata table
 * and the source files written on disk. Every test signs in and chooses the test program first.
 * Tests that build models record the highest metadata row id, wait for the next second around
 * reloads, and in finally delete the new rows, drop any table they made and choose the program
 * again so the reloaded model no longer has the built model. Generated source directories are
 * deleted before and after the file tests.
 */
package com.renvavex.hydrogenv2.bnb;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.FileSystemUtils;
import org.springframework.util.MultiValueMap;

/**
 * The handlers of the development program's model-building models, run by the program's own entity jobs on their
 * template groups (the program's ca-metadata.carbon, groups 9821xx-9826xx) with the test program chosen.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ModelBuildHandlersTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @BeforeEach
    void chooseTestProgram() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
    }

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    private JSONObject call(HttpMethod method, String route, MultiValueMap<String, String> form, Object... values) {
        return Developer.call(rest, method, "/v3/" + route, form, values);
    }

    private JSONObject save(long group, String... fieldValues) {
        return Developer.save(rest, group, fieldValues);
    }

    /** A reload of the program's model is versioned to the second (MetadataService): a build or rebuild waits for the next one. */
    private static void nextSecond() {
        try {
            // Sleeps to the next whole second: at 250 ms past a second it sleeps 750 ms; if
            // interrupted, the flag is set again rather than lost.
            Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    void aTotalShowsTheModelAndModuleCountsOfTheChosenProgram() {
        // TotalQueryHGVBE6791BNB (fetch): the shown record counts the chosen program's models (model service) and modules
        String code = save(982150, "982170", "0").getString("entityCode");
        JSONObject shown = call(HttpMethod.GET, "dtmpl/data?sourceId=982150&code={}", null, code).getJSONObject("entity");
        MetadataFacade program = MetadataFacade.of(Long.valueOf(TestProgram.CODE));
        // The fetched counts must equal the facade's model and module counts, and the module count
        // must be above zero.
        assertThat(shown.getJSONObject("fieldMap").getIntValue("982170")).isEqualTo(program.getModels().size());
        assertThat(shown.getJSONObject("fieldMap").getIntValue("982171")).isEqualTo(program.getModules().size()).isPositive();
        // The stored column still reads "0", while the fetched fieldMap shows the counts.
        assertThat(Developer.testProgramDb().queryForObject("SELECT hgvb6803 FROM t_hgvbe6791 WHERE abp0001 = ?", String.class, code))
                .isEqualTo("0");
    }

    @Test
    void modelDataListsTheChosenProgramsModels() {
        // LoadModelDataHGVBE6581BNB (service data source): one row per model of the chosen program, with its name
        JSONArray rows = call(HttpMethod.GET, "ltmpl/top-data?sourceId=982250", null).getJSONArray("entities");
        Map<String, String> names = new HashMap<>();
        rows.forEach(row -> names.put(((JSONObject) row).getString("code"), ((JSONObject) row).getJSONObject("fieldMap").getString("982260")));
        Map<String, String> models = new HashMap<>();
        MetadataFacade.of(Long.valueOf(TestProgram.CODE)).getModels().forEach(model -> models.put(model.getCode(), model.getName()));
        // Equal maps mean the same codes with the same names and nothing extra.
        assertThat(names).isEqualTo(models).containsEntry("tstbe101", "客户");
        // The first row's 982261 reads "方式2".
        assertThat(((JSONObject) rows.get(0)).getJSONObject("fieldMap").getString("982261")).isEqualTo("方式2");
    }

    @Test
    void aModelsSaveWritesTheFilesOfItsChoiceOnce() {
        // LoadModelDataHGVBE6581BNB (second improve): the model's choice 程序 (hgvb6758) writes its POJO, handler or rules
        // handler as the code generation does; a second save with the same choice finds the file and is refused, and a
        // save of the other handler kind is refused naming the kind that is there
        String pojos = "src/main/java/com/renvavex/testprogram/pojo", handlers = "src/main/java/com/renvavex/testprogram/fg";
        // Each choice maps to its directory, a text its single file must contain, and for the two
        // handler kinds the other kind's choice plus the text of its refusal; the POJO entry has
        // two elements, so length > 2 skips the cross-kind save for it.
        Map<String, String[]> written = Map.of("291232646339272704", new String[] {pojos, "@CarbonRecord(\"tstbe101\")"},
                "291244375894958080", new String[] {handlers, "class TSTBE101BNB implements", "288878158152507392", "已存在普通BNB文件"},
                "288878158152507392", new String[] {handlers, "KIEHelper.getImproveFGResultFromKIE", "291244375894958080", "已存在DRL_BNB文件"});
        try {
            written.forEach((choice, file) -> {
                // Map.of iterates in no fixed order and both handler kinds share one directory, so
                // each entry clears its own directory first; this is what lets singleElement see
                // only the new file.
                FileSystemUtils.deleteRecursively(new File(file[0]));
                JSONObject saved = save(982250, "唯一编码", "tstbe101", "982272", choice);
                assertThat(saved.getString("status")).as(saved.toJSONString()).isEqualTo("success");
                assertThat(new File(file[0]).listFiles()).singleElement().satisfies(f -> assertThat(f).content().contains(file[1]));
                // A second save with the same choice must be refused with "不要重复下载".
                assertThat(save(982250, "唯一编码", "tstbe101", "982272", choice).toJSONString()).contains("不要重复下载");
                if (file.length > 2) {
                    assertThat(save(982250, "唯一编码", "tstbe101", "982272", file[2]).toJSONString()).contains(file[3]);
                }
            });
        } finally { // the model lists again without its files (POJO 方式2)
            FileSystemUtils.deleteRecursively(new File(pojos));
            FileSystemUtils.deleteRecursively(new File(handlers));
            FileSystemUtils.deleteRecursively(new File("src/main/resources/com/renvavex/testprogram"));
            new File("src/main/resources/META-INF/kmodule.xml").delete();
        }
    }

    @Test
    void aModelsSaveWithoutAChoiceWritesAllTheFilesOfTheProgram() {
        // LoadModelDataHGVBE6581BNB (second improve): a save with no choice 程序 (hgvb6758) regenerates the chosen
        // program's files, the model's item among them
        File items = new File("src/main/java/com/renvavex/testprogram/item");
        // Deleting the directory first means the file checked below must be newly written by this
        // save.
        FileSystemUtils.deleteRecursively(items);
        JSONObject saved = save(982250, "唯一编码", "tstbe101");
        assertThat(saved.getString("status")).as(saved.toJSONString()).isEqualTo("success");
        assertThat(new File(items, "TSTBE101Item.java")).content().contains("TSTBE101Item");
    }

    @Test
    void aSqlStatementBuildsTheModelOfItsTable() {
        // SQLBuildModelHGVBE6733BNB (second improve): the CREATE TABLE (MySQL, 类型1) is parsed, the model service builds
        // its table's model into the chosen program, the program is reloaded with it and the record marked done (已处理)
        JdbcTemplate models = TestProgram.jdbc(env);
        // Rows above this id are the ones this build writes; the finally block deletes them by the
        // same bound.
        long lastRow = models.queryForObject("SELECT MAX(id) FROM t_cc_metadata", Long.class);
        try {
            // Waiting for the next second keeps the reload this save causes from sharing a second
            // with an earlier one.
            nextSecond();
            String code = save(982350, "982370", "272376608185950208", "982371", "CREATE TABLE b_order (id BIGINT PRIMARY KEY, title VARCHAR(64))",
                    "982372", "272373144294825984").getString("entityCode");
            // The record must carry 303303121496219648L in hgvb6739 once it has been handled.
            assertThat(Developer.testProgramDb().queryForObject("SELECT hgvb6739 FROM t_hgvbe6733 WHERE abp0001 = ?", Long.class, code))
                    .isEqualTo(303303121496219648L);
            // Exactly three new rows for the program; the first holds the "b_order_title" field
            // entry.
            assertThat(models.queryForList("SELECT content FROM t_cc_metadata WHERE id > ? AND program_code = ? ORDER BY id", String.class,
                    lastRow, TestProgram.CODE)).hasSize(3).first().asString().contains("b_order_title@,@title@,@11@,@b_order");
            assertThat(MetadataFacade.of(Long.valueOf(TestProgram.CODE)).getModels()).anyMatch(model -> model.getCode().equals("b_order"));
        } finally {
            // Cleanup order: delete the rows, wait a second, then choose the program again so it
            // reloads without b_order.
            models.update("DELETE FROM t_cc_metadata WHERE id > ?", lastRow);
            nextSecond();
            Developer.chooseTestProgram(rest);
        }
    }

    @Test
    void aTableModelRecordBuildsTheModelsOfItsChosenTables() {
        // BuildModelHGVBE6194BNB (second improve, button 269482066516418560): the chosen table of the chosen database
        // (hgvbe5640) is read, the model service builds its model into the chosen program, and the table moves from the
        // table-template relation to the table relation
        JdbcTemplate models = TestProgram.jdbc(env);
        // IF NOT EXISTS lets the test run even if a table left from an aborted run is still there.
        models.execute("CREATE TABLE IF NOT EXISTS b_item (id BIGINT PRIMARY KEY, label VARCHAR(32))");
        long lastRow = models.queryForObject("SELECT MAX(id) FROM t_cc_metadata", Long.class);
        try {
            // The database record uses the application's own datasource settings, so b_item is
            // read from the same database the test just wrote to.
            String database = save(982450, "982470", env.getProperty("spring.datasource.url"), "982471", env.getProperty("spring.datasource.username"),
                    "982472", env.getProperty("spring.datasource.password"), "982473", env.getProperty("spring.datasource.driver-class-name"))
                    .getString("entityCode");
            nextSecond();
            String code = save(982650, "982670", "269482066516418560", "982655[1].唯一编码", database, "982655[1].$$relation$$", "数据库",
                    "982656[1].唯一编码", "b_item", "982656[1].$$relation$$", "表模板").getString("entityCode");
            // After the build, b_item is the single guest of r2, with type 303454033762099202L.
            assertThat(Developer.testProgramDb().queryForList("SELECT abc0913, abc0914 FROM t_hgvbe6194_r2 WHERE abp0001 = ?", code))
                    .containsExactly(Map.of("abc0913", "b_item", "abc0914", 303454033762099202L));
            List<String> built = models.queryForList("SELECT content FROM t_cc_metadata WHERE id > ? AND program_code = ? ORDER BY id",
                    String.class, lastRow, TestProgram.CODE);
            assertThat(built).hasSize(3);
            assertThat(built.get(0)).contains("b_item_label@,@label@,@11@,@b_item");
            // The second row holds the b_item entry with its id column.
            assertThat(built.get(1)).contains("@,@b_item@,@2@,@103@,@255@,@b_item@,@id@");
            assertThat(MetadataFacade.of(Long.valueOf(TestProgram.CODE)).getModels()).anyMatch(model -> model.getCode().equals("b_item"));
        } finally {
            models.update("DELETE FROM t_cc_metadata WHERE id > ?", lastRow);
            // The table is dropped so the next run starts without it.
            models.execute("DROP TABLE b_item");
            nextSecond();
            Developer.chooseTestProgram(rest);
        }
    }

    @Test
    void aDatabasesTablesAreListedForItsSelection() {
        // TableSchemaHGVBE6188BNB (service data source): a selection of tables (group 987150, its under-criterion on the
        // relation 数据库) with the chosen database (hgvbe5640) as main record lists the tables of that database
        String database = save(982450, "982470", env.getProperty("spring.datasource.url"), "982471", env.getProperty("spring.datasource.username"),
                "982472", env.getProperty("spring.datasource.password"), "982473", env.getProperty("spring.datasource.driver-class-name"))
                .getString("entityCode");
        // mainCode makes the saved database the main record of the selection; the key response
        // itself is ignored.
        call(HttpMethod.GET, "ltmpl/query/key?sourceId=987150&queryKey=tables-987150&mainCode={}", null, database);
        JSONArray rows = call(HttpMethod.GET, "ltmpl/query/data?queryKey=tables-987150&pageNo=1&pageSize=1000", null).getJSONArray("entities");
        Map<String, String> types = new HashMap<>();
        rows.forEach(row -> types.put(((JSONObject) row).getString("code"), ((JSONObject) row).getJSONObject("fieldMap").getString("987161")));
        // Both metadata tables of that database are listed with the same 987161 value.
        assertThat(types).containsEntry("t_cc_metadata", "303303136528605184").containsEntry("t_ca_metadata", "303303136528605184");
    }
}
