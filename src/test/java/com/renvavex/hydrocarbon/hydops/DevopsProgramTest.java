/*
 * Signs a test-program user in to the devops program and reads the programs, their settings and
 * program templates through the /v3/mstruc data endpoints. Before each test, the devops program is
 * registered with an identify-mark setting that points at the test program, and a token is then
 * fetched for the devops program. Every request goes through the get helper, which adds the
 * program token and that token to the query string. The last test saves two main templates under
 * one new mark and checks that only the newer one stays main.
 */
package com.renvavex.hydrocarbon.hydops;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;

import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The devops program 282877560559017986 as the service starts it, on its shipped model: a signed-in user of it (the
 * test program's user1, whose users it takes) lists the programs the service runs (hydopse072), filtered by name and by
 * code, and reads a running program's setting (hydopse078); a program template saved as the main one (hydopse124)
 * leaves the earlier main template of the same mark a plain one.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DevopsProgramTest {

    private static final String DEVOPS = HCMetadataSource.SOURCE_ID.toString();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    private String token;

    @BeforeEach
    void signIn() {
        // Signs in to the test program first; the token it returns is not kept.
        TestProgram.signIn(rest, env, TestProgram.USER);
        Properties users = new Properties();
        users.setProperty("hydrocarbon.authority.identify-mark", TestProgram.CODE);
        // Registers the devops program with one setting, identify-mark set to the test program's
        // code, and a null third argument. The token request below depends on this registration.
        ProgramRegistry.INSTANCE.register(HCMetadataSource.SOURCE_ID, users, null);
        // The {u} and {p} variables are filled from the user and password, and the token is read
        // from the reply's token field.
        token = JSONObject.parseObject(rest.getForObject("/v3/auth/token?username={u}&password={p}&@programToken=" + DEVOPS,
                String.class, TestProgram.USER, TestProgram.PASSWORD)).getString("token");
        assertThat(token).isNotNull();
    }

    /**
     * Appends the program and user tokens with &, so every route passed in must already carry a
     * query string, such as sourceId.
     */
    private JSONObject get(String route, Object... values) {
        return JSONObject.parseObject(rest.getForObject(route + "&@programToken=" + DEVOPS + "&@token=" + token, String.class, values));
    }

    private List<String> programs(String criterion, String value) {
        // With no criterion, only sourceId is sent and the null value goes unused. Otherwise a
        // parameter such as c_名称_include={v} is added and filled with value.
        JSONObject res = get("/v3/mstruc/data?sourceId=hydopse072" + (criterion == null ? "" : "&" + criterion + "={v}"), value);
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res.getJSONArray("entities").stream().map(e -> ((JSONObject) e).getString("名称")).collect(Collectors.toList());
    }

    @Test
    void aSignedInUserListsTheRunningProgramsAndReadsTheirSettings() {
        // contains checks only that these programs are present; other running programs may also be
        // listed.
        assertThat(programs(null, null)).contains("test program", "devops", "HydrogenV3");
        // The include filter with "test" leaves only "test program", so neither "devops" nor
        // "HydrogenV3" matches it.
        assertThat(programs("c_名称_include", "test")).containsExactly("test program");
        assertThat(programs("c_唯一编码_equals", DEVOPS)).containsExactly("devops");

        // A setting's code is the program id, an underscore and the setting key, as in DEVOPS +
        // "_hydrocarbon.authority.identify-mark".
        JSONObject setting = get("/v3/mstruc/view-dtmpl/data?sourceId=978001&code={c}", DEVOPS + "_hydrocarbon.authority.identify-mark");
        assertThat(setting.getJSONObject("entity")).as(setting.toJSONString()).isNotNull();
        assertThat(setting.getJSONObject("entity").toJSONString()).contains(TestProgram.CODE);
    }

    @Test
    void aSignedInUserListsTheRunningProgramsSettingsAndFiltersThemByProgram() {
        // pageSize=1000 brings every setting onto one page, so the count can be compared with the
        // list template below.
        JSONObject all = get("/v3/mstruc/data?sourceId=hydopse078&pageSize=1000");
        assertThat(all.getJSONArray("entities")).as(all.toJSONString()).extracting(e -> ((JSONObject) e).getString("程序"))
                .contains(DEVOPS, TestProgram.CODE);
        JSONArray devops = get("/v3/mstruc/data?sourceId=hydopse078&pageSize=1000&c_程序_equals={p}", DEVOPS).getJSONArray("entities");
        assertThat(devops).extracting(e -> ((JSONObject) e).getString("程序")).containsOnly(DEVOPS);
        assertThat(devops).extracting(e -> ((JSONObject) e).getString("配置项") + "=" + ((JSONObject) e).getString("值"))
                .contains("hydrocarbon.authority.identify-mark=" + TestProgram.CODE);
        // The list template 978001 must show as many rows as the hydopse078 query, one for each
        // setting.
        JSONObject listed = get("/v3/mstruc/ltmpl/data?sourceId=978001&pageSize=1000");
        assertThat(listed.getJSONArray("entities")).as(listed.toJSONString()).hasSize(all.getJSONArray("entities").size());
    }

    private JSONArray settingsOfProgram(String program) {
        // c_978511 filters the list template by program, and each row's values sit under fieldMap.
        JSONObject res = get("/v3/mstruc/ltmpl/data?sourceId=978001&pageSize=1000&c_978511={p}", program);
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res.getJSONArray("entities");
    }

    @Test
    void theSettingsListTemplateFiltersByProgramAndShowsTheValues() {
        JSONArray devops = settingsOfProgram(DEVOPS);
        assertThat(devops).extracting(e -> ((JSONObject) e).getJSONObject("fieldMap").getString("程序")).containsOnly(DEVOPS);
        assertThat(devops).extracting(e -> ((JSONObject) e).getJSONObject("fieldMap"))
                .extracting(m -> m.getString("配置项") + "=" + m.getString("值"))
                .contains("hydrocarbon.authority.identify-mark=" + TestProgram.CODE);
        // A program code with no settings gives an empty list, not an error.
        assertThat(settingsOfProgram("1")).isEmpty();
    }

    /**
     * Posts a url-encoded form that marks the template as the main one (主模板=是), and returns the
     * new record's code from entityCode.
     */
    private String saveTemplate(String name, String mark) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("名称", name);
        form.add("模板标识", mark);
        form.add("主模板", "是");
        JSONObject res = JSONObject.parseObject(rest.postForObject("/v3/mstruc/data?sourceId=hydopse124&@programToken=" + DEVOPS
                + "&@token=" + token, new HttpEntity<>(form, headers), String.class));
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res.getString("entityCode");
    }

    @Test
    void aNewMainProgramTemplateLeavesTheEarlierOneOfItsMarkAPlainOne() {
        // A mark based on nanoTime keeps templates saved by earlier runs out of the filter below.
        String mark = "ptmpl-" + System.nanoTime();
        String first = saveTemplate("模板一", mark);
        String second = saveTemplate("模板二", mark);
        JSONArray listed = get("/v3/mstruc/data?sourceId=hydopse124&c_模板标识_equals={m}", mark).getJSONArray("entities");
        // After the second save, the first template of the mark reads 否 and only the second reads
        // 是.
        assertThat(listed).extracting(e -> ((JSONObject) e).getString("唯一编码") + ":" + ((JSONObject) e).getString("主模板"))
                .containsExactlyInAnyOrder(first + ":否", second + ":是");
    }
}
