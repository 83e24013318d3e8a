/*
 * Tests the program template handlers with this running server acting as its own template source.
 * Setup runs once: it chooses the test program, makes the test program's tables, copies the
 * signed-in user into its schema, registers a source keyed by the program code and points
 * Hydrogenv2Properties at this server's root URI and user. The first test saves a template creator
 * and reads the kept hydopse124 row from the devops tables; the second removes the auto-built
 * customer group, lists the kept template through the chosen program, installs it and checks that
 * the group comes back. After all tests devProgramCode is reset and written files are removed.
 */
package com.renvavex.hydrogenv2.bnb;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClientFactory;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrogenv2.Developer;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;

import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The program template handlers of the development program, run by its own entity saves (template groups 98600x of the
 * program's ca-metadata.carbon over the structures 986xxx): a template made of the chosen test program's modules is kept as a
 * hydopse124 record of the devops program (the template source, this started program, signed in as user1), and installed.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ProgramTemplateHandlersTest {

    /**
     * Template group ids of the creator, the installable templates and the template groups.
     */
    private static final long CREATERS = 986001;

    private static final long TEMPLATES = 986002;

    private static final long TEMPLATE_GROUPS = 981001;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * Static one-time flag: the registry and property changes persist in the shared Spring
     * context, so repeating them before every test is not needed.
     */
    private static boolean ready;

    @BeforeEach
    void signIn() {
        Developer.signIn(rest, env);
        if (!ready) {
            Developer.chooseTestProgram(rest);
            // the template source: the devops program of this started program, which signs the test program's users in (the
            // chosen test program, used once, makes its tables in its test database)
            rest.getForObject("/v3/menu/blocks?@programToken=" + TestProgram.CODE, String.class);
            // INSERT IGNORE skips rows already copied by an earlier run instead of failing on the
            // duplicate key; it copies the rows whose abcb006 equals TestProgram.USER into the
            // `test-<CODE>` schema.
            TestProgram.jdbc(env).update("INSERT IGNORE INTO `test-" + TestProgram.CODE + "`.t_abcbe002 SELECT * FROM t_abcbe002 WHERE abcb006 = ?",
                    TestProgram.USER);
            Properties users = new Properties();
            users.setProperty("hydrocarbon.authority.identify-mark", TestProgram.CODE);
            ProgramRegistry.INSTANCE.register(HCMetadataSource.SOURCE_ID, users, null);
            Hydrogenv2Properties properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
            // ReflectionTestUtils writes the private fields directly, pointing the template source
            // at this server on its random port.
            ReflectionTestUtils.setField(properties, "programTmplSourceUrl", rest.getRootUri());
            ReflectionTestUtils.setField(properties, "programTmplSourceUsername", TestProgram.USER);
            ReflectionTestUtils.setField(properties, "programTmplSourcePassword", TestProgram.PASSWORD);
            ReflectionTestUtils.setField(properties, "devProgramCode", TestProgram.CODE);
            ready = true;
        }
    }

    @AfterAll
    static void removeWrittenFiles() {
        // Reset because the cached context may be reused by later test classes, which must not
        // keep this program code.
        ReflectionTestUtils.setField(SpringContextUtil.getBean(Hydrogenv2Properties.class), "devProgramCode", null);
        Developer.removeWrittenFiles();
    }

    /** Saves a record of the development program through the detail template of the group; gives its code. */
    private String save(long group, String... fieldValues) {
        JSONObject res = Developer.save(rest, group, fieldValues);
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res.getString("entityCode");
    }

    @Test
    void aProgramTemplateOfTheChosenModulesIsKeptByTheTemplateSource() {
        // ProgramTmplCreaterHGVBE6604BNB.secondImprove: the module customer's template (models and pages) goes to hydopse124
        String code = save(CREATERS, "986041", "客户模板", "986042", "客户模块的模板", "986043", "是",
                "986032[1].唯一编码", "customer", "986032[1].$$relation$$", "模块");
        JdbcTemplate devops = TestProgram.jdbc(env);
        // queryForMap fails unless exactly one kept row has the creator's code in hydops131.
        Map<String, Object> kept = devops.queryForMap("SELECT hydops126, hydops128, hydops143, hydops132 FROM t_hydopse124 WHERE hydops131 = ?", code);
        assertThat(kept.get("hydops126")).isEqualTo("客户模板");
        assertThat(kept.get("hydops128")).isEqualTo("客户模块的模板");
        assertThat(kept.get("hydops143")).isEqualTo(TestProgram.CODE);
        assertThat(kept.get("hydops132")).isNotNull();
    }

    @Test
    void aProgramTemplateOfTheSourceIsInstalledWithItsPages() throws Exception {
        // the customer module's default pages, made by the auto-builder, go into a template (ProgramTmplCreaterHGVBE6604BNB)
        assertThat(JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/tmpl/auto-builder/customer"), String.class))
                .getString("status")).isEqualTo("success");
        JdbcTemplate devDb = Developer.testProgramDb();
        JdbcTemplate devops = TestProgram.jdbc(env);
        // Clearing the table lets the single-row lookup below find only this template.
        devops.update("DELETE FROM t_hydopse124");
        // The auto-built customer group; get(0) fails if none was made.
        String group = devDb.queryForList("SELECT abp0001 FROM t_hgvbe5304 WHERE hgvb5306 = '客户' AND hgvb6271 = 659", String.class).get(0);
        String tmpl = save(CREATERS, "986041", "客户页面模板", "986043", "是", "986032[1].唯一编码", "customer", "986032[1].$$relation$$", "模块");
        // kept by the template source as another program's template, which the chosen program lists
        String remote = devops.queryForObject("SELECT abp0001 FROM t_hydopse124 WHERE hydops131 = ?", String.class, tmpl);
        JSONObject source = new JSONObject();
        source.put("唯一编码", remote);
        source.put("来源项目", HCMetadataSource.SOURCE_ID);
        // The kept record's code and source id are posted to hydopse124 on the configured server,
        // and the post must succeed.
        assertThat(HydMStrucHttpClientFactory.instance.getHydHttpClient(SpringContextUtil.getBean(Hydrogenv2Properties.class).getServerConfig())
                .postMstrucData("hydopse124", source).isSuccess()).isTrue();
        // the pages go away, then the template is installed (ProgramTmplHGVBE6592BNB): models, then the pages come back
        assertThat(Developer.call(rest, HttpMethod.DELETE, "/v3/ltmpl/data?sourceId={}&codes={}", null, TEMPLATE_GROUPS, group)
                .getString("status")).isEqualTo("success");
        assertThat(devDb.queryForList("SELECT abp0001 FROM t_hgvbe5304 WHERE abp0001 = ?", String.class, group)).isEmpty();
        // listed by the chosen program (ProgramTmplHGVBE6592BNB as the data source of hgvbe6592), not installed yet
        Developer.call(rest, HttpMethod.GET, "/v3/ltmpl/query/key?sourceId={}&queryKey={}", null, TEMPLATES, "ptmpl");
        // get() fails unless the kept template is among the listed rows.
        JSONObject listed = Developer.call(rest, HttpMethod.GET, "/v3/ltmpl/query/data?queryKey={}&pageNo=1&pageSize=100", null, "ptmpl")
                .getJSONArray("entities").stream().map(e -> (JSONObject) e)
                .filter(e -> remote.equals(e.getString("code"))).findFirst().get().getJSONObject("fieldMap");
        assertThat(listed.getString("986014")).isEqualTo("客户页面模板");
        assertThat(listed.getString("986015")).isEqualTo(tmpl);
        assertThat(listed.getString("986016")).isEqualTo("否");
        // The install save copies the listed name and 986017 value, references the creator's code
        // and sets 986054 to "是".
        save(TEMPLATES, "唯一编码", remote, "986051", listed.getString("986014"), "986052", tmpl, "986053", listed.getString("986017"), "986054", "是");
        assertThat(devDb.queryForList("SELECT abp0001 FROM t_hgvbe5304 WHERE abp0001 = ?", String.class, group)).containsExactly(group);
        // The install record must link the creator's code in hgvb6587 and the kept template's code
        // in hgvb6589.
        Map<String, Object> installed = devDb.queryForMap("SELECT hgvb6587, hgvb6589 FROM t_hgvbe6585 WHERE abp0001 = ?", tmpl);
        assertThat(installed.get("hgvb6587")).isEqualTo(tmpl);
        assertThat(installed.get("hgvb6589")).isEqualTo(remote);
    }
}
