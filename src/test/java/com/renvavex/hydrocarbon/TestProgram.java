package com.renvavex.hydrocarbon;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.PasswordUtil;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.security.keys.AppIds;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The one test program of the tests (src/test/resources/renvavex and db/test-program*.sql): its code, its two users
 * and a signed-in request. Its tables are made by the program's own ddl code when it is first used; the users (and the
 * admin's role) are then stored in its user model, as the program's user admin would have them.
 */
public final class TestProgram {

    public static final String CODE = "910000000000000001";
    public static final String ADMIN = "admin";
    public static final String USER = "user1";
    public static final String PASSWORD = "test-pw";

    private static boolean usersStored;

    private TestProgram() {
    }

    /** Loads the program once, stores its users, and signs the user in; gives the token. */
    public static synchronized String signIn(TestRestTemplate rest, Environment env, String user) {
        if (!usersStored) {
            JdbcTemplate jdbc = jdbc(env);
            rest.getForObject("/v3/menu/blocks?@programToken=" + CODE, String.class);
            storeUser(jdbc, 1001L, ADMIN);
            storeUser(jdbc, 1002L, USER);
            storeAdminRole(jdbc);
            usersStored = true;
        }
        JSONObject signedIn = JSONObject.parseObject(rest.getForObject("/v3/auth/token?username={u}&password={p}&@programToken=" + CODE,
                String.class, user, PASSWORD));
        if (signedIn.getString("token") == null) {
            throw new IllegalStateException(user + " did not sign in: " + signedIn);
        }
        return signedIn.getString("token");
    }

    /** The program's database (spring.datasource, where the program's tables are). */
    public static JdbcTemplate jdbc(Environment env) {
        return new JdbcTemplate(new DriverManagerDataSource(env.getProperty("spring.datasource.url"),
                env.getProperty("spring.datasource.username"), env.getProperty("spring.datasource.password")));
    }

    public static void storeUser(JdbcTemplate jdbc, Long code, String name) {
        jdbc.update("INSERT IGNORE INTO t_abcbe002 (abp0001, abcb006, abcb047, abcb043) VALUES (?, ?, ?, '2203')", code, name,
                PasswordUtil.encrypt(PASSWORD));
    }

    /**
     * The admin's role 940301 (module 2203) and its relation to the admin auth (TmplConfigProvider.AUTH_KEY), through
     * the relation types AppIds names, as DbAuthenticator reads them; user1 has no role.
     */
    public static void storeAdminRole(JdbcTemplate jdbc) {
        storeRole(jdbc, 1001L, 940301L, TmplConfigProvider.AUTH_KEY);
    }

    /** The user's role (module 2203) and its relations to the auths, as DbAuthenticator reads them. */
    public static void storeRole(JdbcTemplate jdbc, long user, long role, String... auths) {
        jdbc.update("INSERT IGNORE INTO t_abcbe003 (abp0001, abcb046) VALUES (?, '2203')", role);
        jdbc.update("INSERT IGNORE INTO t_abcbe002_r1 (abp0001, abc0913, abc0914) VALUES (?, ?, ?)", user, role, AppIds.programId);
        for (String auth : auths) {
            jdbc.update("INSERT IGNORE INTO t_abcbe003 (abp0001, abcb046) VALUES (?, '2203')", auth);
            jdbc.update("INSERT IGNORE INTO t_abcbe003_r1 (abp0001, abc0913, abc0914) VALUES (?, ?, ?)", role, auth, AppIds.firstRoleId);
        }
    }

    /** Stores a user of the test program with a role that gives it the auths, and signs it in. */
    public static String signInWithAuths(TestRestTemplate rest, Environment env, long code, String name, long role, String... auths) {
        signIn(rest, env, USER);
        JdbcTemplate jdbc = jdbc(env);
        storeUser(jdbc, code, name);
        storeRole(jdbc, code, role, auths);
        return signIn(rest, env, name);
    }

    /** The headers a client of the program sends: its program and its user's token. */
    public static HttpHeaders headers(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("hydrocarbon-program-token", CODE);
        headers.set("hydrocarbon-token", token);
        return headers;
    }

    /** A URI of the program's route, signed in with the token; the values are URL-encoded into {} in order. */
    public static URI uri(String route, String token, Object... values) {
        StringBuilder path = new StringBuilder(route);
        for (Object value : values) {
            int at = path.indexOf("{}");
            path.replace(at, at + 2, URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
        }
        return URI.create(path + (route.contains("?") ? "&" : "?") + "@programToken=" + CODE + "&@token=" + token);
    }

    /** Uploads a file of that name and content and answers its upload key. */
    public static String upload(TestRestTemplate rest, String token, String fileName, byte[] content) {
        MultiValueMap<String, Object> upload = new LinkedMultiValueMap<>();
        upload.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        return JSONObject.parseObject(rest.postForObject(uri("/v3/upload", token), upload, String.class)).getString("fileKey");
    }

    /**
     * Saves a customer of that name with the uploaded file of that key in its file attribute 附件 (detail field 912225)
     * and answers the download route of the stored file, as the customer's detail names it.
     */
    public static String savedCustomerFile(TestRestTemplate rest, String token, String name, String key) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("912221", name);
        form.add("912225", key);
        rest.getForObject(uri("/v3/dtmpl/config?sourceId=912001", token), String.class);
        String code = JSONObject.parseObject(rest.postForObject(uri("/v3/dtmpl/data?sourceId=912001", token), form, String.class))
                .getString("entityCode");
        JSONObject detail = JSONObject.parseObject(rest.getForObject(uri("/v3/dtmpl/data?sourceId=912001&code={}", token, code), String.class));
        return "/v3/files" + JSONObject.parseObject(detail.getJSONObject("entity").getJSONObject("fieldMap").getString("912225"))
                .getJSONObject("base").getString("path");
    }
}
