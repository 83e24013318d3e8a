/*
 * Tests metadata release for the chosen test program. Without an environment, the bundle is kept
 * locally, both as the development database's HC record and as the program's metadata file. With a
 * runtime environment record, the bundle is posted to the devops program on this application's
 * database, and a new program started on the released key must serve enums, sign-in, lists,
 * deletes and saves from it. The second test builds this state in order: register devops, add the
 * environment record, auto-build groups, grant auth, set buttons, release twice, then start the
 * runtime program. Release rows are cleared after each test and written files after all of them.
 */
package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.renvavex.carbon.util.MD5Util;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.hydops.devops.DevopsMetadataProvider;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.metadata.impl.ProgramMetadataLoader;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrogenv2.Developer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MetadataControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    /** The releases go again: a later run's test program, started without a key, would read them ('lastest'). */
    @AfterEach
    void removeReleases() {
        TestProgram.jdbc(env).update("DELETE FROM t_hydopse101_r1");
        TestProgram.jdbc(env).update("DELETE FROM t_hydopse101");
    }

    @Test
    void releaseWithoutAnEnvironmentPublishesTheChosenProgramHere() throws IOException {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        JSONObject res = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/metadata/release"), String.class));
        assertThat(res.getString("status")).isEqualTo("success");

        // the released bundle: kept as the HC record of the development database and in the program's metadata file
        JdbcTemplate devDb = Developer.testProgramDb();
        String key = devDb.queryForObject("SELECT hgvb6808 FROM t_hgvbe6805 WHERE hgvb6807 = 318484046328668160", String.class);
        // The file is read relative to the working directory, under the program's code.
        String file = new String(Files.readAllBytes(new File("src/main/resources/renvavex/" + TestProgram.CODE
                + "/metadata/hc-metadata.carbon").toPath()));
        // The file's only top-level key must equal the HC record's key, so the file holds exactly
        // the one bundle just released.
        assertThat(JSONObject.parseObject(file).keySet()).containsExactly(key);
    }

    /** The runtime: this started program, with the devops program beside the test program on its database. */
    private Properties runtimeDatabase() {
        // The four datasource settings of this application are copied, so any program registered
        // with them shares this application's database.
        Properties p = new Properties();
        for (String key : new String[] {"spring.datasource.url", "spring.datasource.driver-class-name", "spring.datasource.username",
                "spring.datasource.password"}) {
            // Properties.setProperty throws NullPointerException if any of these keys is unset in
            // the environment.
            p.setProperty(key, env.getProperty(key));
        }
        return p;
    }

    @Test
    void releaseToARuntimeEnvironmentKeepsTheBundleThereAndAProgramOfItsKeyRunsOnIt() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        new ProgramMetadataLoader().reload(Long.valueOf(TestProgram.CODE)); // its tables on its test database, made on first use
        // the devops program signs the test program's users in (user1: a refused admin must give a captcha next), whom the
        // chosen test program, registered on its test database, finds there
        TestProgram.jdbc(env).update("INSERT IGNORE INTO `test-" + TestProgram.CODE + "`.t_abcbe002 SELECT * FROM t_abcbe002 WHERE abcb006 = ?",
                TestProgram.USER);
        Properties devops = runtimeDatabase();
        devops.setProperty("hydrocarbon.authority.identify-mode", "2");
        devops.setProperty("hydrocarbon.authority.identify-mark", TestProgram.CODE);
        // The devops program is registered and then reloaded, the same order used for the runtime
        // program further down.
        ProgramRegistry.INSTANCE.register(HCMetadataSource.SOURCE_ID, devops, null);
        new ProgramMetadataLoader().reload(HCMetadataSource.SOURCE_ID);
        // the runtime environment, a record of the development program (a new code each run: records are cached), its URL
        // written apart from the platform's, whose client, kept per URL and user, signs in on the platform program
        String envCode = "97" + System.currentTimeMillis() % 100000000;
        // The URL is this application's root with a trailing slash. The stored user and password
        // are the test program's.
        Developer.testProgramDb().update("INSERT INTO t_hgvbe6524 (abp0001, hgvb6525, hgvb6526, hgvb6527, hgvb6529) VALUES (?, 'runtime', ?, ?, ?)",
                envCode, rest.getRootUri() + "/", TestProgram.USER, TestProgram.PASSWORD);

        // the customer and product groups and the admin auth granting them (resources of the auth): released with the templates
        rest.getForObject(Developer.uri("/v3/tmpl/auto-builder/customer"), String.class);
        // Both auto-builders run before the lookups below, because the 客户 and 产品 groups must exist
        // for queryForObject to find exactly one row each.
        rest.getForObject(Developer.uri("/v3/tmpl/auto-builder/product"), String.class);
        JdbcTemplate devDb = Developer.testProgramDb();
        String group = devDb.queryForObject("SELECT abp0001 FROM t_hgvbe5304 WHERE hgvb5306 = '客户'", String.class);
        String product = devDb.queryForObject("SELECT abp0001 FROM t_hgvbe5304 WHERE hgvb5306 = '产品'", String.class);
        // The INSERT IGNORE statements keep these grants repeatable across runs. The last
        // statement links the two ids to the customer and product groups found above.
        devDb.update("INSERT IGNORE INTO t_abcbe004 (abp0001) VALUES (?)", TmplConfigProvider.AUTH_KEY);
        devDb.update("INSERT IGNORE INTO t_abcbe004_r1 (abp0001, abc0913, abc0914) VALUES (?, 936101, 273248445744848899), "
                + "(?, 936102, 273248445744848899)", TmplConfigProvider.AUTH_KEY, TmplConfigProvider.AUTH_KEY);
        devDb.update("INSERT IGNORE INTO t_hgvbe6228 (abp0001) VALUES (936101), (936102)");
        devDb.update("INSERT IGNORE INTO t_hgvbe6228_r1 (abp0001, abc0913, abc0914) VALUES (936101, ?, 273426710509953026), "
                + "(936102, ?, 273426710509953026)", group, product);
        // the customer group's save, export and delete buttons (always shown), set by the developer through the template group
        // module (fields 保存按钮, 导出, 批量删除, 单行删除); the product group is left without them
        String always = "261503419587272704";
        // The module comes first, followed by field/value pairs, and the group is addressed by its
        // 唯一编码. The product group gets no such save.
        JSONObject savable = Developer.save(rest, "981001", "唯一编码", group, "981847", always, "981853", always, "981857", always,
                "981858", always);
        assertThat(savable.getString("status")).as(savable.toJSONString()).isEqualTo("success");
        for (int release = 0; release < 2; release++) { // released twice: the second is the test program's latest bundle
            // The environment code is sent with the @R@runtime suffix, matching the 'runtime'
            // value stored in the record.
            JSONObject res = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/metadata/release?envCode={}", envCode + "@R@runtime"),
                    String.class));
            assertThat(res.getString("status")).isEqualTo("success");
        }

        // posted over v3/mstruc/data, the bundle is a record of the devops program's hydopse101 on the runtime
        String key = TestProgram.jdbc(env).queryForObject("SELECT hydops103 FROM t_hydopse101 ORDER BY hydopse101_cd DESC LIMIT 1", String.class);
        // a program of the runtime started on that key, which nothing else holds, on a database of its own without the program's
        // tables, runs on the released model (read from that record): started as the service starts its program
        // (OpsBeanCreaterConfig), it makes its tables from the bundle's DD metadata; the test program's enum field answers its
        // options (to an anonymous visitor)
        String db = "runtime-970000000000000001";
        // The database is dropped and recreated, so the runtime program starts with no tables and
        // must build them from the bundle.
        TestProgram.jdbc(env).execute("DROP DATABASE IF EXISTS `" + db + "`");
        TestProgram.jdbc(env).execute("CREATE DATABASE `" + db + "`");
        Properties program = runtimeDatabase();
        program.setProperty("hydrocarbon.metadata.hc-metadata-key", key);
        // Only the database name in the URL changes. If the URL lacks /hydrocarbon?, replace
        // leaves it unchanged and the program would run on this application's database.
        program.setProperty("spring.datasource.url", env.getProperty("spring.datasource.url").replace("/hydrocarbon?", "/" + db + "?"));
        // The same id is used as the database suffix and as the program token header below.
        ProgramRegistry.INSTANCE.register(970000000000000001L, program, null);
        new ProgramMetadataLoader().reload(970000000000000001L);
        HttpHeaders headers = new HttpHeaders();
        headers.set("hydrocarbon-program-token", "970000000000000001");
        // The same MD5Util.encrypt value is both the requested id and the key of the answer in
        // enumMap.
        JSONObject options = JSONObject.parseObject(rest.exchange("/v3/enum?mstrucIds={id}", HttpMethod.GET, new HttpEntity<>(headers),
                String.class, MD5Util.encrypt("91113@91110@customer")).getBody());
        assertThat(options.getJSONObject("enumMap").getJSONArray(MD5Util.encrypt("91113@91110@customer")))
                .extracting(o -> ((JSONObject) o).getString("title")).containsExactly("A", "B");
        // its admin and a customer, stored right after the start in its tables: the admin signs in, lists the customer and saves
        // another through the released group
        JdbcTemplate runtimeDb = new JdbcTemplate(new DriverManagerDataSource(program.getProperty("spring.datasource.url"),
                env.getProperty("spring.datasource.username"), env.getProperty("spring.datasource.password")));
        // The admin and role are stored only after the reload, once the program has built its
        // tables.
        TestProgram.storeUser(runtimeDb, 1001L, TestProgram.ADMIN);
        TestProgram.storeAdminRole(runtimeDb);
        runtimeDb.update("INSERT INTO t_tstbe101 (abp0001, tstb102) VALUES (936201, 'runtime-customer')");
        // The token comes from signing in with @programToken set to the runtime program, and it is
        // sent on the same headers as the program token.
        headers.set("hydrocarbon-token", JSONObject.parseObject(rest.getForObject("/v3/auth/token?username={u}&password={p}&@programToken="
                + "970000000000000001", String.class, TestProgram.ADMIN, TestProgram.PASSWORD)).getString("token"));
        JSONObject listed = JSONObject.parseObject(rest.exchange("/v3/ltmpl/top-data?sourceId={g}", HttpMethod.GET, new HttpEntity<>(headers),
                String.class, group).getBody());
        assertThat(listed.getJSONArray("entities")).extracting(e -> ((JSONObject) e).getString("code")).containsExactly("936201");
        // the list offers the buttons set: two customers are deleted and listed no more; the product group refuses a delete
        runtimeDb.update("INSERT INTO t_tstbe101 (abp0001, tstb102) VALUES (936202, 'gone'), (936203, 'gone')");
        // These button keys come from the customer-group save made before the release.
        assertThat(rest.exchange("/v3/ltmpl/config?sourceId={g}", HttpMethod.GET, new HttpEntity<>(headers), String.class, group).getBody())
                .contains("\"batchDelete\"", "\"singleDelete\"", "\"exportLtmplExcel\"");
        // Here both codes go comma-separated in one parameter.
        JSONObject deleted = JSONObject.parseObject(rest.exchange("/v3/ltmpl/data?sourceId={g}&codes=936202,936203", HttpMethod.DELETE,
                new HttpEntity<>(headers), String.class, group).getBody());
        assertThat(deleted.getString("status")).as(deleted.toJSONString()).isEqualTo("success");
        // doesNotContain("Delete\"") rules out both batchDelete and singleDelete at once.
        assertThat(rest.exchange("/v3/ltmpl/config?sourceId={g}", HttpMethod.GET, new HttpEntity<>(headers), String.class, product).getBody())
                .contains("\"ltmplRefresh\"").doesNotContain("Delete\"");
        assertThat(rest.exchange("/v3/ltmpl/data?sourceId={g}&codes=936201", HttpMethod.DELETE, new HttpEntity<>(headers), String.class,
                product).getBody()).contains("没有配置模板组合或模板没有删除功能");
        listed = JSONObject.parseObject(rest.exchange("/v3/ltmpl/top-data?sourceId={g}", HttpMethod.GET, new HttpEntity<>(headers),
                String.class, group).getBody());
        // Only 936201 is left, so both deleted customers are gone.
        assertThat(listed.getJSONArray("entities")).extracting(e -> ((JSONObject) e).getString("code")).containsExactly("936201");
        String config = rest.exchange("/v3/dtmpl/config?sourceId={g}", HttpMethod.GET, new HttpEntity<>(headers), String.class, group).getBody();
        // The id of the 名称 field is found by a deep JSONPath scan over the detail config, and [0]
        // takes the first match.
        Object nameField = JSONPath.eval(JSONObject.parseObject(config), "$..fields[title = '名称'].id[0]");
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add(String.valueOf(nameField), "runtime-saved");
        JSONObject saved = JSONObject.parseObject(rest.exchange("/v3/dtmpl/data?sourceId={g}", HttpMethod.POST, new HttpEntity<>(form, headers),
                String.class, group).getBody());
        assertThat(saved.getString("status")).as(config + saved).isEqualTo("success");
        // The value is read back from the runtime database, which shows the save landed in the
        // runtime program's own tables.
        assertThat(runtimeDb.queryForObject("SELECT tstb102 FROM t_tstbe101 WHERE abp0001 = ?", String.class, saved.getString("entityCode")))
                .isEqualTo("runtime-saved");
        // the test program started without a key ("lastest") reads the bundle released last for its project (所属项目)
        DevopsMetadataProvider bundles = new DevopsMetadataProvider();
        // extracting followed by containsExactly requires exactly one bundle under 'lastest', with
        // content equal to the first bundle loaded by the explicit key.
        assertThat(bundles.loadHCMetadata(Long.valueOf(TestProgram.CODE), "lastest")).extracting(HCMetadata::getContent)
                .containsExactly(bundles.loadHCMetadata(Long.valueOf(TestProgram.CODE), key).get(0).getContent());
    }
}
