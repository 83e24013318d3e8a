/*
 * Exercises the /v3 module-structure, detail-save, field-group, jump, version-history and stat
 * jobs over HTTP, signed in as the admin unless a test switches the token field. signIn refreshes
 * the token before every test and, once per class loading, empties the test tables so lists and
 * stat views start from this run's records. call, get and post fill the route's placeholders and
 * the token through TestProgram.uri and parse the JSON answer. saveDept builds the detail-template
 * save, with optional staff rows of the relation group. Tests that compare versions wait with
 * nextSecond between saves, because versions are told apart by their time to the second.
 */
package com.renvavex.hydrocarbon.controller.entity;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The module-structure, field-group, jump, history and stat jobs of /v3 on the test program: its department group
 * 932001 (module dept, history kept, with the relation field group 员工 932212 and the jump 932701), its project group
 * 932002 (history kept) and the menu 932603 of the department stat view (src/test/resources/db/test-program*.sql, 93xxxx).
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3EntityStructureJobsTest {

    private static final String DEPT = "932001";
    private static final String STAT_MENU = "932603";
    /**
     * Static, because Spring makes a new instance for each test: the tables are cleared once for
     * the whole class, so tests also see each other's records and find their own by code or by a
     * name of their own.
     */
    private static boolean cleared;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * Token that call sends; tests reassign it to act as another user, and signIn sets it back to
     * the admin's before each test.
     */
    private String token;

    @BeforeEach
    void signIn() {
        token = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        if (!cleared) {
            // the records of earlier runs go, so that lists and stat views show this run's records
            JdbcTemplate jdbc = TestProgram.jdbc(env);
            for (String table : new String[]{"t_tstbe301", "t_tstbe301_c1", "t_tstbe301_r1", "t_tstbe302", "t_tstbe302_c1",
                    "t_tstbe302_h1", "t_tstbe302_h2", "t_tstbe303", "t_tstbe303_c1", "t_tstbe304", "t_tstbe304_c1"}) {
                jdbc.update("DELETE FROM " + table);
            }
            cleared = true;
        }
    }

    private JSONObject call(HttpMethod method, String route, Object... values) {
        // No body is sent, so every value travels in the query string even for POST and DELETE;
        // the {} placeholders are filled in order from values, as the name and value pairs of the
        // saves show.
        return JSONObject.parseObject(rest.exchange(TestProgram.uri(route, token, values), method, null, String.class).getBody());
    }

    private JSONObject get(String route, Object... values) {
        return call(HttpMethod.GET, route, values);
    }

    private JSONObject post(String route, Object... values) {
        return call(HttpMethod.POST, route, values);
    }

    /** Saves a department through its detail template (asked first, as a client does), with new staff rows. */
    private String saveDept(String name, int count, String... staff) {
        get("/v3/dtmpl/config?sourceId=" + DEPT);
        // Fields 932221 and 932222 take the name and the count. Each staff member adds two
        // parameter pairs, counted from 1: with two staff the route carries 932212[1].932231 and
        // 932212[2].932231, each followed by its $$relation$$ marker naming 员工.
        StringBuilder route = new StringBuilder("/v3/dtmpl/data?sourceId=" + DEPT + "&932221={}&932222={}");
        List<Object> values = new ArrayList<>(Arrays.asList(name, count));
        for (int i = 1; i <= staff.length; i++) {
            route.append("&{}={}&{}={}");
            values.addAll(Arrays.asList("932212[" + i + "].932231", staff[i - 1], "932212[" + i + "].$$relation$$", "员工"));
        }
        return post(route.toString(), values.toArray()).getString("entityCode");
    }

    /**
     * Keys the entities by code so each test finds its own records among those of other tests; a
     * repeated code keeps the last entity.
     */
    private static Map<String, JSONObject> byCode(JSONArray entities) {
        Map<String, JSONObject> map = new HashMap<>();
        entities.forEach(e -> map.put(((JSONObject) e).getString("code"), (JSONObject) e));
        return map;
    }

    @Test
    void moduleStructureListsShowRecordsByFieldTitle() {
        String a = saveDept("列表一", 30);
        String b = saveDept("列表二", 8);
        // The top-data route and the paged route, with a page size of 100, must both show records
        // under field titles rather than ids, with the count as a string.
        for (String route : new String[]{"/v3/mstruc/ltmpl/top-data?sourceId=" + DEPT, "/v3/mstruc/ltmpl/data?sourceId=" + DEPT + "&pageSize=100"}) {
            Map<String, JSONObject> entities = byCode(get(route).getJSONArray("entities"));
            assertThat(entities.get(a).getJSONObject("fieldMap")).as(route).containsEntry("名称", "列表一").containsEntry("人数", "30");
            assertThat(entities.get(b).getJSONObject("fieldMap")).as(route).containsEntry("名称", "列表二").containsEntry("人数", "8");
        }
    }

    @Test
    void moduleStructureDetailsShowRecordAndRelatedRows() {
        String a = saveDept("详情一", 5, "张三", "李四");
        String b = saveDept("详情二", 6);
        // Both module-structure detail routes show the record by field titles and its related rows
        // under the group title 员工; the plain view route below keys the same data by field id and
        // group id instead.
        for (String route : new String[]{"mstruc/dtmpl/data", "mstruc/view-dtmpl/data"}) {
            JSONObject entity = get("/v3/" + route + "?sourceId=" + DEPT + "&code={}", a).getJSONObject("entity");
            assertThat(entity.getJSONObject("fieldMap")).as(route).containsEntry("名称", "详情一").containsEntry("人数", "5");
            assertThat(entity.getJSONObject("arrayMap").getJSONArray("员工")).as(route).extracting(r -> ((JSONObject) r)
                    .getJSONObject("fieldMap").getString("姓名")).containsExactlyInAnyOrder("张三", "李四");
        }
        JSONObject view = get("/v3/view-dtmpl/data?sourceId=" + DEPT + "&code={}", a).getJSONObject("entity");
        assertThat(view.getJSONObject("fieldMap")).containsEntry("932221", "详情一");
        assertThat(view.getJSONObject("arrayMap").getJSONArray("932212")).hasSize(2);
        // Repeated codes parameters give the records in the order they were asked for, which
        // containsExactly checks.
        JSONArray both = get("/v3/mstruc/dtmpl/datas?sourceId=" + DEPT + "&codes={}&codes={}", a, b).getJSONArray("entities");
        assertThat(both).extracting(e -> ((JSONObject) e).getJSONObject("fieldMap").getString("名称")).containsExactly("详情一", "详情二");
    }

    @Test
    void moduleStructureSaveTakesFieldTitles() {
        // The module-structure save takes field titles as parameter names; without a 唯一编码 each
        // post creates a new record, hence two different codes.
        String a = post("/v3/mstruc/dtmpl/data?sourceId=" + DEPT + "&{}={}&{}={}", "名称", "标题一", "人数", 12).getString("entityCode");
        String b = post("/v3/mstruc/dtmpl/data?sourceId=" + DEPT + "&{}={}&{}={}", "名称", "标题二", "人数", 13).getString("entityCode");
        assertThat(a).isNotEqualTo(b);
        assertThat(get("/v3/mstruc/dtmpl/data?sourceId=" + DEPT + "&code={}", b).getJSONObject("entity").getJSONObject("fieldMap"))
                .containsEntry("名称", "标题二").containsEntry("人数", "13");
    }

    @Test
    void fieldGroupSelectionReadsTheRelatedRecords() {
        String dept = saveDept("选择一", 2, "王五", "赵六");
        get("/v3/dtmpl/config?sourceId=" + DEPT);
        List<String> staff = new ArrayList<>();
        get("/v3/mstruc/dtmpl/data?sourceId=" + DEPT + "&code={}", dept).getJSONObject("entity").getJSONObject("arrayMap")
                .getJSONArray("员工").forEach(r -> staff.add(((JSONObject) r).getString("code")));
        // The staff codes come from the department's related rows; selected through the
        // field-group source 932212, those rows are keyed by field id 932231.
        JSONArray selected = get("/v3/field-group/data/selected?sourceId=932212&codes={}&codes={}", staff.get(0), staff.get(1))
                .getJSONArray("entities");
        assertThat(selected).extracting(e -> ((JSONObject) e).getJSONObject("fieldMap").getString("932231"))
                .containsExactlyInAnyOrder("王五", "赵六");
    }

    @Test
    void jumpBuildsItsUrlFromTheRecord() {
        String a = saveDept("跳转一", 1);
        String b = saveDept("跳转二", 1);
        // The jump fills the record's name into its URL, so two departments give two URLs.
        assertThat(get("/v3/jump?sourceId=932701&code={}", a).getString("url")).isEqualTo("/dept/view?name=跳转一&");
        assertThat(get("/v3/jump?sourceId=932701&code={}", b).getString("url")).isEqualTo("/dept/view?name=跳转二&");
    }

    @Test
    void versionsListTheSaveAndBothEdits() {
        get("/v3/dtmpl/config?sourceId=932002");
        // This post has no 唯一编码 and creates the record; the later posts pass its code under 唯一编码,
        // so each edits it and adds a version.
        String code = post("/v3/dtmpl/data?sourceId=932002&932241={}", "一期").getString("entityCode");
        // a version is told by its time to the second (the history tables' DATETIME(0) column)
        nextSecond();
        post("/v3/dtmpl/data?sourceId=932002&932241={}&{}={}", "二期", "唯一编码", code);
        nextSecond();
        post("/v3/dtmpl/data?sourceId=932002&932241={}&{}={}", "三期", "唯一编码", code);
        JSONArray versions = get("/v3/dtmpl/data/versions?sourceId=932002&code={}&pageNo=1", code).getJSONArray("versions");
        // One save and two edits give three versions with distinct codes, the current one at index
        // 0, made by the admin.
        assertThat(versions).hasSize(3);
        assertThat(versions).extracting(v -> ((JSONObject) v).getString("code")).doesNotHaveDuplicates();
        assertThat(versions.getJSONObject(0).getBoolean("current")).isTrue();
        assertThat(versions.getJSONObject(0).getString("userName")).isEqualTo(TestProgram.ADMIN);
    }

    @Test
    void historyKeptDepartmentSavesWithItsStaffAndListsItsVersions() {
        String code = saveDept("历史一", 2, "周一", "吴二");
        assertThat(code).isNotNull();
        nextSecond();
        // the edit's staff rows are the department's staff from now on
        post("/v3/dtmpl/data?sourceId=" + DEPT + "&932221={}&932222={}&{}={}&{}={}&{}={}", "历史一", 3, "唯一编码", code,
                "932212[1].932231", "郑三", "932212[1].$$relation$$", "员工");
        // The edit sent one staff row, and the record now shows only that one in place of the two
        // saved first.
        JSONObject entity = get("/v3/mstruc/dtmpl/data?sourceId=" + DEPT + "&code={}", code).getJSONObject("entity");
        assertThat(entity.getJSONObject("fieldMap")).containsEntry("人数", "3");
        assertThat(entity.getJSONObject("arrayMap").getJSONArray("员工")).extracting(r -> ((JSONObject) r).getJSONObject("fieldMap")
                .getString("姓名")).containsExactly("郑三");
        JSONArray versions = get("/v3/dtmpl/data/versions?sourceId=" + DEPT + "&code={}&pageNo=1", code).getJSONArray("versions");
        // The first save and one edit give two versions, both by the admin.
        assertThat(versions).hasSize(2);
        assertThat(versions).extracting(v -> ((JSONObject) v).getString("userName")).containsOnly(TestProgram.ADMIN);
    }

    /**
     * Admin and user1 save a department in turn, in one service; then user1, signed out, saves again with her old token,
     * which the program serves as a visitor's (anonymous access): that version names no user, not a user whose request
     * the pooled request thread served before.
     */
    @Test
    void versionsOfTwoUsersSavingInTurnNameOnlyTheirOwnUser() throws InterruptedException {
        // The token field decides who each request is made as, so switching it between admin and
        // user1 makes the saves alternate between users.
        String admin = token;
        String user1 = TestProgram.signIn(rest, env, TestProgram.USER);
        String code = saveDept("轮流一", 1);
        nextSecond();
        token = user1;
        post("/v3/dtmpl/data?sourceId=" + DEPT + "&932221={}&932222={}&{}={}", "轮流一", 2, "唯一编码", code);
        nextSecond();
        token = admin;
        post("/v3/dtmpl/data?sourceId=" + DEPT + "&932221={}&932222={}&{}={}", "轮流一", 3, "唯一编码", code);
        // the admin's requests, many at once, reach each of the service's pooled request threads
        ExecutorService clients = Executors.newFixedThreadPool(20);
        // Sixty requests from twenty client threads at once, awaited for up to a minute, spread
        // the admin's requests over the server's request threads before user1's last save.
        for (int i = 0; i < 60; i++) {
            clients.submit(() -> get("/v3/dtmpl/config?sourceId=" + DEPT));
        }
        clients.shutdown();
        assertThat(clients.awaitTermination(1, TimeUnit.MINUTES)).isTrue();
        nextSecond();
        token = user1;
        // Deleting the token signs user1 out, so the next save with the same token is served as a
        // visitor's.
        call(HttpMethod.DELETE, "/v3/auth/token");
        post("/v3/dtmpl/data?sourceId=" + DEPT + "&932221={}&932222={}&{}={}", "轮流一", 4, "唯一编码", code);
        token = admin;
        JSONArray versions = get("/v3/dtmpl/data/versions?sourceId=" + DEPT + "&code={}&pageNo=1", code).getJSONArray("versions");
        // a version that no signed-in user made shows its user id, the tenant "1" of a request without a user
        assertThat(versions).extracting(v -> ((JSONObject) v).getString("userName"))
                .containsExactly("1", TestProgram.ADMIN, TestProgram.USER, TestProgram.ADMIN);
    }

    /**
     * Sleeps until 10 ms past the next whole second: 250 ms into a second it waits 1000 - 250 + 10
     * = 760 ms, so the next save falls in a later second. An interrupt ends the wait early and
     * sets the thread's flag again.
     */
    private static void nextSecond() {
        try {
            Thread.sleep(1000 - System.currentTimeMillis() % 1000 + 10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The stat view's rows (first level, or level 2) by department name: the sum of 人数. */
    private Map<String, String> statRows(boolean level2) {
        // A new query key each call; the count asked under the same key must equal the number of
        // rows read, and all rows must fit the page size of 100.
        String key = "stat-" + UUID.randomUUID();
        JSONObject page = get("/v3/" + (level2 ? "l2/" : "") + "ltmpl/query/key?sourceId=" + STAT_MENU
                + "&queryKey={}&withEntities=true&pageSize=100", key);
        Map<String, String> rows = new HashMap<>();
        page.getJSONArray("entities").forEach(e -> rows.put(((JSONObject) e).getJSONObject("fieldMap").getString("932821"),
                ((JSONObject) e).getJSONObject("fieldMap").getString("932822")));
        String count = level2 ? get("/v3/l2/ltmpl/data/count?sourceId=" + STAT_MENU + "&queryKey={}", key).getString("count")
                : get("/v3/ltmpl/query/count?queryKey={}", key).getString("count");
        assertThat(count).isEqualTo(String.valueOf(rows.size()));
        return rows;
    }

    @Test
    void recountChangesWhatTheStatViewAnswers() {
        saveDept("统计一", 3);
        String second = saveDept("统计一", 4);
        saveDept("统计二", 9);
        // The stat view answers from its last recount: the two 统计一 departments give 3 + 4 = 7,
        // editing the second to 10 leaves 7 until the next recalc, and then 3 + 10 = 13.
        assertThat(post("/v3/menu/stat/recalc?sourceId=" + STAT_MENU).getString("status")).isEqualTo("success");
        assertThat(statRows(false)).containsEntry("统计一", "7").containsEntry("统计二", "9");
        post("/v3/dtmpl/data?sourceId=" + DEPT + "&932221={}&932222={}&{}={}", "统计一", 10, "唯一编码", second);
        assertThat(statRows(false)).containsEntry("统计一", "7");
        post("/v3/menu/stat/recalc?sourceId=" + STAT_MENU);
        assertThat(statRows(false)).containsEntry("统计一", "13").containsEntry("统计二", "9");
    }

    @Test
    void incrementalCountMergesIntoTheLevelTwoView() {
        saveDept("增量一", 5);
        // The first incremental count gives 增量一 5; after two more saves and another increcalc the
        // same row holds 5 + 2 = 7 and 增量二 adds exactly one row.
        assertThat(post("/v3/stat/increcalc?sourceId=" + STAT_MENU).getString("status")).isEqualTo("success");
        Map<String, String> rows = statRows(true);
        assertThat(rows).containsEntry("增量一", "5");
        saveDept("增量一", 2);
        saveDept("增量二", 1);
        post("/v3/stat/increcalc?sourceId=" + STAT_MENU);
        // the stat records of a name are found again by their dimension key: merged, not added twice
        Map<String, String> merged = statRows(true);
        assertThat(merged).containsEntry("增量一", "7").containsEntry("增量二", "1").hasSize(rows.size() + 1);
    }

    @Test
    void moduleDataJobsServeOnlyTheDevelopmentProgram() {
        // a program on v1 templates enables no module for them (TmplConfigResolver.isEnabledFor)
        assertThat(get("/v3/mstruc/data?sourceId=dept").getString("message")).isEqualTo("权限不足");
        // Saving and deleting through the dept module are refused with the same message as
        // reading.
        assertThat(post("/v3/mstruc/data?sourceId=dept&{}={}", "名称", "x").getString("message")).isEqualTo("权限不足");
        assertThat(call(HttpMethod.DELETE, "/v3/mstruc/data?sourceId=dept&codes=1").getString("message")).isEqualTo("权限不足");
    }
}
