package com.renvavex.hydrocarbon.controller.ks;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The light service 910801 (type multi-update, path tmplks/item/{code}) is seeded in db/tmpl.sql.
 * Requests run as the anonymous user the program allows by default.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3KsCommonControllerTest {

    @Autowired
    private TestRestTemplate rest;

    private JSONObject get(String url) {
        return JSONObject.parseObject(rest.getForObject(url, String.class));
    }

    @Test
    void commonCallMatchesTheServiceAndWritesNoResultForItsType() {
        JSONObject res = get("/v3/ks/c/tmplks/item/A1?x=1");
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getString("path")).isEqualTo("/tmplks/item/A1");
        assertThat(res.getJSONObject("ks").getLong("id")).isEqualTo(910801L);
        assertThat(res.getJSONObject("ks").getString("type")).isEqualTo("multi-update");
        assertThat(res.containsKey("result")).isTrue();
        assertThat(res.get("result")).isNull();
    }

    @Test
    void listDescribesAServiceThatIsNoMultiQuery() {
        JSONObject res = get("/v3/ks/list/tmplks/item/B2");
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getString("message")).isEqualTo("此轻服务类型为multi-update");
        assertThat(res.getJSONObject("ks").getString("title")).isEqualTo("TmplKs");
    }

    @Test
    void uniqueGetReportsAServiceThatIsNoSingleQueryAsError() {
        JSONObject res = get("/v3/ks/unique/tmplks/item/C3");
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isEqualTo("此轻服务类型为multi-update");
        assertThat(res.getString("path")).isEqualTo("/tmplks/item/C3");
    }

    @Test
    void uniquePostDescribesAServiceThatIsNoSingleUpdate() {
        JSONObject res = JSONObject.parseObject(rest.postForObject("/v3/ks/unique/tmplks/item/D4", null, String.class));
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getString("message")).isEqualTo("此轻服务类型为multi-update");
        assertThat(res.getJSONObject("ks").getLong("id")).isEqualTo(910801L);
    }

    @Test
    void queryDataAnswersAnUnknownKeyWithAnErrorField() {
        JSONObject res = get("/v3/ks/query/data?queryKey=tmpl-no-such-key");
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getJSONObject("result").getString("error")).isEqualTo("unknown queryKey");
    }

    @Test
    void pathsWithoutAServiceAreReportedPerEndpoint() {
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
}
