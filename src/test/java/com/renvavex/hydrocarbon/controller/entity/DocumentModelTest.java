package com.renvavex.hydrocarbon.controller.entity;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mongodb.client.MongoCollection;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.core.persist.mongo.MongoConnector;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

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
 * The entity jobs on the test program's document model tstbe501 (template group 952001), kept in MongoDB: an
 * in-process MongoDB (mongo-java-server) listens where carbon-core.properties points. It has no sessions, which
 * MongoDBGod opens for every write, so save and delete end there (README), and the records are put in through the
 * driver as MongoDBGod writes them.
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
        server = new MongoServer(new MemoryBackend());
        server.bind("localhost", 27017);
    }

    @AfterAll
    static void stopMongo() {
        server.shutdownNow();
    }

    private static MongoCollection<Document> documents() {
        return MongoConnector.getClient().getDatabase(CarbonConfig.getMongoDatabase()).getCollection("tstbe501");
    }

    @BeforeEach
    void twoRecords() {
        token = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        documents().deleteMany(new Document());
        Date now = new Date();
        documents().insertOne(new Document("_id", "950001").append("tstb502", "甲").append("tstb503", 3)
                .append("tstbe501_ed", now).append("tstbe501_cd", now));
        documents().insertOne(new Document("_id", "950002").append("tstb502", "乙").append("tstb503", 7)
                .append("tstbe501_ed", now).append("tstbe501_cd", now));
    }

    private JSONObject get(String route, Object... values) {
        return JSONObject.parseObject(rest.getForObject(TestProgram.uri(route, token, values), String.class));
    }

    @Test
    void listShowsTheStoredDocuments() {
        String key = get("/v3/ltmpl/query/key?sourceId=952001").getString("key");
        JSONArray entities = get("/v3/ltmpl/query/data?queryKey={}", key).getJSONArray("entities");
        assertThat(entities).hasSize(2);
        assertThat(entities.getJSONObject(0).getString("code")).isEqualTo("950001");
        assertThat(entities.getJSONObject(0).getJSONObject("fieldMap")).containsEntry("952111", "甲").containsEntry("952112", "3");
        assertThat(entities.getJSONObject(1).getJSONObject("fieldMap")).containsEntry("952111", "乙");
    }

    @Test
    void detailShowsAStoredDocument() {
        for (String[] record : new String[][]{{"950001", "甲", "3"}, {"950002", "乙", "7"}}) {
            JSONObject entity = get("/v3/dtmpl/data?sourceId=952001&code={}", record[0]).getJSONObject("entity");
            assertThat(entity.getString("code")).isEqualTo(record[0]);
            assertThat(entity.getJSONObject("fieldMap")).containsEntry("952221", record[1]).containsEntry("952222", record[2]);
        }
    }

    @Test
    void saveReachesTheWriteSessionThatThisServerRefuses() {
        get("/v3/dtmpl/config?sourceId=952001");
        for (String title : new String[]{"丙", "丁"}) {
            JSONObject saved = JSONObject.parseObject(rest.postForObject(TestProgram.uri("/v3/dtmpl/data?sourceId=952001&952221={}&952222=5",
                    token, title), null, String.class));
            assertThat(saved.getString("message")).isEqualTo("Sessions are not supported by the MongoDB cluster to which this client is connected");
        }
        assertThat(documents().countDocuments()).isEqualTo(2);
    }

    @Test
    void deleteRemovesTheDocumentBeforeTheWriteSession() {
        for (String code : new String[]{"950001", "950002"}) {
            JSONObject deleted = JSONObject.parseObject(rest.exchange(TestProgram.uri("/v3/ltmpl/data?sourceId=952001&codes={}", token, code),
                    HttpMethod.DELETE, null, String.class).getBody());
            assertThat(deleted.getString("status")).isEqualTo("error");
            assertThat(documents().countDocuments(new Document("_id", code))).isZero();
        }
        assertThat(documents().countDocuments()).isZero();
    }
}
