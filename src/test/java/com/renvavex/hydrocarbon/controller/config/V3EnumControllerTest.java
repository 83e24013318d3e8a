/*
 * Signs in as the stored user and asks /v3/enum for the options of two enum fields in one request,
 * repeating mstrucIds once per field. The answer's enumMap is keyed by those same ids. values
 * flattens each option to id=value so ids and labels are checked together, and a request with no
 * mstrucIds is refused.
 */
package com.renvavex.hydrocarbon.controller.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;

/**
 * The options of the test program's enum fields: the customer's 等级 (enum 9104) and the product's 类别 (enum 9401),
 * named by their structure field ids (MD5 of "field@group@module").
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3EnumControllerTest {

    static final String CUSTOMER_GRADE = "5fa74c7284abea3d12d84d81b665466d";
    static final String PRODUCT_KIND = "239819c006341306e161f5d96e9bdad1";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * For example the option {id: 910401, value: A} becomes 910401=A, keeping array order.
     */
    static List<String> values(JSONArray options) {
        return options.stream().map(o -> ((JSONObject) o).getString("id") + "=" + ((JSONObject) o).getString("value"))
                .collect(Collectors.toList());
    }

    @Test
    void optionsOfTheEnumFieldsOfTwoModules() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        JSONObject enums = JSONObject.parseObject(rest.getForObject(TestProgram.uri("/v3/enum?mstrucIds={}&mstrucIds={}", token,
                CUSTOMER_GRADE, PRODUCT_KIND), String.class)).getJSONObject("enumMap");
        assertThat(values(enums.getJSONArray(CUSTOMER_GRADE))).containsExactlyInAnyOrder("910401=A", "910402=B");
        assertThat(values(enums.getJSONArray(PRODUCT_KIND))).containsExactlyInAnyOrder("940101=甲", "940102=乙", "940103=丙");
        // Without any mstrucIds the route answers HTTP 400.
        assertThat(rest.getForEntity(TestProgram.uri("/v3/enum", token), String.class).getStatusCodeValue()).isEqualTo(400);
    }
}
