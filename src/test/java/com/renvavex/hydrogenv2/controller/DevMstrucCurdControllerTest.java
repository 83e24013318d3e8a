/*
 * Tests two endpoint families. /v3/dev/mstruc serves the chosen program's customer records, and
 * /v3/mstruc serves the development program's own modules (blocks, level-2 menus, template
 * groups). Small helpers wrap the REST calls and parse either the new entityCode or the listed
 * rows. Each test signs in, chooses the test program, creates records, asserts on listings, and
 * then deletes what it made. Template groups are created nested inside a menu save and their codes
 * are never returned, so they are looked up by a unique title in the development database before
 * being deleted.
 */
package com.renvavex.hydrogenv2.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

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
        // The name fills the {} placeholder as a URI variable instead of being concatenated into
        // the URL. The returned value is the code of the new record.
        return JSONObject.parseObject(rest.postForObject(Developer.uri("/v3/dev/mstruc/data?sourceId=customer&名称={}", name),
                null, String.class)).getString("entityCode");
    }

    private List<String> listed() {
        // Only one page of up to 100 codes is read, so the contains checks rely on the new records
        // appearing in that page.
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

        // Both records go in a single DELETE as repeated codes parameters.
        rest.exchange(Developer.uri("/v3/dev/mstruc/data?sourceId=customer&codes={}&codes={}", first, second),
                HttpMethod.DELETE, null, String.class);
        assertThat(listed()).doesNotContainAnyElementsOf(Arrays.asList(first, second));
    }

    /** Saves a record of the development program's own module from its values (field, value, ...). */
    private JSONObject saveIn(String module, String... fieldValues) {
        // The varargs are read in name/value pairs: ("名称","甲","排序","1") gives two form fields. An
        // odd count throws ArrayIndexOutOfBoundsException on the last name.
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        for (int i = 0; i < fieldValues.length; i += 2) {
            form.add(fieldValues[i], fieldValues[i + 1]);
        }
        // The whole parsed response is returned, so callers can read either entityCode on success
        // or message on a refusal.
        return Developer.call(rest, HttpMethod.POST, "/v3/mstruc/data?sourceId=" + module, form);
    }

    @Test
    void theDevelopmentProgramsOwnModuleDataIsSavedListedAndRemoved() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        // a block needs its order, by which the program's templates sort their block menus (TmplCache)
        assertThat(saveIn("devblock", "名称", "版块丙").getString("message")).isEqualTo("【必填校验】order校验失败");

        // the module jobs of V3EntityCurdController serve the development program's own modules (here its blocks,
        // both holding a new level-2 menu of a new template group)
        String groupTitle = "版块菜单组" + System.nanoTime();
        // An index such as [1] plus $$relation$$ describes a nested row of the named relation, so
        // the template group is created inside the menu's own save.
        String menu = saveIn("devl2menu", "标题", "版块菜单", "模板组[1].标题", groupTitle, "模板组[1].$$relation$$", "菜单模板组")
                .getString("entityCode");
        // The second block is saved before the first, so the ordered menu check further down shows
        // sorting by 排序 rather than by save order.
        String second = saveIn("devblock", "名称", "版块乙", "排序", "2", "二级菜单[1].唯一编码", menu, "二级菜单[1].$$relation$$", "版块菜单")
                .getString("entityCode");
        String first = saveIn("devblock", "名称", "版块甲", "排序", "1", "二级菜单[1].唯一编码", menu, "二级菜单[1].$$relation$$", "版块菜单")
                .getString("entityCode");
        JSONArray listed = JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/mstruc/data?sourceId=devblock&pageSize=100"),
                String.class)).getJSONArray("entities");
        // Each entity is folded into code=name=order, so one contains check covers all three
        // fields of both blocks.
        assertThat(listed.stream().map(e -> (JSONObject) e).map(e -> e.getString("唯一编码") + "=" + e.getString("名称") + "=" + e.getString("排序")))
                .contains(first + "=版块甲=1", second + "=版块乙=2");

        // released, the chosen program's templates build and its block menus come in their order
        assertThat(JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/metadata/release"), String.class)).getString("status"))
                .isEqualTo("success");
        // The menus are read as the test program's admin, using a token from the test program's
        // own sign-in rather than the developer session.
        String token = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        JSONArray blocks = JSONObject.parseObject(rest.getForObject(TestProgram.uri("/v3/menu/blocks", token), String.class))
                .getJSONArray("blocks");
        // Filtering to the two new codes ignores any other blocks. containsExactly then requires
        // first (排序 1) to come before second (排序 2).
        assertThat(blocks.stream().map(b -> ((JSONObject) b).getString("id")).filter(Arrays.asList(first, second)::contains))
                .containsExactly(first, second);

        rest.exchange(Developer.uri("/v3/mstruc/data?sourceId=devblock&codes={}&codes={}", first, second), HttpMethod.DELETE, null, String.class);
        assertThat(rest.getForObject(Developer.uri("/v3/mstruc/data?sourceId=devblock&pageSize=100"), String.class))
                .doesNotContain(first).doesNotContain(second);
        // The title carries System.nanoTime, so only one row matches. queryForObject would throw
        // if reruns left several rows with the same title.
        String group = Developer.testProgramDb().queryForObject("SELECT abp0001 FROM t_hgvbe5304 WHERE hgvb5306 = ?", String.class, groupTitle);
        rest.exchange(Developer.uri("/v3/mstruc/data?sourceId=devtmplgroup&codes={}", group), HttpMethod.DELETE, null, String.class);
    }

    /**
     * The filter is on 唯一编码 and the first entity is taken. getJSONObject(0) throws if no row
     * matches.
     */
    private JSONObject listedRow(String module, String code) {
        return JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/mstruc/data?sourceId=" + module + "&c_唯一编码_equals={}", code),
                String.class)).getJSONArray("entities").getJSONObject(0);
    }

    @Test
    void aListedRecordCarriesTheValuesOfItsRelatedRecords() {
        Developer.signIn(rest, env);
        Developer.chooseTestProgram(rest);
        String groupTitle = "关联菜单组" + System.nanoTime();
        String menu = saveIn("devl2menu", "标题", "关联菜单", "模板组[1].标题", groupTitle, "模板组[1].$$relation$$", "菜单模板组")
                .getString("entityCode");
        String subA = saveIn("devblock", "名称", "子版块甲", "排序", "1").getString("entityCode");
        String subB = saveIn("devblock", "名称", "子版块乙", "排序", "2").getString("entityCode");
        // Two sub-blocks are linked as rows [1] and [2] of the same 子版块 relation, and the menu is
        // linked in the same save.
        String block = saveIn("devblock", "名称", "父版块", "排序", "3", "二级菜单[1].唯一编码", menu, "二级菜单[1].$$relation$$", "版块菜单",
                "子版块[1].唯一编码", subA, "子版块[1].$$relation$$", "子版块", "子版块[2].唯一编码", subB, "子版块[2].$$relation$$", "子版块")
                .getString("entityCode");

        JSONObject row = listedRow("devblock", block);
        // Related values come back as arrays keyed by relation.field. The order of the sub-blocks
        // is not asserted, and as() prints the whole row if the check fails.
        assertThat(row.getJSONArray("子版块.名称")).as(row.toJSONString()).containsExactlyInAnyOrder("子版块甲", "子版块乙");
        assertThat(row.getJSONArray("二级菜单.标题")).containsExactly("关联菜单");
        assertThat(listedRow("devl2menu", menu).getJSONArray("模板组.标题")).containsExactly(groupTitle);

        // The parent and both sub-blocks are deleted first, then the menu, and last the template
        // group it held.
        rest.exchange(Developer.uri("/v3/mstruc/data?sourceId=devblock&codes={}&codes={}&codes={}", block, subA, subB),
                HttpMethod.DELETE, null, String.class);
        rest.exchange(Developer.uri("/v3/mstruc/data?sourceId=devl2menu&codes={}", menu), HttpMethod.DELETE, null, String.class);
        String group = Developer.testProgramDb().queryForObject("SELECT abp0001 FROM t_hgvbe5304 WHERE hgvb5306 = ?", String.class, groupTitle);
        rest.exchange(Developer.uri("/v3/mstruc/data?sourceId=devtmplgroup&codes={}", group), HttpMethod.DELETE, null, String.class);
    }
}
