package com.renvavex.hydrogenv2.bnb;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The handlers of the development program's menu and template models, run by the program's own entity jobs on its
 * records (saves, copies and removes through the template groups 9810xx of the test's ca-metadata.carbon, over the
 * structures 981xxx of the program's model), in the chosen test program's development database.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MenuAndCopyHandlersTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    private static final String L2_MENUS = "981002";

    private String token;

    @BeforeEach
    void signIn() {
        token = Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
    }

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    /** Calls an entity job of the development program; the values are URL-encoded into {} in order. */
    private JSONObject call(HttpMethod method, String route, Object... values) {
        return call(method, route, new LinkedMultiValueMap<>(), values);
    }

    private JSONObject call(HttpMethod method, String route, MultiValueMap<String, String> form, Object... values) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("hydrocarbon-program-token", Developer.PROGRAM);
        headers.set("hydrocarbon-token", token);
        StringBuilder path = new StringBuilder("/v3/" + route);
        for (Object value : values) {
            int at = path.indexOf("{}");
            path.replace(at, at + 2, URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
        }
        return JSONObject.parseObject(rest.exchange(URI.create(path.toString()), method, new HttpEntity<>(form, headers), String.class).getBody());
    }

    /** Saves a record through the detail template of the group (asked first, as a client does) from its form values. */
    private String save(String group, String... fieldValues) {
        call(HttpMethod.GET, "dtmpl/config?sourceId=" + group);
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        for (int i = 0; i < fieldValues.length; i += 2) {
            form.add(fieldValues[i], fieldValues[i + 1]);
        }
        JSONObject res = call(HttpMethod.POST, "dtmpl/data?sourceId=" + group, form);
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res.getString("entityCode");
    }

    private JSONObject copy(String group, String code) {
        JSONObject res = call(HttpMethod.POST, "mstruc/copy-data?sourceId=" + group + "&code={}", code);
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res;
    }

    private void remove(String group, String code) {
        JSONObject res = call(HttpMethod.DELETE, "ltmpl/data?sourceId=" + group + "&codes={}", code);
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
    }

    /** A level-2 menu saved with a new template group and the level-1 menu l1; gives the menu's code. */
    private String saveMenu(String title, String l1) {
        return save(L2_MENUS, "981842", title, "981822[1].981852", title + "组", "981822[1].$$relation$$", "菜单模板组",
                "981832[1].981862", l1, "981832[1].$$relation$$", "权限项");
    }

    /** The guests of the record in a relation table of the development database. */
    private static List<String> guests(String table, String host, long type) {
        return Developer.testProgramDb().queryForList("SELECT abc0913 FROM " + table + " WHERE abp0001 = ? AND abc0914 = ?",
                String.class, host, type);
    }

    private static List<String> rows(String table, String code) {
        return Developer.testProgramDb().queryForList("SELECT abp0001 FROM " + table + " WHERE abp0001 = ?", String.class, code);
    }

    private static String newLevel1Menu() {
        return String.valueOf(981_000_000_000L + System.nanoTime() % 1_000_000_000L);
    }

    @Test
    void aLevel2MenuIsJoinedBackByItsLevel1MenuAndTakesItsAuthorityAlongWhenRemoved() {
        // L2MenuHGVBE5493BNB.preImprove: the level-1 menu's side of the join (309280167636541443 has no reverse type)
        String l1 = newLevel1Menu();
        String menu = saveMenu("菜单甲", l1);
        assertThat(guests("t_abcbe004_r1", l1, 309280167636541443L)).containsExactly(menu);

        // L2MenuHGVBE5493BNB.beforeRemove: the authority whose only menu this was goes with it
        List<String> authorities = guests("t_hgvbe5493_r1", menu, 309280341582716930L);
        assertThat(authorities).hasSize(1);
        remove(L2_MENUS, menu);
        assertThat(rows("t_hgvbe5493", menu)).isEmpty();
        assertThat(rows("t_hgvbe6228", authorities.get(0))).isEmpty();
    }
}
