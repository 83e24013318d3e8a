/*
 * Tests the list, count, detail, save, edit and delete routes of the test program's document
 * model, whose records are kept in MongoDB. An in-memory MongoDB server from MongoDbStandIn is
 * started once for the class and shut down after the last test. Before each test the admin signs
 * in, and the collection tstbe501 is emptied and refilled with the same two documents through the
 * MongoDB driver. Each test then calls the routes with TestProgram.uri and checks the answers, and
 * for writes it also reads the collection back directly.
 */
package com.renvavex.hydrocarbon.controller.entity;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mongodb.client.MongoCollection;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.core.persist.mongo.MongoConnector;
import com.renvavex.core.persist.mongo.MongoDbStandIn;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import de.bwaldvogel.mongo.MongoServer;

import java.util.Date;

import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;

/**
 * The entity jobs on the test program's document model tstbe501 (template group 952001), kept in MongoDB: the MongoDB
 * stand-in (MongoDbStandIn, which announces the sessions that MongoDBGod opens for every write) listens where
 * carbon-core.properties points; the two records each test starts from are put in through the driver.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DocumentModelTest {

    private static MongoServer server;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    private String token;

    @BeforeAll
    static void startMongo() {
        // Binds localhost:27017, so that port must be free before the class runs.
        server = MongoDbStandIn.start("localhost", 27017);
    }

    @AfterAll
    static void stopMongo() {
        // shutdownNow stops the server without waiting for open connections.
        server.shutdownNow();
    }

    /**
     * Opens the collection named after the model, in the database CarbonConfig names, through
     * MongoConnector's client.
     */
    private static MongoCollection<Document> documents() {
        return MongoConnector.getClient().getDatabase(CarbonConfig.getMongoDatabase()).getCollection("tstbe501");
    }

    /**
     * Runs before every test, so each starts from exactly these two documents whatever ran before;
     * the counts 2, 3 and 1 asserted below rely on this.
     */
    @BeforeEach
    void twoRecords() {
        token = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        documents().deleteMany(new Document());
        // One Date serves as both time fields of both documents.
        Date now = new Date();
        // tstb503 is stored as the number 3, yet the routes answer it as the string "3".
        documents().insertOne(new Document("_id", "950001").append("tstb502", "甲").append("tstb503", 3)
                .append("tstbe501_ed", now).append("tstbe501_cd", now));
        documents().insertOne(new Document("_id", "950002").append("tstb502", "乙").append("tstb503", 7)
                .append("tstbe501_ed", now).append("tstbe501_cd", now));
    }

    /**
     * Uses the admin token set by twoRecords; values are URL-encoded into the route's {} in order.
     */
    private JSONObject get(String route, Object... values) {
        return JSONObject.parseObject(rest.getForObject(TestProgram.uri(route, token, values), String.class));
    }

    @Test
    void listShowsTheStoredDocuments() {
        // A list query takes two calls: the key route answers a query key, and the data route
        // reads the entities for that key.
        String key = get("/v3/ltmpl/query/key?sourceId=952001").getString("key");
        JSONArray entities = get("/v3/ltmpl/query/data?queryKey={}", key).getJSONArray("entities");
        assertThat(entities).hasSize(2);
        assertThat(entities.getJSONObject(0).getString("code")).isEqualTo("950001");
        // Entities come in _id order here, 950001 first, with list field 952111 showing tstb502
        // and 952112 showing tstb503.
        assertThat(entities.getJSONObject(0).getJSONObject("fieldMap")).containsEntry("952111", "甲").containsEntry("952112", "3");
        assertThat(entities.getJSONObject(1).getJSONObject("fieldMap")).containsEntry("952111", "乙");
    }

    @Test
    void listAndCountKeepTheDocumentsMatchingTheCriterion() {
        // The criterion c_952121 = 乙 is part of the query key, so the data call needs only the
        // key.
        String key = get("/v3/ltmpl/query/key?sourceId=952001&c_952121={}", "乙").getString("key");
        JSONArray entities = get("/v3/ltmpl/query/data?queryKey={}", key).getJSONArray("entities");
        assertThat(entities).hasSize(1);
        assertThat(entities.getJSONObject(0).getString("code")).isEqualTo("950002");
        // The count route takes the same criterion directly and agrees with the filtered list.
        assertThat(get("/v3/ltmpl/data/count?sourceId=952001&c_952121={}", "乙").getIntValue("count")).isEqualTo(1);
    }

    @Test
    void countAnswersTheDocumentsListed() {
        assertThat(get("/v3/ltmpl/data/count?sourceId=952001").getIntValue("count")).isEqualTo(2);
    }

    @Test
    void detailShowsAStoredDocument() {
        // Each row is a code with the two values the detail fields 952221 and 952222 should show
        // for it.
        for (String[] record : new String[][]{{"950001", "甲", "3"}, {"950002", "乙", "7"}}) {
            JSONObject entity = get("/v3/dtmpl/data?sourceId=952001&code={}", record[0]).getJSONObject("entity");
            assertThat(entity.getString("code")).isEqualTo(record[0]);
            assertThat(entity.getJSONObject("fieldMap")).containsEntry("952221", record[1]).containsEntry("952222", record[2]);
        }
    }

    @Test
    void saveStoresANewDocumentAndAnEditChangesIt() {
        get("/v3/dtmpl/config?sourceId=952001");
        // The fields go in the query string, and the body is null.
        JSONObject saved = JSONObject.parseObject(rest.postForObject(TestProgram.uri("/v3/dtmpl/data?sourceId=952001&952221={}&952222=5",
                token, "丙"), null, String.class));
        String code = saved.getString("entityCode");
        assertThat(saved.getString("status")).isEqualTo("success");
        // The document stored under the answered code holds 丙 in tstb502, the column behind field
        // 952221.
        assertThat(documents().find(new Document("_id", code)).first()).containsEntry("tstb502", "丙");
        assertThat(documents().countDocuments()).isEqualTo(3);

        // Sending 唯一编码 with an existing code edits that document: the answer keeps code 950001,
        // and the count stays 3.
        JSONObject edited = JSONObject.parseObject(rest.postForObject(TestProgram.uri("/v3/dtmpl/data?sourceId=952001&唯一编码={}&952221={}",
                token, "950001", "丁"), null, String.class));
        assertThat(edited.getString("entityCode")).isEqualTo("950001");
        JSONObject shown = get("/v3/dtmpl/data?sourceId=952001&code={}", "950001").getJSONObject("entity").getJSONObject("fieldMap");
        // 952222 was not posted, so it keeps the stored 3.
        assertThat(shown).containsEntry("952221", "丁").containsEntry("952222", "3");
        assertThat(documents().countDocuments()).isEqualTo(3);
    }

    @Test
    void deleteRemovesTheDocument() {
        // The codes parameter names the documents to delete, here only 950001.
        JSONObject deleted = JSONObject.parseObject(rest.exchange(TestProgram.uri("/v3/ltmpl/data?sourceId=952001&codes={}", token, "950001"),
                HttpMethod.DELETE, null, String.class).getBody());
        assertThat(deleted.getString("status")).isEqualTo("success");
        assertThat(documents().countDocuments(new Document("_id", "950001"))).isZero();
        // The deleted code then gets a not-found message instead of an entity.
        assertThat(get("/v3/dtmpl/data?sourceId=952001&code={}", "950001").getString("message")).isEqualTo("没有找到实体");
        assertThat(documents().countDocuments()).isEqualTo(1);
    }
}
