/*
 * Starts the application on a random port and calls its menu routes through TestRestTemplate,
 * checking which blocks and level-2 menus come back for the block list, message bar, face plate,
 * chart, statistic and fast-menu routes. The private get helper can send a hydrocarbon-client
 * header, so one route is asked for both as the default client and as MOBILE. The ids helper keeps
 * array order, so each containsExactly checks order as well as content. The last two tests sign in
 * a user of the test program through TestProgram.signInWithAuths and pass its token in the URI
 * that TestProgram.uri builds.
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
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * Menus come from the CA metadata seeded in db/tmpl.sql: block 910101, level-1 menu 910201,
 * level-2 menus 910301 (every client, message bar, face plates 1 and 8), 910302 (PC only,
 * face plate 2), 910303 (message bar, auth tmpl-admin only) and 910304 (message bar, hidden page).
 * Requests run as the anonymous user the program allows by default. The test program's block 945401 (auth keys 945911,
 * 945912) holds the level-2 menu 945601 (keys 945921, 945922) of the group 945001, shown to a user of its own whose
 * role gives it one block key and one level-2 key.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3MenuControllerTest {

    /**
     * Bound to the random port, so relative routes such as "/v3/menu/blocks" go to the running
     * server.
     */
    @Autowired
    private TestRestTemplate rest;

    /**
     * Gives TestProgram the spring.datasource settings it needs to write the user and role rows
     * before signing in.
     */
    @Autowired
    private Environment env;

    /**
     * A null client sends no hydrocarbon-client header; the tests use that for the default client
     * and "MOBILE" for the mobile one.
     */
    private JSONObject get(String url, String client) {
        HttpHeaders headers = new HttpHeaders();
        if (client != null) {
            headers.set("hydrocarbon-client", client);
        }
        // exchange is used instead of getForObject because only it takes an HttpEntity carrying
        // the headers.
        String body = rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
        return JSONObject.parseObject(body);
    }

    /**
     * Keeps the menus' order and casts each element to JSONObject, so it expects an array of
     * objects.
     */
    private static List<String> ids(JSONArray menus) {
        return menus.stream().map(m -> ((JSONObject) m).getString("id")).collect(Collectors.toList());
    }

    /**
     * For the default client, 910303 (auth only) and 910304 (hidden page) do not appear under the
     * level-1 menu, and each level-2 menu carries its block's id.
     */
    @Test
    void blocksListTheBlockWithItsMenus() {
        JSONObject res = get("/v3/menu/blocks", null);
        assertThat(res.getString("status")).isEqualTo("success");
        assertThat(res.getString("blockId")).isEqualTo("910101");
        JSONObject block = res.getJSONArray("blocks").getJSONObject(0);
        assertThat(block.getString("title")).isEqualTo("TmplBlock");
        JSONObject l1 = block.getJSONArray("l1Menus").getJSONObject(0);
        assertThat(l1.getString("title")).isEqualTo("TmplL1");
        assertThat(l1.getString("tip")).isEqualTo("tmpl level-1");
        assertThat(ids(l1.getJSONArray("l2Menus"))).containsExactly("910301", "910302");
        assertThat(l1.getJSONArray("l2Menus").getJSONObject(0).getLong("blockId")).isEqualTo(910101L);
    }

    @Test
    void blocksPickTheBlockOfTheLevel2MenuOrTheFirstOne() {
        // A level-2 menu id picks the block that holds that menu, and the answer repeats the menu
        // id.
        JSONObject byMenu = get("/v3/menu/blocks?l2MenuId=910302", null);
        assertThat(byMenu.getString("blockId")).isEqualTo("910101");
        assertThat(byMenu.getString("l2MenuId")).isEqualTo("910302");
        // an unknown block falls back to the first block
        JSONObject unknown = get("/v3/menu/blocks?blockId=123", null);
        assertThat(unknown.getString("blockId")).isEqualTo("910101");
        // With no level-2 menu asked for, l2MenuId is answered as an empty string, not left out,
        // since isEmpty fails on null.
        assertThat(unknown.getString("l2MenuId")).isEmpty();
    }

    @Test
    void menusAreShownOnlyToTheirClientTypeAndAuthsAndNotWhenHidden() {
        JSONObject mobile = get("/v3/menu/blocks", "MOBILE");
        // The mobile client loses 910302, which is for PC only.
        JSONObject l1 = mobile.getJSONArray("blocks").getJSONObject(0).getJSONArray("l1Menus").getJSONObject(0);
        assertThat(ids(l1.getJSONArray("l2Menus"))).containsExactly("910301");
        // The statistic route's only menu, 910302, is PC only, so a mobile client gets an empty
        // list.
        assertThat(get("/v3/menu/faceplate-statistic", "MOBILE").getJSONArray("l2Menus")).isEmpty();
        // 910303 needs the auth tmpl-admin and 910304 is a hidden page: both stay off the message bar
        assertThat(ids(get("/v3/menu/messagebar", "MOBILE").getJSONArray("l2Menus"))).containsExactly("910301");
    }

    @Test
    void messageBarHoldsTheMessageBarMenus() {
        // Same single menu as for the mobile client: the default client also lacks tmpl-admin, and
        // 910304 is hidden.
        assertThat(ids(get("/v3/menu/messagebar", null).getJSONArray("l2Menus"))).containsExactly("910301");
    }

    @Test
    void facePlateHoldsThePlate1And4Menus() {
        assertThat(ids(get("/v3/menu/faceplate", null).getJSONArray("l2Menus"))).containsExactly("910301");
    }

    @Test
    void simpleChartsHoldTheChartPlateMenus() {
        assertThat(ids(get("/v3/menu/simple-charts", null).getJSONArray("l2Menus"))).containsExactly("910301");
    }

    @Test
    void faceplateStatisticHoldsThePlate2Menus() {
        assertThat(ids(get("/v3/menu/faceplate-statistic", null).getJSONArray("l2Menus"))).containsExactly("910302");
    }

    @Test
    void fastMenuMapsEachBarToItsMenus() {
        JSONObject fast = get("/v3/menu/fast-menu", null).getJSONObject("fastMenu");
        // The four bar names are the only keys, whatever their order in the JSON.
        assertThat(fast.keySet()).containsExactlyInAnyOrder("MessageBar", "QuickQueryBar", "SimpleChart", "QuickPanel");
        assertThat(ids(fast.getJSONArray("MessageBar"))).containsExactly("910301");
        assertThat(ids(fast.getJSONArray("QuickPanel"))).containsExactly("910302");
    }

    @Test
    void aUserHoldingOneBlockKeyAndOneLevel2KeySeesTheMenuAndItsTemplate() {
        // User 945951 gets role 945301 with block key 945911 and level-2 key 945921;
        // signInWithAuths first signs in user1, so the program's own users are stored before this
        // one.
        String token = TestProgram.signInWithAuths(rest, env, 945951L, "menu-user", 945301L, "945911", "945921");
        // The URI carries @programToken and @token, so the menus are built for this user rather
        // than the anonymous one.
        String blocks = rest.getForObject(TestProgram.uri("/v3/menu/blocks?l2MenuId=945601", token), String.class);
        assertThat(JSONObject.parseObject(blocks).getString("blockId")).isEqualTo("945401");
        // The key also opens the list template of group 945001, the group of menu 945601.
        String list = rest.getForObject(TestProgram.uri("/v3/ltmpl/config?sourceId=945001", token), String.class);
        assertThat(JSONObject.parseObject(list).getJSONObject("ltmplConfig").getString("title")).isEqualTo("客户列表");
    }

    @Test
    void aMenuWhoseTemplateGroupOrLevel1MenuIsGoneIsStillFound() {
        // the fixture's menu 945603 names the gone level-1 menu 945599: the menus are still built
        String token = TestProgram.signInWithAuths(rest, env, 945951L, "menu-user", 945301L, "945911", "945921");
        // Same user and role as the test above; storeUser and storeRole use INSERT IGNORE, so
        // whichever of the two runs first, the rows are reused.
        String blocks = rest.getForObject(TestProgram.uri("/v3/menu/blocks?l2MenuId=945602", token), String.class);
        assertThat(JSONObject.parseObject(blocks).getString("blockId")).isEqualTo("945401");
    }
}
