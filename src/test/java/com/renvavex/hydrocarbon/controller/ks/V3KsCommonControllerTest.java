/*
 * Calls the light-service routes /v3/ks/c, /v3/ks/list and /v3/ks/unique, checking how each one
 * matches a service by path, what it answers when the service's type does not fit the route, and
 * what it answers when no service matches. The customer test signs in user1, saves two customers
 * under one random name, then reads them back singly, as a list and as a page. The key test signs
 * in a user whose role holds one service key and checks that only that service is found. Routes
 * without tokens run against the default program's service 910801.
 */
package com.renvavex.hydrocarbon.controller.ks;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The light service 910801 (type multi-update, path tmplks/item/{code}) is seeded in db/tmpl.sql; requests to it run
 * as the anonymous user the default program allows. The test program's customer services (945801 single-query
 * tstks/customer/{名称}, 945802 multi-query tstks/customers/{名称}, 945803 single-update tstks/customer) run for its
 * signed-in user. Its services 945804 (tstks/auth/a) and 945805 (tstks/auth/b) open only to the auth keys 945931 and
 * 945932, which a user of its own gets through a role.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3KsCommonControllerTest {

    /**
     * Bound to the random port the application was started on.
     */
    @Autowired
    private TestRestTemplate rest;

    /**
     * Goes through URI.create, so a URI already encoded by TestProgram.uri is sent as it is
     * instead of being expanded and encoded again as a template.
     */
    private JSONObject get(String url) {
        return JSONObject.parseObject(rest.getForObject(java.net.URI.create(url), String.class));
    }

    /**
     * Passed to TestProgram when it signs users in.
     */
    @Autowired
    private Environment env;

    /**
     * The name is put into the JSON text unescaped, so it must hold no quote or backslash; the
     * UUID-based names below hold neither.
     */
    private JSONObject save(String route, String token, String name, int count) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("jsonEntity", "{\"customer\":{\"name\":\"" + name + "\",\"count\":" + count + "}}");
        return JSONObject.parseObject(rest.postForObject(TestProgram.uri(route, token), form, String.class));
    }

    @Test
    void customerServicesSaveCheckAndListStoredCustomers() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // A fresh name per run keeps customers saved by earlier runs out of the list, so exactly
        // the two saved here are found.
        String name = "ks-" + UUID.randomUUID();
        // The single-update service stores the customer and answers it back, with the count as the
        // string "3".
        JSONObject saved = save("/v3/ks/unique/tstks/customer", token, name, 3).getJSONObject("result").getJSONObject("customer");
        assertThat(saved.getString("name")).isEqualTo(name);
        assertThat(saved.getString("count")).isEqualTo("3");
        // Saving through the common route under the same name stores a second customer, count 4,
        // instead of changing the first, as the list of two below shows.
        assertThat(save("/v3/ks/c/tstks/customer", token, name, 4).getJSONObject("result").getJSONObject("customer").getString("count"))
                .isEqualTo("4");

        JSONObject unique = get(TestProgram.uri("/v3/ks/unique/tstks/customer/{}", token, name).toString());
        assertThat(unique.getJSONObject("result").getJSONObject("customer").getString("name")).isEqualTo(name);
        assertThat(get(TestProgram.uri("/v3/ks/c/tstks/customer/{}", token, name).toString()).getJSONObject("result")
                .getJSONObject("customer").getString("name")).isEqualTo(name);
        // A name with no stored customer gives a null result, not an error.
        assertThat(get(TestProgram.uri("/v3/ks/unique/tstks/customer/{}", token, name + "-none").toString()).get("result")).isNull();

        JSONArray listed = get(TestProgram.uri("/v3/ks/list/tstks/customers/{}", token, name).toString()).getJSONObject("result")
                .getJSONArray("entities");
        assertThat(listed).hasSize(2);
        // The order of the two listed customers is not checked, only their counts.
        assertThat(listed.stream().map(e -> ((JSONObject) e).getJSONObject("customer").getString("count"))).containsExactlyInAnyOrder("3", "4");
        // Since the route already holds "?", TestProgram.uri adds its tokens with "&"; pageSize=1
        // gives one entity and is echoed in pageInfo.
        JSONObject page = get(TestProgram.uri("/v3/ks/c/tstks/customers/{}?pageSize=1", token, name).toString()).getJSONObject("result");
        assertThat(page.getJSONArray("entities")).hasSize(1);
        assertThat(page.getJSONObject("pageInfo").getIntValue("pageSize")).isEqualTo(1);
    }

    @Test
    void commonCallMatchesTheServiceAndWritesNoResultForItsType() {
        // 910801's path template tmplks/item/{code} matches A1; the extra query parameter x does
        // not stop the match.
        JSONObject res = get("/v3/ks/c/tmplks/item/A1?x=1");
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getString("path")).isEqualTo("/tmplks/item/A1");
        assertThat(res.getJSONObject("ks").getLong("id")).isEqualTo(910801L);
        assertThat(res.getJSONObject("ks").getString("type")).isEqualTo("multi-update");
        // containsKey tells a result that is present but null apart from one that is missing; this
        // service's type writes no result.
        assertThat(res.containsKey("result")).isTrue();
        assertThat(res.get("result")).isNull();
    }

    @Test
    void listDescribesAServiceThatIsNoMultiQuery() {
        // The list route does not fail on a service of another type: it answers success with the
        // type in the message.
        JSONObject res = get("/v3/ks/list/tmplks/item/B2");
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getString("message")).isEqualTo("此轻服务类型为multi-update");
        assertThat(res.getJSONObject("ks").getString("title")).isEqualTo("TmplKs");
    }

    @Test
    void uniqueGetReportsAServiceThatIsNoSingleQueryAsError() {
        // Unlike list, the unique GET route answers error for a type it cannot run.
        JSONObject res = get("/v3/ks/unique/tmplks/item/C3");
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isEqualTo("此轻服务类型为multi-update");
        assertThat(res.getString("path")).isEqualTo("/tmplks/item/C3");
    }

    @Test
    void uniquePostDescribesAServiceThatIsNoSingleUpdate() {
        // A POST to unique likewise answers success with the service, as the service is no
        // single-update.
        JSONObject res = JSONObject.parseObject(rest.postForObject("/v3/ks/unique/tmplks/item/D4", null, String.class));
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getString("message")).isEqualTo("此轻服务类型为multi-update");
        assertThat(res.getJSONObject("ks").getLong("id")).isEqualTo(910801L);
    }

    @Test
    void queryDataAnswersAnUnknownKeyWithAnErrorField() {
        JSONObject res = get("/v3/ks/query/data?queryKey=tmpl-no-such-key");
        assertThat(res.getString("status")).isEqualTo("success");
        // An unknown query key still answers success; the failure appears only in result.error.
        assertThat(res.getJSONObject("result").getString("error")).isEqualTo("unknown queryKey");
    }

    @Test
    void pathsWithoutAServiceAreReportedPerEndpoint() {
        // The common and list routes put the not-found text in "error", while unique answers it as
        // an error status with the text in "message".
        assertThat(get("/v3/ks/c/tmplks/none").getString("error"))
                .isEqualTo("Not Found Karui Service matched uri[/tmplks/none]");
        assertThat(get("/v3/ks/list/tmplks/none").getString("error"))
                .isEqualTo("Not Found Karui Service matched uri[/tmplks/none]");
        JSONObject unique = get("/v3/ks/unique/tmplks/none");
        assertThat(unique.getString("status")).isEqualTo("error");
        assertThat(unique.getString("message")).isEqualTo("Not Found Karui Service matched uri[/tmplks/none]");
        // the service path is matched whole: a longer path finds nothing
        assertThat(get("/v3/ks/c/tmplks/item/A1/more").getString("error")).startsWith("Not Found Karui Service");
    }

    @Test
    void aServicesKeyOpensThatServiceOnly() {
        // User 945952 gets role 945302 holding key 945932 only, so service 945805 opens and 945804
        // answers the same not-found text as a path with no service.
        String token = TestProgram.signInWithAuths(rest, env, 945952L, "ks-user", 945302L, "945932");
        assertThat(get(TestProgram.uri("/v3/ks/c/tstks/auth/b", token).toString()).getJSONObject("ks").getLong("id")).isEqualTo(945805L);
        assertThat(get(TestProgram.uri("/v3/ks/c/tstks/auth/a", token).toString()).getString("error"))
                .isEqualTo("Not Found Karui Service matched uri[/tstks/auth/a]");
    }
}
