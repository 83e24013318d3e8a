/*
 * Drives the template routes as a developer of the test program and checks the rows they leave in
 * that program's development database, read directly with JdbcTemplate. One test has the
 * auto-builder make the customer module's templates; the other wires the region group as a tree by
 * hand, releases the program and reads the tree's roots as its admin.
 */
package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TmplControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    @Test
    void autoBuilderMakesAModulesTemplateGroupWithItsListAndDetailTemplates() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        JSONObject res = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/tmpl/auto-builder/customer"), String.class));
        assertThat(res.getString("status")).isEqualTo("success");

        // The tables and columns are the coded ones of the development database: the group's title
        // is in t_hgvbe5304, the list template's in t_hgvbe5285 and the detail template's in
        // t_hgvbe5281.
        JdbcTemplate devDb = Developer.testProgramDb();
        assertThat(devDb.queryForList("SELECT hgvb5306 FROM t_hgvbe5304", String.class)).contains("客户");
        assertThat(devDb.queryForList("SELECT hgvb5287 FROM t_hgvbe5285", String.class)).contains("默认列表");
        assertThat(devDb.queryForList("SELECT hgvb5283 FROM t_hgvbe5281", String.class)).contains("默认详情");
        // the templates belong to the module: relations to its module record, whose code is the module's name
        assertThat(devDb.queryForList("SELECT abc0913 FROM t_hgvbe5285_r2", String.class)).contains("customer");
    }

    /**
     * A tree template over the region model, which relates to itself (下级区域): the developer's region group names the
     * relation as its tree relation and itself as the tree's parent group, and is the current user's group (the public
     * template of a released program). Released, the program serves it from its hgv1 templates and answers the records
     * of the parent group as the tree's roots.
     */
    @Test
    void aReleasedTreeTemplateAnswersTheRootRecords() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        // The auto-builder's answer is not checked here; the group it makes is found below by its
        // title 区域.
        rest.getForObject(Developer.uri("/v3/tmpl/auto-builder/region"), String.class);
        JdbcTemplate devDb = Developer.testProgramDb();
        String group = devDb.queryForObject("SELECT abp0001 FROM t_hgvbe5304 WHERE hgvb5306 = '区域'", String.class);
        // Takes the id of the first relation hosted by region; in the test program the only such
        // relation is region to region.
        String relation = JSONArray.parseArray(rest.getForObject(Developer.uri("/v3/mstruc/module-relation"), String.class))
                .stream().map(r -> (JSONObject) r).filter(r -> "region".equals(r.getString("hostModule")))
                .findFirst().get().getString("id");
        // REPLACE and INSERT IGNORE let these writes pass when the row is already there, as after
        // an earlier run. The three rows below tie the group to the relation, to itself and to
        // record 936001 of t_hgvbe6750, matching the three roles in the doc comment.
        devDb.update("REPLACE INTO t_hgvbe6821 (abp0001, hgvb6823, hgvb6824, hgvb6825) VALUES (?, 'region', 'region', '下级区域')", relation);
        devDb.update("INSERT IGNORE INTO t_hgvbe5304_r2 (abp0001, abc0913, abc0914) VALUES (?, ?, 319603364198129666)", group, relation);
        devDb.update("INSERT IGNORE INTO t_hgvbe5304_r1 (abp0001, abc0913, abc0914) VALUES (?, ?, 319188030123188226)", group, group);
        devDb.update("REPLACE INTO t_hgvbe6750 (abp0001) VALUES (936001)");
        devDb.update("INSERT IGNORE INTO t_hgvbe6750_r1 (abp0001, abc0913, abc0914) VALUES (936001, ?, 306283122277523458)", group);
        assertThat(JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/metadata/release"), String.class)).getString("status"))
                .isEqualTo("success");

        Map<String, String> regions = new HashMap<>();
        // Makes two region records through the development data route, with their 名称 given in the
        // query, and maps each entity code the route answers to its name.
        for (String name : new String[]{"华东", "华北"}) {
            regions.put(JSONObject.parseObject(rest.postForObject(Developer.uri("/v3/dev/mstruc/data?sourceId=region&名称={}", name),
                    null, String.class)).getString("entityCode"), name);
        }
        String token = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        Map<String, JSONObject> roots = new HashMap<>();
        JSONObject.parseObject(rest.getForObject(TestProgram.uri("/v3/ttmpl/root-data?sourceId={}&top=1000", token, group), String.class))
                .getJSONArray("entities").forEach(e -> roots.put(((JSONObject) e).getString("code"), ((JSONObject) e).getJSONObject("fieldMap")));
        // Each region made above must be among the roots, or get gives null and the check fails;
        // one of its field values must also be its name.
        regions.forEach((code, name) -> assertThat(roots.get(code).values()).as(name).contains(name));
    }
}
