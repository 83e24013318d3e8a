/*
 * Drives the /v3 entity routes on the customer group 912001 as the stored user: saving through the
 * detail template, listing through a query key, counting and showing details. It also copies, runs
 * an action and deletes. call sends each request with TestProgram's token headers and URI, and
 * save acts like a client by reading the detail config before posting the form. Customer names
 * carry a random UUID and list checks find rows by code, because customers saved by earlier tests
 * or runs stay in the list. The tokenless helpers get, post and delete serve the ids that have no
 * template.
 */
package com.renvavex.hydrocarbon.controller.entity;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The /v3 entity jobs on the test program's customers (template group 912001: list 912101 with columns 912111-912114,
 * detail fields 912221 名称 (required), 912222 数量, 912223 等级 (enum A/B), 912224 日期), and, for ids 9900xx that
 * no template has, their "template not found" branches.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3EntityCurdControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * Prefixes /v3/ and sends no token, so these calls run as the anonymous user.
     */
    private JSONObject get(String url) {
        return JSONObject.parseObject(rest.getForObject("/v3/" + url, String.class));
    }

    private JSONObject post(String url) {
        return JSONObject.parseObject(rest.postForObject("/v3/" + url, null, String.class));
    }

    private JSONObject delete(String url) {
        return JSONObject.parseObject(rest.exchange("/v3/" + url, HttpMethod.DELETE, null, String.class).getBody());
    }

    /**
     * The form, which may be null, becomes the request body under the headers from
     * TestProgram.headers, and values fill the route's placeholders.
     */
    private JSONObject call(HttpMethod method, String route, String token, MultiValueMap<String, String> form, Object... values) {
        return JSONObject.parseObject(rest.exchange(TestProgram.uri("/v3/" + route, token, values), method,
                new HttpEntity<>(form, TestProgram.headers(token)), String.class).getBody());
    }

    /** Saves a customer through its detail template's fields, as the client posts them; gives the answer. */
    private JSONObject save(String token, String... fieldValues) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // fieldValues alternates field id and value, e.g. (912221, x, 912222, 3) gives the form
        // {912221=[x], 912222=[3]}; an odd count throws ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < fieldValues.length; i += 2) {
            form.add(fieldValues[i], fieldValues[i + 1]);
        }
        // the client reads the detail config before it saves
        call(HttpMethod.GET, "dtmpl/config?sourceId=912001", token, null);
        return call(HttpMethod.POST, "dtmpl/data?sourceId=912001", token, form);
    }

    private JSONObject detail(String token, String code) {
        return call(HttpMethod.GET, "dtmpl/data?sourceId=912001&code={}", token, null, code);
    }

    @Test
    void savedCustomersAreListedCountedAndShown() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // The UUID keeps the names unique, and the same string is then used as the query key.
        String name = "list-" + UUID.randomUUID();
        // The enum field 912223 is posted as option id 910401 or 910402 and shown as A or B; b
        // leaves 日期 unset.
        String a = save(token, "912221", name + "-a", "912222", "3", "912223", "910401", "912224", "2026-01-02").getString("entityCode");
        String b = save(token, "912221", name + "-b", "912222", "7", "912223", "910402").getString("entityCode");
        assertThat(a).isNotBlank().isNotEqualTo(b);

        // queryKey names the key; the route echoes it back, so the data call can use the name
        // directly.
        JSONObject key = call(HttpMethod.GET, "ltmpl/query/key?sourceId=912001&queryKey={}", token, null, name);
        assertThat(key.getString("key")).isEqualTo(name);
        // pageSize 1000 puts both new rows on page 1 among the other stored customers.
        JSONArray page = call(HttpMethod.GET, "ltmpl/query/data?queryKey={}&pageNo=1&pageSize=1000", token, null, name).getJSONArray("entities");
        JSONObject rowA = row(page, a);
        assertThat(rowA.getJSONObject("fieldMap").getString("912111")).isEqualTo(name + "-a");
        assertThat(rowA.getJSONObject("fieldMap").getString("912112")).isEqualTo("3");
        assertThat(rowA.getJSONObject("fieldMap").getString("912113")).isEqualTo("A");
        assertThat(row(page, b).getJSONObject("fieldMap").getString("912113")).isEqualTo("B");

        int count = call(HttpMethod.GET, "ltmpl/data/count?sourceId=912001", token, null).getIntValue("count");
        // At least the two just saved, since other tests' customers stay stored.
        assertThat(count).isGreaterThanOrEqualTo(2);
        // top-data and codes each match the count exactly, so all three see the same set.
        assertThat(call(HttpMethod.GET, "ltmpl/top-data?sourceId=912001", token, null).getJSONArray("entities")).hasSize(count);
        List<String> codes = call(HttpMethod.GET, "ltmpl/codes?sourceId=912001&pageSize=1000", token, null)
                .getJSONArray("entityCodes").toJavaList(String.class);
        assertThat(codes).contains(a, b).hasSize(count);

        JSONObject shown = detail(token, a).getJSONObject("entity").getJSONObject("fieldMap");
        assertThat(shown.getString("912221")).isEqualTo(name + "-a");
        assertThat(shown.getString("912223")).isEqualTo("A");
        // startsWith, since the shown date may carry more than the day.
        assertThat(shown.getString("912224")).startsWith("2026-01-02");
    }

    /**
     * Finds a row by code rather than position; a missing row fails the test with the code and the
     * whole array in the message.
     */
    private static JSONObject row(JSONArray entities, String code) {
        for (int i = 0; i < entities.size(); i++) {
            if (code.equals(entities.getJSONObject(i).getString("code"))) {
                return entities.getJSONObject(i);
            }
        }
        throw new AssertionError("no row " + code + " in " + entities);
    }

    @Test
    void saveNeedsTheRequiredNameAndAnEditChangesTheStoredCustomer() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // Without 912221 the save is refused by the required check.
        JSONObject refused = save(token, "912222", "9");
        assertThat(refused.getString("status")).isEqualTo("error");
        assertThat(refused.getString("message")).isEqualTo("【必填校验】name校验失败");

        String code = save(token, "912221", "edit-before", "912222", "8").getString("entityCode");
        // 唯一编码 with a stored code edits that customer; 912222, not sent, keeps its 8.
        JSONObject edited = save(token, "唯一编码", code, "912221", "edit-after");
        assertThat(edited.getString("entityCode")).isEqualTo(code);
        JSONObject shown = detail(token, code).getJSONObject("entity").getJSONObject("fieldMap");
        assertThat(shown.getString("912221")).isEqualTo("edit-after");
        assertThat(shown.getString("912222")).isEqualTo("8");
    }

    @Test
    void copyDeleteAndActionWorkOnStoredCustomers() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        String a = save(token, "912221", "copied", "912222", "5").getString("entityCode");
        String b = save(token, "912221", "acted", "912222", "6").getString("entityCode");

        // The copy gets a new code, and its name gains the suffix -复制.
        String copy = call(HttpMethod.POST, "mstruc/copy-data?sourceId=912001&code={}", token, null, a).getString("entityCode");
        assertThat(copy).isNotEqualTo(a);
        assertThat(detail(token, copy).getJSONObject("entity").getJSONObject("fieldMap").getString("912221")).isEqualTo("copied-复制");

        // the action 清零 sets 数量 to 0 on every code given
        JSONObject done = call(HttpMethod.POST, "action?sourceId=912701&codes={}", token, null, a + "," + b);
        // sucsCount counts the codes the action handled, two here.
        assertThat(done.getIntValue("sucsCount")).isEqualTo(2);
        assertThat(detail(token, b).getJSONObject("entity").getJSONObject("fieldMap").getString("912222")).isEqualTo("0");

        // Only the copy is deleted; a and b remain.
        assertThat(call(HttpMethod.DELETE, "ltmpl/data?sourceId=912001&codes={}", token, null, copy).getString("status")).isEqualTo("success");
        assertThat(detail(token, copy).getString("message")).isEqualTo("没有找到实体");
    }

    @Test
    void countOfAQueryKeyWithNothingStoredIsAnExpiredQuery() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // A random key has nothing stored under it, so the count reports an expired query.
        JSONObject r = call(HttpMethod.GET, "ltmpl/query/count?queryKey={}", token, null, "expired-" + UUID.randomUUID());
        assertThat(r.getString("status")).isEqualTo("error");
        assertThat(r.getString("message")).isEqualTo("查询已过期,重新发起查询即可");
    }

    @Test
    void listJobsRejectAnUnknownSource() {
        for (String url : new String[]{"ltmpl/top-data", "mstruc/ltmpl/top-data", "mstruc/ltmpl/data", "ltmpl/codes", "ltmpl/data/count"}) {
            ResponseEntity<String> r = rest.getForEntity("/v3/" + url + "?sourceId=990003", String.class);
            // Each of the five list routes answers an unknown source with HTTP 500.
            assertThat(r.getStatusCodeValue()).as(url).isEqualTo(500);
        }
    }

    @Test
    void detailJobsWithoutTemplate() {
        for (String url : new String[]{"dtmpl/data", "mstruc/dtmpl/data", "view-dtmpl/data", "mstruc/view-dtmpl/data"}) {
            // Each detail route answers an unknown template with status error and the no-template
            // message.
            JSONObject r = get(url + "?sourceId=990004&code=curd-a");
            assertThat(r.getString("status")).as(url).isEqualTo("error");
            assertThat(r.getString("message")).as(url).isEqualTo("没有找到模板");
        }
        // one entry per code, brackets stripped; no template gives no entity
        JSONObject r = get("mstruc/dtmpl/datas?sourceId=990004&codes=[curd-a&codes=curd-b]");
        // The & inside the brackets starts a second codes parameter, so the server receives
        // [curd-a and curd-b].
        assertThat(r.getJSONArray("entities")).hasSize(2).containsOnlyNulls();
        assertThat(get("field-group/data/selected?sourceId=990004&codes=curd-a").getString("message")).isEqualTo("没有找到模板");
    }

    @Test
    void actionChecksCodesThenAction() {
        // codes=, holds no code, so the codes check fails first and the answer names the action
        // source.
        JSONObject noCodes = post("action?sourceId=990006&codes=,");
        assertThat(noCodes.getString("message")).isEqualTo("没有传入codes参数");
        assertThat(noCodes.getString("sourceName")).isEqualTo("action");
        // With codes present, the next check, finding the action, fails and the answer carries the
        // sourceId.
        JSONObject noAction = post("action?sourceId=990006&codes=curd-a,curd-b");
        assertThat(noAction.getString("message")).isEqualTo("not found action");
        assertThat(noAction.getString("sourceId")).isEqualTo("990006");
    }
}
