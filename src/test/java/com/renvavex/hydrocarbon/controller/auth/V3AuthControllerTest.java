/*
 * Drives the /v3/auth routes of the running application over HTTP and checks their JSON answers.
 * It covers sign-in by plain username and password or by RSA-encrypted userInfo, using a token and
 * signing out, changing a password, and the server's RSA key and kaptcha. It also covers the
 * refusals for blank, stale or wrong credentials. Tests lean on TestProgram to sign in, build
 * token-carrying URIs and reach the database, and on AuthorityManager to read server-side state
 * directly.
 */
package com.renvavex.hydrocarbon.controller.auth;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.PasswordUtil;
import com.renvavex.carboncore.crypto.RsaHelper;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3AuthControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * URI.create does no encoding, so callers that splice encrypted text into the string must
     * URL-encode it first with enc.
     */
    private JSONObject get(String url) {
        return JSONObject.parseObject(rest.getForObject(java.net.URI.create(url), String.class));
    }

    /** The client's login data, encrypted with the server's public key as the front end does. */
    private String userInfo(String username, String password, Long date) {
        JSONObject info = new JSONObject();
        info.put("username", username);
        info.put("password", password);
        // A null date is put as is, which the hcuser test uses to get the stale-data refusal.
        info.put("date", date);
        // Each call fetches the public key anew from /v3/auth/ras-pubkey without a token and
        // encrypts the JSON with it.
        return RsaHelper.encrypt(info.toJSONString(), get("/v3/auth/ras-pubkey").getString("rasPubkey"));
    }

    @Test
    void storedUserSignsInUsesItsTokenAndSignsOut() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        assertThat(token).isNotBlank();
        // The id 1002 is checked as well as the name, so a token mapped to the wrong stored user
        // fails here.
        JSONObject me = get(TestProgram.uri("/v3/current-user", token).toString()).getJSONObject("user");
        assertThat(me.getString("name")).isEqualTo(TestProgram.USER);
        assertThat(me.getString("id")).isEqualTo("1002");
        // The context JSON goes in as the value for the {} placeholder, not spliced into the route
        // text.
        JSONObject ctx = JSONObject.parseObject(rest.postForObject(TestProgram.uri("/v3/auth/context?context={}", token,
                "{\"1\":[\"v@R@shown\"]}"), null, String.class));
        assertThat(ctx.getString("status")).isEqualTo("success");
        assertThat(get(TestProgram.uri("/v3/auth/context-source-value", token).toString()).getString("status")).isEqualTo("success");
        // Once the token is deleted, it resolves to a user with no name, the shape current-user
        // gives the anonymous user.
        rest.exchange(TestProgram.uri("/v3/auth/token", token), HttpMethod.DELETE, null, String.class);
        assertThat(get(TestProgram.uri("/v3/current-user", token).toString()).getJSONObject("user").getString("name")).isNull();
    }

    @Test
    void wrongPasswordAndUnknownUserAreRefused() {
        // The token from this sign-in is dropped; only the sign-in itself happens before the
        // refusals.
        TestProgram.signIn(rest, env, TestProgram.USER);
        String route = "/v3/auth/token?username={}&password={}";
        // A wrong password for a known user and a right password for an unknown name get the same
        // message, so the answer does not tell which part failed.
        assertThat(get(TestProgram.uri(route, "", TestProgram.USER, "wrong").toString()).getString("message")).isEqualTo("密码错误或用户不存在");
        assertThat(get(TestProgram.uri(route, "", "nobody", TestProgram.PASSWORD).toString()).getString("message")).isEqualTo("密码错误或用户不存在");
    }

    /** A user of its own (945001) changes its password, signs in with the new one, and is refused a wrong old one. */
    @Test
    void signedInUserChangesItsPassword() {
        TestProgram.signIn(rest, env, TestProgram.USER);
        JdbcTemplate jdbc = TestProgram.jdbc(env);
        // REPLACE INTO puts user 945001 back on the shared test password each run, so the change
        // below always starts from a known old password; its rows in t_abcbe002_c1 are deleted as
        // well.
        jdbc.update("REPLACE INTO t_abcbe002 (abp0001, abcb006, abcb047, abcb043) VALUES (945001, 'pw-user', ?, '2203')",
                PasswordUtil.encrypt(TestProgram.PASSWORD));
        jdbc.update("DELETE FROM t_abcbe002_c1 WHERE abp0001 = 945001");
        String token = TestProgram.signIn(rest, env, "pw-user");
        String key = get(TestProgram.uri("/v3/auth/ras-pubkey", token).toString()).getString("rasPubkey");
        String route = "/v3/auth/password?oldPassword={}&newPassword={}";
        // Both passwords travel RSA-encrypted with the key just fetched; the refused call must
        // leave the old password in place, which the next call relies on.
        JSONObject wrong = JSONObject.parseObject(rest.postForObject(TestProgram.uri(route, token,
                RsaHelper.encrypt("not-the-pw", key), RsaHelper.encrypt("pw-new", key)), null, String.class));
        assertThat(wrong.getString("message")).isEqualTo("原密码不匹配");

        JSONObject changed = JSONObject.parseObject(rest.postForObject(TestProgram.uri(route, token,
                RsaHelper.encrypt(TestProgram.PASSWORD, key), RsaHelper.encrypt("pw-new", key)), null, String.class));
        assertThat(changed.getString("status")).as(changed.toJSONString()).isEqualTo("success");
        // entityCode names the user whose password changed, 945001.
        assertThat(changed.getString("entityCode")).isEqualTo("945001");
        String signIn = "/v3/auth/token?username=pw-user&password={}";
        // Signing in again by plain query, the new password gives a token and the old one now gets
        // the refusal message.
        assertThat(get(TestProgram.uri(signIn, "", "pw-new").toString()).getString("token")).isNotBlank();
        assertThat(get(TestProgram.uri(signIn, "", TestProgram.PASSWORD).toString()).getString("message")).isEqualTo("密码错误或用户不存在");
    }

    @Test
    void hctokenAndHcuserSignInAStoredUser() {
        TestProgram.signIn(rest, env, TestProgram.ADMIN);
        // The program is picked by the @programToken query parameter, appended to each hand-built
        // URL.
        String program = "&@programToken=" + TestProgram.CODE;
        String key = get("/v3/auth/ras-pubkey?@programToken=" + TestProgram.CODE).getString("rasPubkey");
        JSONObject info = new JSONObject();
        info.put("username", TestProgram.ADMIN);
        info.put("password", TestProgram.PASSWORD);
        info.put("date", System.currentTimeMillis());
        // programCode travels inside the encrypted payload as a number, beside the query
        // parameter.
        info.put("programCode", Long.valueOf(TestProgram.CODE));
        // The same payload serves hctoken and hcuser; its date is current, so neither call takes
        // it for stale data.
        String token = get("/v3/auth/hctoken?userInfo=" + enc(RsaHelper.encrypt(info.toJSONString(), key)) + program).getString("token");
        assertThat(get(TestProgram.uri("/v3/current-user", token).toString()).getJSONObject("user").getString("name")).isEqualTo(TestProgram.ADMIN);
        JSONObject user = get("/v3/auth/hcuser?userInfo=" + enc(RsaHelper.encrypt(info.toJSONString(), key)) + program);
        // hcuser answers with the user's code, 1001 for the admin, together with a token.
        assertThat(user.getString("userCode")).isEqualTo("1001");
        assertThat(user.getString("token")).isNotBlank();
    }

    @Test
    void rasPubkeyIsTheStoredKeyPair() {
        String key = get("/v3/auth/ras-pubkey").getString("rasPubkey");
        // Two fetches give the same key, so the pair is kept rather than made per request.
        assertThat(key).isNotBlank().isEqualTo(get("/v3/auth/ras-pubkey").getString("rasPubkey"));
        String privateKey = AuthorityManager.getCurrent().getAuthorityService().getStore().getValue();
        // Encrypting with the public key and decrypting with the stored private key round-trips
        // the text, so the two halves match.
        assertThat(RsaHelper.decrypt(RsaHelper.encrypt("auth-probe", key), privateKey)).isEqualTo("auth-probe");
    }

    @Test
    void kaptchaStoresItsTextUnderTheToken() {
        JSONObject res = JSONObject.parseObject(rest.postForObject("/v3/auth/kaptcha", null, String.class));
        assertThat(res.getString("img")).startsWith("data:image/png;base64,");
        // The text is read back from the authority service under the returned kaptchaToken, tying
        // the image to its stored text.
        String text = AuthorityManager.getCurrent().getAuthorityService().getValue(res.getString("kaptchaToken"));
        assertThat(text).isNotBlank();
    }

    @Test
    void tokenRefusesBlankCredentials() {
        JSONObject res = get("/v3/auth/token?username=&password=");
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isEqualTo("账号密码不能为空");
    }

    @Test
    void hctokenChecksDataDateAndKaptcha() {
        long now = System.currentTimeMillis();
        // Text that is not RSA-encrypted is refused with status error.
        assertThat(get("/v3/auth/hctoken?userInfo=not-encrypted").getString("status")).isEqualTo("error");
        // A date eleven minutes old, now minus 660000 ms, is already refused as stale.
        assertThat(get("/v3/auth/hctoken?userInfo=" + enc(userInfo("authExpired", "pw", now - 11 * 60 * 1000L)))
                .getString("message")).isEqualTo("数据已过期或客户机时间设置有误！！");
        // a blank password fails and marks the user, so the next try needs a kaptcha
        assertThat(get("/v3/auth/hctoken?userInfo=" + enc(userInfo("authMarked", "", now))).getString("message"))
                .isEqualTo("账号密码不能为空");
        // kaptchaToken=none matches no stored kaptcha, so the marked user's second try is refused
        // on the kaptcha check.
        assertThat(get("/v3/auth/hctoken?kaptchaToken=none&kaptchaText=x&userInfo=" + enc(userInfo("authMarked", "pw", now)))
                .getString("message")).isEqualTo("验证码输入有误或已过期，请重新输入");
    }

    @Test
    void hcuserChecksDataDateAndCredentials() {
        // A null date counts as stale, the same as an old one.
        assertThat(get("/v3/auth/hcuser?userInfo=" + enc(userInfo("authHcuser", "pw", null))).getString("message"))
                .isEqualTo("数据已过期或客户机时间设置有误！！");
        JSONObject res = get("/v3/auth/hcuser?userInfo=" + enc(userInfo("authHcuser", "", System.currentTimeMillis())));
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isEqualTo("账号密码不能为空");
    }

    @Test
    void anonymousUserContextAndLogout() {
        // With no token the context is set for the anonymous user; the JSON fills the {c} URI
        // variable.
        JSONObject ctx = JSONObject.parseObject(rest.postForObject("/v3/auth/context?context={c}", null, String.class, "{\"1\":[\"v@R@shown\"]}"));
        assertThat(ctx.getString("status")).isEqualTo("success");
        JSONObject value = get("/v3/auth/context-source-value");
        assertThat(value.getString("configName")).isEqualTo("contextSourceValue");
        assertThat(value.getString("status")).isEqualTo("success");
        // Deleting the token while holding none still answers success.
        JSONObject out = JSONObject.parseObject(rest.exchange("/v3/auth/token", HttpMethod.DELETE, null, String.class).getBody());
        assertThat(out.getString("status")).isEqualTo("success");
    }

    @Test
    void unknownProgramIsRefusedByTheExceptionHandler() {
        HttpHeaders headers = new HttpHeaders();
        // A program token of 123 names no program, and the failure surfaces as HTTP 500.
        headers.set("hydrocarbon-program-token", "123");
        assertThat(rest.exchange("/v3/auth/ras-pubkey", HttpMethod.GET, new HttpEntity<>(headers), String.class).getStatusCode())
                .isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Encodes with UTF-8 so encrypted text can sit in a query string built by hand and passed to
     * URI.create.
     */
    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }
}
