package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DevMstrucCurdControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    private String save(String name) {
        return JSONObject.parseObject(rest.postForObject(Developer.uri("/v3/dev/mstruc/data?sourceId=customer&名称={}", name),
                null, String.class)).getString("entityCode");
    }

    private List<String> listed() {
        return JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/dev/mstruc/data?sourceId=customer&pageSize=100"),
                String.class)).getJSONArray("entityCodes").toJavaList(String.class);
    }

    @Test
    void twoRecordsOfTheChosenProgramAreSavedListedAndRemoved() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        String first = save("甲");
        String second = save("乙");
        assertThat(listed()).contains(first, second);

        rest.exchange(Developer.uri("/v3/dev/mstruc/data?sourceId=customer&codes={}&codes={}", first, second),
                HttpMethod.DELETE, null, String.class);
        assertThat(listed()).doesNotContainAnyElementsOf(Arrays.asList(first, second));
    }

    @Test
    void theDevelopmentProgramsOwnModuleDataIsSavedListedAndRemoved() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        // the module jobs of V3EntityCurdController serve the development program's own modules (here its blocks)
        String first = JSONObject.parseObject(rest.postForObject(Developer.uri("/v3/mstruc/data?sourceId=devblock&名称={}", "版块甲"),
                null, String.class)).getString("entityCode");
        String second = JSONObject.parseObject(rest.postForObject(Developer.uri("/v3/mstruc/data?sourceId=devblock&名称={}", "版块乙"),
                null, String.class)).getString("entityCode");
        JSONArray listed = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/mstruc/data?sourceId=devblock&pageSize=100"),
                String.class)).getJSONArray("entities");
        assertThat(listed.stream().map(e -> ((JSONObject) e).getString("唯一编码") + "=" + ((JSONObject) e).getString("名称")))
                .contains(first + "=版块甲", second + "=版块乙");

        rest.exchange(Developer.uri("/v3/mstruc/data?sourceId=devblock&codes={}&codes={}", first, second), HttpMethod.DELETE, null, String.class);
        assertThat(rest.getForObject(Developer.uri("/v3/mstruc/data?sourceId=devblock&pageSize=100"), String.class))
                .doesNotContain(first).doesNotContain(second);
    }
}
