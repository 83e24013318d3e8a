/*
 * Drives the after-sale program's order template over HTTP as one stored user and checks the
 * handler's effects directly in the order tables. One test moves an order through dispatched,
 * processing, confirming and done, checking after each save which dates, relations and durations
 * are set; the other saves an order twice and expects one knowledge relation. save posts fields by
 * template field id, and an order is saved again by giving its code under 唯一编码.
 */
package com.valnoza.aftersale.fg;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The after-sale program 353376341314019334 (db/aftersale-program*.sql): an order saved through its template group
 * 35331001 (fields 35331221 问题描述, 35331222 解决方案, 35331223 状态, 35331224 加入知识库) runs its handler
 * AsOrderENHEE14393BNB on every save, which stamps the dates of the state chain, relates the saving user, computes
 * the durations at the end, and makes a knowledge record (enhee14459) when 加入知识库 is set.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AsOrderENHEE14393BNBTest {

    private static final String PROGRAM = "353376341314019334";
    private static final long USER = 3533001L;
    /**
     * These are the values posted under 35331223 (状态) to move the order between states;
     * TO_KNOWLEDGE is the value posted under 35331224 (加入知识库).
     */
    private static final String DISPATCHED = "353786119848763392";
    private static final String PROCESSING = "353786139176116224";
    private static final String CONFIRMING = "355387004483837952";
    private static final String DONE = "353786199305658368";
    private static final String TO_KNOWLEDGE = "355425938362376192";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /** Makes the program's tables (its first use), stores its user and signs it in; gives the token. */
    private String signIn(JdbcTemplate jdbc) {
        rest.getForObject("/v3/menu/blocks?@programToken=" + PROGRAM, String.class);
        TestProgram.storeUser(jdbc, USER, "asuser");
        return JSONObject.parseObject(rest.getForObject("/v3/auth/token?username=asuser&password={p}&@programToken=" + PROGRAM,
                String.class, TestProgram.PASSWORD)).getString("token");
    }

    /** Saves an order through its detail template's fields, as the client posts them; gives the order's code. */
    private String save(String token, String... fieldValues) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("hydrocarbon-program-token", PROGRAM);
        headers.set("hydrocarbon-token", token);
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // fieldValues alternate field and value, so ("35331223", DONE, "35331224", TO_KNOWLEDGE)
        // gives two form entries; an odd count runs past the array's end.
        for (int i = 0; i < fieldValues.length; i += 2) {
            form.add(fieldValues[i], fieldValues[i + 1]);
        }
        // The template's config is fetched before the save, with the same program and user tokens
        // in the headers.
        rest.exchange("/v3/dtmpl/config?sourceId=35331001", HttpMethod.GET, new HttpEntity<>(headers), String.class);
        JSONObject saved = JSONObject.parseObject(rest.exchange("/v3/dtmpl/data?sourceId=35331001", HttpMethod.POST,
                new HttpEntity<>(form, headers), String.class).getBody());
        assertThat(saved.getString("status")).as(saved.toJSONString()).isEqualTo("success");
        return saved.getString("entityCode");
    }

    /**
     * These are the six order columns the test checks. Going by the assertions, 14417 is set on
     * dispatch, 14843 on processing and 14466 on confirming; 14422 and 14421 are numbers set at
     * done, and 14872 is the knowledge flag.
     */
    private static Map<String, Object> order(JdbcTemplate jdbc, String code) {
        return jdbc.queryForMap("SELECT enhe14417, enhe14843, enhe14466, enhe14422, enhe14421, enhe14872 FROM t_enhee14393 WHERE abp0001 = ?",
                code);
    }

    private static List<String> related(JdbcTemplate jdbc, String code, long type) {
        return jdbc.queryForList("SELECT abc0913 FROM t_enhee14393_r1 WHERE abp0001 = ? AND abc0914 = ?", String.class, code, type);
    }

    @Test
    void anOrderMovedThroughItsStatesGetsItsDatesUserDurationsAndKnowledge() throws InterruptedException {
        JdbcTemplate jdbc = TestProgram.jdbc(env);
        String token = signIn(jdbc);
        // A unique problem text keeps this run's knowledge record apart from those of earlier runs
        // in the same tables.
        String problem = "problem-" + UUID.randomUUID();

        String code = save(token, "35331221", problem, "35331222", "restart it", "35331223", DISPATCHED);
        assertThat(order(jdbc, code).get("enhe14417")).isNotNull();
        assertThat(order(jdbc, code).get("enhe14843")).isNull();
        assertThat(related(jdbc, code, 355289388467134466L)).containsExactly(String.valueOf(USER));

        // The pauses put at least 1.1 s between dispatch and processing and 2.2 s between dispatch
        // and confirming. The duration checks at done depend on this: 14422 must be at least 1 and
        // 14421 greater than 14422.
        Thread.sleep(1100);
        save(token, "唯一编码", code, "35331223", PROCESSING);
        assertThat(order(jdbc, code).get("enhe14843")).isNotNull();
        Thread.sleep(1100);
        save(token, "唯一编码", code, "35331223", CONFIRMING);
        Map<String, Object> confirming = order(jdbc, code);
        assertThat(confirming.get("enhe14466")).isNotNull();
        assertThat(confirming.get("enhe14422")).isNull();
        // Before done, the order has no row of relation type 355289551675891714 and no knowledge
        // record; both appear with the save to done.
        assertThat(related(jdbc, code, 355289551675891714L)).isEmpty();
        assertThat(related(jdbc, code, 353900958684323843L)).isEmpty();

        save(token, "唯一编码", code, "35331223", DONE, "35331224", TO_KNOWLEDGE);
        Map<String, Object> done = order(jdbc, code);
        assertThat(((Number) done.get("enhe14422")).longValue()).isGreaterThanOrEqualTo(1);
        assertThat(((Number) done.get("enhe14421")).longValue()).isGreaterThan(((Number) done.get("enhe14422")).longValue());
        // The flag may come back as a boolean or as the number 1, depending on how the column is
        // read.
        assertThat(done.get("enhe14872")).isIn(true, 1);
        assertThat(related(jdbc, code, 355289551675891714L)).containsExactly(String.valueOf(USER));
        // Four saves by the same user still leave a single row of relation type
        // 355289388467134466, so later saves do not add it again.
        assertThat(related(jdbc, code, 355289388467134466L)).hasSize(1);

        List<String> knowledge = related(jdbc, code, 353900958684323843L);
        assertThat(knowledge).hasSize(1);
        // The knowledge record copies the order's problem and solution texts.
        Map<String, Object> entry = jdbc.queryForMap("SELECT enhe14461, enhe14462 FROM t_enhee14459 WHERE abp0001 = ?", knowledge.get(0));
        assertThat(entry).containsEntry("enhe14461", problem).containsEntry("enhe14462", "restart it");
    }

    @Test
    void savingAnOrderAgainKeepsItsOneKnowledgeRecord() {
        JdbcTemplate jdbc = TestProgram.jdbc(env);
        String token = signIn(jdbc);

        // Here 加入知识库 is set on the first save, which has no state, and the second save only
        // changes the solution.
        String code = save(token, "35331221", "problem-" + UUID.randomUUID(), "35331222", "restart it", "35331224", TO_KNOWLEDGE);
        assertThat(related(jdbc, code, 353900958684323843L)).hasSize(1);
        save(token, "唯一编码", code, "35331222", "restart it twice");
        assertThat(related(jdbc, code, 353900958684323843L)).hasSize(1);
    }
}
