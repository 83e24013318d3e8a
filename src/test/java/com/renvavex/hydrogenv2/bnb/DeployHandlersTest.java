package com.renvavex.hydrogenv2.bnb;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.obs.ObjectStorageStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.drools.compiler.kproject.models.KieModuleModelImpl;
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
 * The handlers of the development program's environment, deploy, template metadata and code generation models, run by
 * the saves of their records through the entity jobs on the development program (its structures 9831xx-9835xx and
 * 9851xx, template groups 983100-983500 and 985100 of the program's ca-metadata.carbon), or by choosing the test program.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DeployHandlersTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @Autowired
    private ObjectStorageStandIn objectStorage;

    @BeforeEach
    void chooseTestProgram() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
    }

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    private JSONObject save(long group, String... fieldValues) {
        return Developer.save(rest, group, fieldValues);
    }

    private JSONObject call(HttpMethod method, String route, MultiValueMap<String, String> form, Object... values) {
        return Developer.call(rest, method, "/v3/" + route, form, values);
    }

    /** Removes the records of a template group's model that earlier runs left (the handlers read the first one). */
    private void removeRecords(long group) {
        JSONArray codes = call(HttpMethod.GET, "ltmpl/codes?sourceId=" + group + "&pageSize=1000", null)
                .getJSONArray("entityCodes");
        if (codes != null && !codes.isEmpty()) {
            call(HttpMethod.DELETE, "ltmpl/data?sourceId=" + group + "&codes={}", null, String.join(",", codes.toJavaList(String.class)));
        }
    }

    @Test
    void theZeroCodeJarIsPublishedToObjectStorageDeployedAndDestroyed() throws Exception {
        removeRecords(983200);
        removeRecords(983300);
        System.setProperty("hydrocarbon.develop.obs-endpoint", objectStorage.getEndpoint());
        Path jar = Files.write(Files.createTempFile("caedeploy", ".jar"), "the packaged jar".getBytes(StandardCharsets.UTF_8));
        try {
            save(983200, "983241", "app-1", "983242", "env-1", "983243", "the-ak", "983244", "the-sk");
            String code = save(983300, "983340", jar.toString()).getString("entityCode");
            JdbcTemplate devDb = Developer.testProgramDb();

            // 发布至obs: the jar is put into the object storage, its URL kept
            save(983300, "唯一编码", code, "983342", "323108403256532992");
            String url = devDb.queryForObject("SELECT hgvb6904 FROM t_hgvbe6899 WHERE abp0001 = ?", String.class, code);
            assertThat(url).isEqualTo(objectStorage.getEndpoint() + "/samplecorp/caedeploy.jar");
            assertThat(rest.getRestTemplate().getForObject(url, String.class)).isEqualTo("the packaged jar");

            // 部署: a component is made from the stored jar and deployed
            save(983300, "唯一编码", code, "983342", "323108431173820416");
            Map<String, Object> deployed = devDb.queryForMap("SELECT * FROM t_hgvbe6899 WHERE abp0001 = ?", code);
            assertThat(deployed.get("hgvb6905")).isNotNull();
            assertThat(deployed.get("hgvb6906")).hasToString("323146100184489984");

            // a second record deployed from the first one's jar, then destroyed: its own component goes, not the first one's
            String second = save(983300, "983340", jar.toString()).getString("entityCode");
            save(983300, "唯一编码", second, "983342", "323108431173820416");
            save(983300, "唯一编码", second, "983342", "323108532105551872");
            assertThat(devDb.queryForMap("SELECT * FROM t_hgvbe6899 WHERE abp0001 = ?", second).get("hgvb6905")).isNull();

            // 销毁: the component is deleted
            save(983300, "唯一编码", code, "983342", "323108532105551872");
            assertThat(devDb.queryForMap("SELECT * FROM t_hgvbe6899 WHERE abp0001 = ?", code).get("hgvb6905")).isNull();
        } finally {
            System.clearProperty("hydrocarbon.develop.obs-endpoint");
            Files.delete(jar);
        }
    }

    @Test
    void aCodeGenerationWritesThePojoAndHandlerOfTheModelsChosen() throws Exception {
        File pojos = new File("src/main/java/com/renvavex/testprogram/pojo");
        FileSystemUtils.deleteRecursively(pojos);
        // the models to generate for are records of hgvbe6632 keyed by their code, related to the generation (模型)
        assertThat(save(983500, "唯一编码", "tstbe101", "983540", "客户").getString("status")).isEqualTo("success");
        save(983400, "983440", "291232646339272704", "983405[1].唯一编码", "tstbe101", "983405[1].$$relation$$", "模型");

        // GenerationCodeHGVBE6574BNB: program 291232646339272704 asks for POJOs, written into the chosen program's package
        File[] written = pojos.listFiles();
        assertThat(written).hasSize(1);
        assertThat(new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8))
                .contains("package com.renvavex.testprogram.pojo;", "@CarbonRecord(\"tstbe101\")", "@Attribute(\"tstb102\")");

        // program 291244375894958080 asks for the model's handler class (/bnbfile/bnbclazz.java)
        File handlers = new File("src/main/java/com/renvavex/testprogram/fg");
        FileSystemUtils.deleteRecursively(handlers);
        save(983400, "983440", "291244375894958080", "983405[1].唯一编码", "tstbe101", "983405[1].$$relation$$", "模型");
        written = handlers.listFiles();
        assertThat(written).hasSize(1);
        assertThat(new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8)).contains(
                "package com.renvavex.testprogram.fg;", "@Repository(\"tstbe101910000000000000001\")", "class TSTBE101BNB implements");

        // program 288878158152507392 asks for the rules version instead (/bnbfile/bnbclazzDrl.java), a drl of each
        // kind under the model's rule package, and the model's sessions in kmodule.xml
        File rules = new File("src/main/resources/com/renvavex/testprogram"), kmodule = new File("src/main/resources/META-INF/kmodule.xml");
        try {
            FileSystemUtils.deleteRecursively(handlers);
            save(983400, "983440", "288878158152507392", "983405[1].唯一编码", "tstbe101", "983405[1].$$relation$$", "模型");
            assertThat(new String(Files.readAllBytes(new File(handlers, "TSTBE101BNB.java").toPath()), StandardCharsets.UTF_8))
                    .contains("@Repository(\"tstbe101910000000000000001\")", "KIEHelper.getImproveFGResultFromKIE", "-p910000000000000001-ks-tstbe101-imp-second\")")
                    .doesNotContain("${");
            assertThat(new String(Files.readAllBytes(new File(rules, "kie/tstbe101/impsecond/impsecond.drl").toPath()), StandardCharsets.UTF_8))
                    .contains("package com.renvavex.testprogram.kie.tstbe101.impsecond;", "import com.renvavex.testprogram.item.TSTBE101Item;",
                            "import com.renvavex.testprogram.CarbonRelationType;").doesNotContain("${");
            try (Stream<Path> drls = Files.walk(rules.toPath())) {
                assertThat(drls.filter(drl -> drl.toString().endsWith(".drl"))).hasSize(10);
            }
            assertThat(new String(Files.readAllBytes(kmodule.toPath()), StandardCharsets.UTF_8))
                    .contains("tstbe101.validator.after\"", "-p910000000000000001-ks-tstbe101-identity-query\"")
                    .contains("packages=\"com.renvavex.testprogram.kie.tstbe101.impsecond\"");
            // a second model's kbases are added to kmodule.xml, which Drools still reads, with both models' sessions
            save(983400, "983440", "288878158152507392", "983405[1].唯一编码", "tstbe401", "983405[1].$$relation$$", "模型");
            assertThat(KieModuleModelImpl.fromXML(kmodule).getKieBaseModels().values().stream()
                    .flatMap(kbase -> kbase.getKieSessionModels().keySet().stream())
                    .filter(session -> session.endsWith("-imp-second"))).hasSize(2);
        } finally {
            FileSystemUtils.deleteRecursively(rules);
            kmodule.delete();
        }
    }

    @Test
    void aChosenProgramsMetadataIsKeptAsOneTemplateMetadataRecordOfEachKind() {
        // chosen again: TmplMetadataHGVBE6805BNB's identity query finds the CC, DD and (pending) HC records, which are updated
        Developer.chooseTestProgram(rest);
        List<Map<String, Object>> kinds = Developer.testProgramDb()
                .queryForList("SELECT hgvb6807, COUNT(*) AS n FROM t_hgvbe6805 GROUP BY hgvb6807");
        assertThat(kinds).extracting(kind -> kind.get("hgvb6807").toString())
                .containsExactlyInAnyOrder("318483704878768128", "318483752123408384", "318484046328668160");
        assertThat(kinds).extracting(kind -> ((Number) kind.get("n")).intValue()).containsOnly(1);
    }

    @Test
    void aTemplateMetadataRecordIsDeployedOnTheServerlessPlatformAndStopped() {
        String testDeploy = "318738329867427840", onlineDeploy = "318738359932198912", stop = "318739687077093376";
        removeRecords(983200);
        save(983200, "985240", "319632731037016064", "983241", "app-6805");

        // nothing of the record runs on the platform yet: it refuses the stop, and the record is not saved
        JSONObject refused = save(985100, "985140", "1.0.0", "985141", stop);
        assertThat(refused.getString("status")).as(refused.toJSONString()).isNotEqualTo("success");
        assertThat(refused.toJSONString()).contains("应用未在运行");

        JSONObject tested = save(985100, "985140", "1.0.0", "985141", testDeploy);
        assertThat(tested.getString("status")).as(tested.toJSONString()).isEqualTo("success");
        String code = tested.getString("entityCode");
        try {
            JSONObject online = save(985100, "唯一编码", code, "985140", "1.0.0", "985141", onlineDeploy);
            assertThat(online.getString("status")).as(online.toJSONString()).isEqualTo("success");

            // stopped on the platform: the handler marks the record 已处理; a second stop finds nothing running
            JSONObject stopped = save(985100, "唯一编码", code, "985140", "1.0.0", "985141", stop);
            assertThat(stopped.getString("status")).as(stopped.toJSONString()).isEqualTo("success");
            assertThat(Developer.testProgramDb().queryForMap("SELECT hgvb6811, hgvb6812 FROM t_hgvbe6805 WHERE abp0001 = ?", code))
                    .hasToString("{hgvb6811=318494171714068480, hgvb6812=318739687077093376}");
            assertThat(save(985100, "唯一编码", code, "985140", "1.0.0", "985141", stop).toJSONString()).contains("应用未在运行");
        } finally {
            // the metadata records of the chosen program stay one of each kind
            call(HttpMethod.DELETE, "ltmpl/data?sourceId=985100&codes={}", null, code);
        }
    }

    @Test
    void theDevelopmentEnvironmentConfigIsWrittenToTheSettings() throws Exception {
        Path settings = new File("src/main/resources/application.properties").toPath();
        byte[] before = Files.readAllBytes(settings);
        try {
            save(983100, "983140", "/tmp/devenv-work", "983141", "jdbc:mysql://localhost:3306/devenv-test",
                    "983142", "com.mysql.cj.jdbc.Driver", "983143", "devenv", "983144", "devenv-pw");
            String written = new String(Files.readAllBytes(settings), StandardCharsets.UTF_8);
            Long program = Long.valueOf(TestProgram.CODE);
            assertThat(written).contains("hydrocarbon.working-directory=/tmp/devenv-work")
                    .contains(Hydrogenv2Properties.getDevDatasourceUrlProp(program) + "=jdbc:mysql://localhost:3306/devenv-test")
                    .contains(Hydrogenv2Properties.getDevDatasourcePasswordProp(program) + "=devenv-pw");
        } finally {
            Files.write(settings, before);
        }
    }

    @Test
    void aNewDatabaseUserOfTheSameUrlIsWrittenToTheSettings() throws Exception {
        // DevEnvConfigHGVBE6774BNB: the chosen program's database URL and driver kept, only its user and password changed
        Path settings = new File("src/main/resources/application.properties").toPath();
        byte[] before = Files.readAllBytes(settings);
        Long program = Long.valueOf(TestProgram.CODE);
        DBConnectionInfo database = HydrogenDataSourceRouter.instance.getConnectionInfo(program);
        try {
            save(983100, "983141", database.getJdbcUrl(), "983142", database.getDriverClass(), "983143", "devenv", "983144", "devenv-pw");
            assertThat(new String(Files.readAllBytes(settings), StandardCharsets.UTF_8))
                    .contains(Hydrogenv2Properties.getDevDatasourceUsernameProp(program) + "=devenv")
                    .contains(Hydrogenv2Properties.getDevDatasourcePasswordProp(program) + "=devenv-pw");
        } finally {
            Files.write(settings, before);
        }
    }
}
