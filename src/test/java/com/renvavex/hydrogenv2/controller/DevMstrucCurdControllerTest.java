package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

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
}
