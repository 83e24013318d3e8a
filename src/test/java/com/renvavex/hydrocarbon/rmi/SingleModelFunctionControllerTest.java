/*
 * Starts the application under the test program's code, with the business-service URL pointing at
 * a local HTTP server that is started before the context. That server answers the first
 * support_models request with 503 and later requests through BusinessServiceStandIn. The test
 * ordered first shows that the program asks again after that failure. The second test saves
 * customers and checks the grades that come back, a refusal for a missing quantity, and a product
 * that passes through unchanged.
 */
package com.renvavex.hydrocarbon.rmi;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

// runs in a JVM of its own (pom.xml): the business service is a setting of the program the service starts with
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "hydrocarbon.programCode=" + TestProgram.CODE)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SingleModelFunctionControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /** The stand-in answers the first ask for its models with an error, as a service briefly unreachable does. */
    private static final AtomicBoolean unreachableAtFirst = new AtomicBoolean(true);

    /**
     * The business service, its stand-in served on a port of its own before the program starts, as a server of the
     * program's owner is: the program asks it which models it takes at its start, before it takes requests.
     */
    @DynamicPropertySource
    static void businessService(DynamicPropertyRegistry registry) throws IOException {
        BusinessServiceStandIn standIn = new BusinessServiceStandIn();
        // Binds port 0 so the system picks a free port; the port is read back when the URL
        // property is registered.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/business/", exchange -> {
            // getAndSet(false) makes only the very first support_models request fail. The flag is
            // static, so the test with @Order(1) is the one that meets it.
            if (exchange.getRequestURI().getPath().endsWith("/support_models") && unreachableAtFirst.getAndSet(false)) {
                // A length of -1 sends the 503 with no body.
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            // Any path under /business/ other than support_models is treated as an ops request,
            // and its body is parsed as JSON for opsData.
            JSONObject answer = exchange.getRequestURI().getPath().endsWith("/support_models") ? standIn.supportModels()
                    : standIn.opsData(JSON.parseObject(exchange.getRequestBody(), JSONObject.class));
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            // The length given is the UTF-8 byte count of the reply, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The URL is read when the context starts, after the server has bound its port.
        registry.add("hydrocarbon.business.service-url", () -> "http://127.0.0.1:" + server.getAddress().getPort() + "/business");
    }

    /**
     * Fetches the template's config before posting the form. The form has two fields: field holds
     * name, and other holds value.
     */
    private JSONObject save(String token, String group, String field, String name, String other, String value) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add(field, name);
        form.add(other, value);
        rest.getForObject(TestProgram.uri("/v3/dtmpl/config?sourceId={}", token, group), String.class);
        return JSONObject.parseObject(rest.postForObject(TestProgram.uri("/v3/dtmpl/data?sourceId={}", token, group), form, String.class));
    }

    /**
     * Returns the entity's fieldMap, which is keyed by field id, such as 912223 for the grade.
     */
    private JSONObject detail(String token, String group, String code) {
        return JSONObject.parseObject(rest.getForObject(TestProgram.uri("/v3/dtmpl/data?sourceId={}&code={}", token, group, code), String.class))
                .getJSONObject("entity").getJSONObject("fieldMap");
    }

    /**
     * The business service, unreachable when the program first asks it which models it takes, is asked again at the
     * next save: a customer saved then gets the grade it answers.
     */
    @Test
    @Order(1)
    void theBusinessServiceIsAskedAgainAfterItWasUnreachable() {
        String token = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        // The first save follows the failed support_models request; its result is not checked.
        save(token, "912001", "912221", "biz-first", "912222", "150");
        // Quantity 150 makes the business service answer grade A for this save.
        JSONObject next = save(token, "912001", "912221", "biz-next", "912222", "150");
        assertThat(next.getString("status")).as(next.toJSONString()).isEqualTo("success");
        assertThat(detail(token, "912001", next.getString("entityCode")).getString("912223")).isEqualTo("A");
    }

    /**
     * With the program's business service (the stand-in's list: customers, whose grade 等级, detail field 912223, it
     * computes from the quantity 数量, field 912222), saved customers get the grade it answers, a customer without a
     * quantity is refused with its message, and a product, a model it does not list, saves as it is sent.
     */
    @Test
    void savedCustomersGoThroughTheBusinessService() {
        String token = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        JSONObject big = save(token, "912001", "912221", "biz-big", "912222", "150");
        assertThat(big.getString("status")).as(big.toJSONString()).isEqualTo("success");
        assertThat(detail(token, "912001", big.getString("entityCode")).getString("912223")).isEqualTo("A");
        JSONObject small = save(token, "912001", "912221", "biz-small", "912222", "20");
        // Quantity 20 gets grade B, while 150 and 120 get A.
        assertThat(detail(token, "912001", small.getString("entityCode")).getString("912223")).isEqualTo("B");
        // an edit of the stored customer goes through it as well, and its refusal refuses the edit
        JSONObject edited = save(token, "912001", "唯一编码", small.getString("entityCode"), "912222", "120");
        assertThat(edited.getString("status")).as(edited.toJSONString()).isEqualTo("success");
        assertThat(detail(token, "912001", small.getString("entityCode")).getString("912223")).isEqualTo("A");
        JSONObject emptied = save(token, "912001", "唯一编码", small.getString("entityCode"), "912222", "");
        assertThat(emptied.getString("message")).as(emptied.toJSONString()).contains("计算等级需要数量");
        // The refused edit leaves the stored quantity at its earlier value, 120.
        assertThat(detail(token, "912001", small.getString("entityCode")).getString("912222")).isEqualTo("120");

        // A new customer with no quantity, only field 912224, is refused outright.
        JSONObject refused = save(token, "912001", "912221", "biz-none", "912224", "2026-01-02");
        assertThat(refused.getString("status")).isEqualTo("error");
        assertThat(refused.getString("message")).contains("计算等级需要数量");

        // Group 940002 is a model the business service does not list, so the product is saved
        // without passing through it.
        JSONObject product = save(token, "940002", "940222", "biz-product", "940223", "");
        assertThat(product.getString("status")).as(product.toJSONString()).isEqualTo("success");
        JSONObject saved = detail(token, "940002", product.getString("entityCode"));
        assertThat(saved.getString("940222")).isEqualTo("biz-product");
        assertThat(saved.getString("940223")).isNullOrEmpty();
    }
}
