package com.renvavex.hydrogenv2;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;

import java.io.File;
import java.net.URI;
import java.time.Duration;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.client.RestTemplate;

/**
 * The development side's signed-in developer: the test program's admin, signed in on the development program
 * (232229551710445570) through the platform, which is the started program itself (its v3/auth routes, and the
 * program check and model service of stubs/). Signed in once, before anything re-registers the test program.
 */
public final class Developer {

    public static final String PROGRAM = "232229551710445570";

    private static String token;

    private static JdbcTemplate testProgramDb;

    private Developer() {
    }

    /** Points the platform and the model service at the started program and signs the developer in; gives the token. */
    public static synchronized String signIn(TestRestTemplate rest, Environment env) {
        if (token == null) {
            String server = rest.getRootUri();
            Hydrogenv2Properties properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
            properties.setCarbonthinkingUrl(server);
            properties.setCarbonmodelUrl(server + "/carbonmodel");
            TestProgram.signIn(rest, env, TestProgram.ADMIN);
            token = JSONObject.parseObject(rest.getForObject("/v3/auth/token?username={u}&password={p}&@programToken=" + PROGRAM,
                    String.class, TestProgram.ADMIN, TestProgram.PASSWORD)).getString("token");
        }
        return token;
    }

    /** A URI of a development route, signed in; the values are URL-encoded into {} in order. */
    public static URI uri(String route, Object... values) {
        String signed = TestProgram.uri(route, token, values).toString();
        return URI.create(signed.replace("@programToken=" + TestProgram.CODE, "@programToken=" + PROGRAM));
    }

    /**
     * Chooses the test program to develop (local mode: its model is loaded and published). The first choice makes the
     * program's development database (its tables and init data), which takes longer than a client waits by default.
     */
    public static JSONObject chooseTestProgram(TestRestTemplate rest) {
        RestTemplate patient = new RestTemplateBuilder().setReadTimeout(Duration.ofMinutes(1)).build();
        return JSONObject.parseObject(patient.postForObject(URI.create(rest.getRootUri() + uri("/v3/program/dev?devProgramCode={}&isDefault=false",
                TestProgram.CODE)), null, String.class));
    }

    /** The development database of the chosen test program, where the development side keeps its records. */
    public static synchronized JdbcTemplate testProgramDb() {
        if (testProgramDb == null) {
            // one pool for all tests of the JVM: a pool a test would leave open holds the server's connections
            testProgramDb = new JdbcTemplate(HydrogenDataSourceRouter.buildDataSource(
                    HydrogenDataSourceRouter.instance.getConnectionInfo(Long.valueOf(TestProgram.CODE))));
        }
        return testProgramDb;
    }

    /** Removes what developing the test program wrote into this project (its published metadata and sources). */
    public static void removeWrittenFiles() {
        FileSystemUtils.deleteRecursively(new File("src/main/resources/renvavex/" + TestProgram.CODE));
        FileSystemUtils.deleteRecursively(new File("src/main/java/com/renvavex/testprogram"));
    }
}
