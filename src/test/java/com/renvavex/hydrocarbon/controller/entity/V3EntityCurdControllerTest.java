package com.renvavex.hydrocarbon.controller.entity;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * The /v3 entity jobs against a program that has no template (CA) metadata for the ids used here
 * (ids 9900xx): each job answers on its "template not found" branch.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3EntityCurdControllerTest {

    @Autowired
    private TestRestTemplate rest;

    private JSONObject get(String url) {
        return JSONObject.parseObject(rest.getForObject("/v3/" + url, String.class));
    }

    private JSONObject post(String url) {
        return JSONObject.parseObject(rest.postForObject("/v3/" + url, null, String.class));
    }

    private JSONObject delete(String url) {
        return JSONObject.parseObject(rest.exchange("/v3/" + url, HttpMethod.DELETE, null, String.class).getBody());
    }

    @Test
    void queryKeyStoresParamsAndAnswersWithThem() {
        String key = "curd-" + UUID.randomUUID();
        JSONObject r = get("ltmpl/query/key?sourceId=990001&queryKey=" + key + "&c_12=abc&c_x=y&sortColIds=12_desc");
        assertThat(r.getString("status")).isEqualTo("success");
        assertThat(r.getString("key")).isEqualTo(key);
        assertThat(r.getString("sourceId")).isEqualTo("990001");
        assertThat(r.getJSONObject("criteriaValueMap").getString("12")).isEqualTo("abc");
        assertThat(r.getJSONArray("sortColIds")).containsExactly("12_desc");
        // the stored params are found again by key and the query is rebuilt from them: the unknown
        // source then throws, while a key never stored reads as an expired query
        assertThat(rest.getForEntity("/v3/ltmpl/query/data?queryKey=" + key, String.class).getStatusCodeValue()).isEqualTo(500);
        assertThat(get("ltmpl/query/data?queryKey=curd-never-" + UUID.randomUUID()).getString("message")).isEqualTo("查询已过期,重新发起查询即可");
    }

    @Test
    void listJobsRejectAnUnknownSource() {
        for (String url : new String[]{"ltmpl/top-data", "mstruc/ltmpl/top-data", "mstruc/ltmpl/data", "ltmpl/codes", "ltmpl/data/count"}) {
            ResponseEntity<String> r = rest.getForEntity("/v3/" + url + "?sourceId=990003", String.class);
            assertThat(r.getStatusCodeValue()).as(url).isEqualTo(500);
        }
    }

    @Test
    void detailJobsWithoutTemplate() {
        for (String url : new String[]{"dtmpl/data", "mstruc/dtmpl/data", "view-dtmpl/data", "mstruc/view-dtmpl/data"}) {
            JSONObject r = get(url + "?sourceId=990004&code=curd-a");
            assertThat(r.getString("status")).as(url).isEqualTo("error");
            assertThat(r.getString("message")).as(url).isEqualTo("没有找到模板");
        }
        // one entry per code, brackets stripped; no template gives no entity
        JSONObject r = get("mstruc/dtmpl/datas?sourceId=990004&codes=[curd-a&codes=curd-b]");
        assertThat(r.getJSONArray("entities")).hasSize(2).containsOnlyNulls();
        assertThat(get("field-group/data/selected?sourceId=990004&codes=curd-a").getString("message")).isEqualTo("没有找到模板");
    }

    @Test
    void deleteAndCopyNeedTheirTemplate() {
        assertThat(delete("ltmpl/data?sourceId=990005&codes=curd-a").getString("message")).isEqualTo("没有配置模板组合或模板没有删除功能");
        assertThat(post("mstruc/copy-data?sourceId=990005&code=curd-a").getString("message")).isEqualTo("复制权限不足");
    }

    @Test
    void actionChecksCodesThenAction() {
        JSONObject noCodes = post("action?sourceId=990006&codes=,");
        assertThat(noCodes.getString("message")).isEqualTo("没有传入codes参数");
        assertThat(noCodes.getString("sourceName")).isEqualTo("action");
        JSONObject noAction = post("action?sourceId=990006&codes=curd-a,curd-b");
        assertThat(noAction.getString("message")).isEqualTo("not found action");
        assertThat(noAction.getString("sourceId")).isEqualTo("990006");
    }
}
