package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.security.auth.AuthorityService;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UserProgramControllerTest {

    private static final Long HYDROGEN_V3 = HydrogenDataSourceRouter.metaDataSourceId;

    @Autowired
    private TestRestTemplate rest;

    /** A token of the program's own token store, for a user with this code and name. */
    private static HttpEntity<Void> loggedIn(String userCode, String userName) {
        AuthorityService tokens = AuthorityManager.forProgram(ProgramEnvironment.INSTANCE.getProgramCode()).getAuthorityService();
        String token = tokens.generateToken(userCode, "PC", null);
        tokens.findToken(token).getUser().getUserInfo().setUserName(userName);
        HttpHeaders headers = new HttpHeaders();
        headers.set("hydrocarbon-token", token);
        return new HttpEntity<>(headers);
    }

    @Test
    void choosingTheLocalProgramSelectsItAndItsDevDatabase() {
        HttpEntity<Void> user = loggedIn("hg2-dev-user", "developer@mail.example");
        try {
            selectAndCheck(user);
        } finally {
            // the server keeps a request's tenant on its worker thread: forget this user's choice
            // so that later anonymous requests there see no program
            forgetProgramOf("hg2-dev-user");
        }
    }

    private void selectAndCheck(HttpEntity<Void> user) {
        // HydrogenV3 is built locally; its model is then fetched from the carbonmodel service,
        // which cannot be reached here, so the call itself fails after the choice is made
        rest.exchange("/v3/program/dev?devProgramCode=" + HYDROGEN_V3 + "&isDefault=false", HttpMethod.POST, user, String.class);

        JSONObject config = JSONObject.parseObject(rest.exchange("/v3/program/dev", HttpMethod.GET, user, String.class).getBody()).getJSONObject("config");
        assertThat(config.getString("code")).isEqualTo(HYDROGEN_V3.toString());
        assertThat(config.getString("name")).isEqualTo("HydrogenV3");
        assertThat(config.getString("packagePath")).isEqualTo("com.renvavex.hydrogenv3");
        assertThat(config.getBoolean("tmplCreatable")).isTrue();
        assertThat(config.getString("hydrocarbonToken")).isEqualTo(user.getHeaders().getFirst("hydrocarbon-token"));
        // the router now serves the program's data from the MySQL database hg2-<programId>
        assertThat(HydrogenDataSourceRouter.instance.getConnectionInfo(HYDROGEN_V3).getJdbcUrl()).contains("/hg2-" + HYDROGEN_V3 + "?");
    }

    @SuppressWarnings("unchecked")
    private static void forgetProgramOf(String userCode) {
        try {
            Field programs = MetadataManager.class.getDeclaredField("programs");
            programs.setAccessible(true);
            ((Map<String, ?>) programs.get(null)).remove(userCode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void aProgramThePlatformCannotVerifyIsNotSelected() {
        HttpEntity<Void> user = loggedIn("hg2-other-user", "other@mail.example");
        // any other program is verified at the carbon thinking platform; unreachable here, so the
        // choice is refused and the user keeps no program
        ResponseEntity<String> res = rest.exchange("/v3/program/dev?devProgramCode=4242&isDefault=false", HttpMethod.POST, user, String.class);
        assertThat(res.getStatusCode().is5xxServerError()).isTrue();
        JSONObject config = JSONObject.parseObject(rest.exchange("/v3/program/dev", HttpMethod.GET, user, String.class).getBody()).getJSONObject("config");
        assertThat(config.containsKey("code")).isFalse();
        assertThat(config.getBoolean("tmplCreatable")).isFalse();
        assertThat(JSONArray.parseArray(rest.exchange("/v3/mstruc/module-relation", HttpMethod.GET, user, String.class).getBody())).isEmpty();
    }
}
