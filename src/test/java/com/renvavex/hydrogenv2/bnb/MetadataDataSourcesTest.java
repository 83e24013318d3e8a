/*
 * Checks that the development program's service data sources build their list rows from the chosen
 * test program's metadata. Before each test the session signs in and chooses the test program;
 * list() then registers a query key for a template group and fetches its first page, and rows()
 * flattens each row into a "code|value|value" string for comparison. Expected values come from the
 * test program's modules, structures and relations.
 */
package com.renvavex.hydrogenv2.bnb;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;

/**
 * The development program's service models whose records its data sources make from the chosen program's metadata,
 * listed through the program's own list jobs (template groups 984601..984605 of the program's ca-metadata.carbon) while
 * the test program 910000000000000001 is chosen.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MetadataDataSourcesTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @BeforeEach
    void chooseTheTestProgram() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
    }

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    /** The rows of a template group's list, as the client asks for them: a query key, then its page. */
    private JSONArray list(long group) {
        // One key per group, registered again on every call, so one group's criteria never serve
        // another.
        String key = "ds-" + group;
        // Only the side effect counts: the key must be registered before the data call can use it.
        Developer.call(rest, HttpMethod.GET, "/v3/ltmpl/query/key?sourceId={}&queryKey={}", null, group, key);
        // A single page of 1000 rows; the expected rows must fall inside it.
        JSONObject page = Developer.call(rest, HttpMethod.GET, "/v3/ltmpl/query/data?queryKey={}&pageNo=1&pageSize=1000", null, key);
        JSONArray entities = page.getJSONArray("entities");
        // A missing entities array fails with the full page as the message.
        assertThat(entities).as(page.toJSONString()).isNotNull();
        return entities;
    }

    /** Each row as its code and the values of the given list columns, joined by "|". */
    private static List<String> rows(JSONArray entities, String... columns) {
        return entities.stream().map(e -> {
            JSONObject row = (JSONObject) e;
            // Example: code "customer" with columns 客户 and 1 gives "customer|客户|1".
            StringBuilder text = new StringBuilder(row.getString("code"));
            for (String column : columns) {
                // An absent column value is appended as the text "null" by StringBuilder, as in
                // the "|null" expected for field groups.
                text.append('|').append(row.getJSONObject("fieldMap").getString(column));
            }
            return text.toString();
        }).collect(Collectors.toList());
    }

    @Test
    void modulesAreTheChosenProgramsModules() {
        // ModuleVOHGVBE5360BNB: one record a module, keyed by its name, in module order
        assertThat(rows(list(984601), "984711", "984713")).startsWith("customer|客户|1", "contact|联系人|2");
    }

    @Test
    void fieldGroupsAreTheChosenProgramsStructureGroups() {
        // MStrucFieldGroupVOHGVBE5370BNB: the customer's basic group and its contact relation group
        assertThat(rows(list(984602), "984721", "984722", "984723"))
                .contains("beb50d4e139c3e307c4c547092beda1c|基本信息|customer|null");
    }

    @Test
    void fieldsAreTheChosenProgramsStructureFields() {
        // MStrucFieldVOHGVBE5386BNB: the customer's name field (91111 in group 91110)
        assertThat(rows(list(984603), "984731", "984732", "984733"))
                .contains("552bfd4a65167d5987c8d86845bd1038|名称|customer|tstb102");
    }

    @Test
    void structureRelationsAreTheRelationGroupsOfTheChosenProgram() {
        // MstrucRelationHGVBE5556BNB: the customer's relation group 联系人 (relation 9105) pointing at contact
        assertThat(rows(list(984604), "984741", "984743", "984744")).anyMatch(r -> r.endsWith("|联系人|customer|contact"));
    }

    @Test
    void moduleRelationsAreTheRelationsBetweenTheChosenProgramsModules() {
        // ModuleRelationHGVBE6821BNB: customer to contact by 联系人, its reverse 客户
        assertThat(rows(list(984605), "984751", "984752", "984753", "984754")).anyMatch(r -> r.endsWith("|联系人|customer|contact|客户"));
    }
}
