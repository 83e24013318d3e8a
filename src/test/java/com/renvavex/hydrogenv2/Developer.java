/*
 * Static helpers shared by the development-side tests. signIn, on its first call, points
 * Hydrogenv2Properties at the running server and caches a token for the development program; uri,
 * call and save then build signed requests with that token. The token and the JDBC template live
 * in static fields for the whole JVM, so signIn must run before uri, call or save, and every
 * Spring context in the run shares them. chooseTestProgram makes the test program the one being
 * developed, testProgramDb reaches its development database, and removeWrittenFiles deletes what
 * code generation wrote into the source tree.
 */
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
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.FileSystemUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * The development side's signed-in developer: the test program's admin, signed in on the development program
 * (232229551710445570) through the platform, which is the started program itself (its v3/auth routes, and the
 * program check and model service of stubs/). Signed in once, before anything re-registers the test program.
 */
public final class Developer {

    public static final String PROGRAM = "232229551710445570";

    /**
     * Set by the first signIn and never cleared, so every later call, even from another test
     * class, reuses it.
     */
    private static String token;

    private static JdbcTemplate testProgramDb;

    private Developer() {
    }

    /** Points the platform and the model service at the started program and signs the developer in; gives the token. */
    public static synchronized String signIn(TestRestTemplate rest, Environment env) {
        // The null check under synchronized makes sure the sign-in happens once, even when several
        // threads call it together.
        if (token == null) {
            String server = rest.getRootUri();
            Hydrogenv2Properties properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
            // Set on the live properties bean so that calls to the platform and to the model
            // service come back to this same server, with the model service under /carbonmodel.
            properties.setCarbonthinkingUrl(server);
            properties.setCarbonmodelUrl(server + "/carbonmodel");
            TestProgram.signIn(rest, env, TestProgram.ADMIN);
            // Asks /v3/auth/token with the admin's credentials and @programToken set to PROGRAM,
            // so the token belongs to the development program rather than to the test program.
            token = JSONObject.parseObject(rest.getForObject("/v3/auth/token?username={u}&password={p}&@programToken=" + PROGRAM,
                    String.class, TestProgram.ADMIN, TestProgram.PASSWORD)).getString("token");
        }
        return token;
    }

    /** A URI of a development route, signed in; the values are URL-encoded into {} in order. */
    public static URI uri(String route, Object... values) {
        // TestProgram.uri signs with the test program's code, so the text replacement puts PROGRAM
        // in its place; this relies on signIn having set token.
        String signed = TestProgram.uri(route, token, values).toString();
        return URI.create(signed.replace("@programToken=" + TestProgram.CODE, "@programToken=" + PROGRAM));
    }

    /**
     * Calls a job of the development program as the signed-in developer (the program and the token as headers, as a
     * client sends them); the values are URL-encoded into {} of the route in order.
     */
    public static JSONObject call(TestRestTemplate rest, HttpMethod method, String route, MultiValueMap<String, String> form,
            Object... values) {
        HttpHeaders headers = new HttpHeaders();
        // The program and the token go in headers, in addition to the query that uri adds.
        headers.set("hydrocarbon-program-token", PROGRAM);
        headers.set("hydrocarbon-token", token);
        return JSONObject.parseObject(rest.exchange(uri(route, values), method, new HttpEntity<>(form, headers), String.class).getBody());
    }

    /**
     * Saves a record of the development program through the detail template of a template group (its config asked
     * first, as a client does) from its form values (detail field id, value, ...); gives the answer.
     */
    public static JSONObject save(TestRestTemplate rest, Object group, String... fieldValues) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // fieldValues must alternate field id and value; an odd count throws
        // ArrayIndexOutOfBoundsException when the last id has no value.
        for (int i = 0; i < fieldValues.length; i += 2) {
            form.add(fieldValues[i], fieldValues[i + 1]);
        }
        // The config answer is ignored; the group is passed as a value, so it is URL-encoded into
        // {} like any other value.
        call(rest, HttpMethod.GET, "/v3/dtmpl/config?sourceId={}", null, group);
        return call(rest, HttpMethod.POST, "/v3/dtmpl/data?sourceId={}", form, group);
    }

    /**
     * Chooses the test program to develop (local mode: its model is loaded and published). The first choice makes the
     * program's development database (its tables and init data), which takes longer than a client waits by default.
     */
    public static JSONObject chooseTestProgram(TestRestTemplate rest) {
        // A plain RestTemplate with a one-minute read timeout does not know the server's root, so
        // the absolute URL is built from getRootUri plus the relative signed route.
        RestTemplate patient = new RestTemplateBuilder().setReadTimeout(Duration.ofMinutes(1)).build();
        return JSONObject.parseObject(patient.postForObject(URI.create(rest.getRootUri() + uri("/v3/program/dev?devProgramCode={}&isDefault=false",
                TestProgram.CODE)), null, String.class));
    }

    /** The development database of the chosen test program, where the development side keeps its records. */
    public static synchronized JdbcTemplate testProgramDb() {
        // Built once from the connection info that HydrogenDataSourceRouter holds for the test
        // program's code, then reused by every caller in the JVM.
        if (testProgramDb == null) {
            // one pool for all tests of the JVM: a pool a test would leave open holds the server's connections
            testProgramDb = new JdbcTemplate(HydrogenDataSourceRouter.buildDataSource(
                    HydrogenDataSourceRouter.instance.getConnectionInfo(Long.valueOf(TestProgram.CODE))));
        }
        return testProgramDb;
    }

    /** Removes what developing the test program wrote into this project (its published metadata and sources). */
    public static void removeWrittenFiles() {
        // deleteRecursively returns false instead of failing when a folder does not exist, so this
        // can run even if nothing was generated.
        FileSystemUtils.deleteRecursively(new File("src/main/resources/renvavex/" + TestProgram.CODE));
        FileSystemUtils.deleteRecursively(new File("src/main/java/com/renvavex/testprogram"));
    }
}
