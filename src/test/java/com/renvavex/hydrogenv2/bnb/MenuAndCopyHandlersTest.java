/*
 * Exercises the development program's menu, template-group, block and template handlers end to
 * end: each test saves, copies or removes records through the REST entity jobs, then reads the
 * resulting rows straight from the test program's database through devDb. Every test signs in
 * first, and the first test also chooses the test program and opens its database, which the later
 * tests reuse. Each test makes its own records, such as a fresh level-1 menu code, so the tests do
 * not depend on each other's data. The files the jobs write are removed once all tests have run.
 */
package com.renvavex.hydrogenv2.bnb;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrogenv2.Developer;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The handlers of the development program's menu and template models, run by the program's own entity jobs on its
 * records (saves, copies and removes through the template groups 9810xx of the program's ca-metadata.carbon, over the
 * structures 981xxx of the program's model), in the chosen test program's development database.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MenuAndCopyHandlersTest {

    /**
     * Source ids of the template groups, kept as strings because save, copy and remove join them
     * straight into routes and form calls.
     */
    private static final String TEMPLATE_GROUPS = "981001";
    private static final String L2_MENUS = "981002";
    private static final String BLOCKS = "981004";
    private static final String LIST_TEMPLATES = "981005";
    private static final String DETAIL_TEMPLATES = "981006";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * Static so that it outlives the per-method test instances: it is null only in the first test,
     * which then chooses the program whose database every later test reads.
     */
    private static JdbcTemplate devDb;

    @BeforeEach
    void signIn() {
        // Sign-in happens in every test, and the first time round it comes before the program
        // choice.
        Developer.signIn(rest, env);
        if (devDb == null) {
            Developer.chooseTestProgram(rest);
            devDb = Developer.testProgramDb();
        }
    }

    @AfterAll
    static void removeWrittenFiles() {
        // Static because JUnit's default per-method lifecycle only runs static @AfterAll methods.
        Developer.removeWrittenFiles();
    }

    /** Calls an entity job of the development program; the values are URL-encoded into {} in order. */
    private JSONObject call(HttpMethod method, String route, Object... values) {
        // An empty form, so the request carries only the route and its encoded values.
        return call(method, route, new LinkedMultiValueMap<>(), values);
    }

    private JSONObject call(HttpMethod method, String route, MultiValueMap<String, String> form, Object... values) {
        return Developer.call(rest, method, "/v3/" + route, form, values);
    }

    /** Saves a record through the detail template of the group from its form values; gives its code. */
    private String save(String group, String... fieldValues) {
        JSONObject res = Developer.save(rest, group, fieldValues);
        // The whole response is the assertion's description, so a refused save shows the server's
        // reason; a successful save has the new record's code under entityCode.
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res.getString("entityCode");
    }

    private JSONObject copy(String group, String code) {
        // The group is joined into the query as it stands, while only the code goes through the {}
        // placeholder; callers read the copy's own code from entityCode of the returned response.
        JSONObject res = call(HttpMethod.POST, "mstruc/copy-data?sourceId=" + group + "&code={}", code);
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res;
    }

    private void remove(String group, String code) {
        // The codes parameter is given the single code, so one record is removed per call.
        JSONObject res = call(HttpMethod.DELETE, "ltmpl/data?sourceId=" + group + "&codes={}", code);
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
    }

    /** A level-2 menu saved with a new template group and the level-1 menu l1; gives the menu's code. */
    private String saveMenu(String title, String l1) {
        // The values alternate key and value; "x[1].y" sets field y on the first row of relation
        // group x, and "$$relation$$" names that row's relation. For the title "菜单甲" the new group
        // is titled "菜单甲组".
        return save(L2_MENUS, "981842", title, "981822[1].981852", title + "组", "981822[1].$$relation$$", "菜单模板组",
                "981832[1].981862", l1, "981832[1].$$relation$$", "权限项");
    }

    /** The guests of the record in a relation table of the development database. */
    private static List<String> guests(String table, String host, long type) {
        // Returns one guest code per join row whose host and relation type match, and an empty
        // list when there are none; the table name is joined in, so only fixed names are passed.
        return devDb.queryForList("SELECT abc0913 FROM " + table + " WHERE abp0001 = ? AND abc0914 = ?",
                String.class, host, type);
    }

    private static List<String> rows(String table, String code) {
        // Gives an empty list once the record is gone, which is how removals are checked.
        return devDb.queryForList("SELECT abp0001 FROM " + table + " WHERE abp0001 = ?", String.class, code);
    }

    private static String value(String table, String column, String code) {
        // Spring's queryForObject fails unless exactly one row matches, so the record must exist;
        // a NULL column comes back as null, as the block check relies on.
        return devDb.queryForObject("SELECT " + column + " FROM " + table + " WHERE abp0001 = ?", String.class, code);
    }

    private static String newLevel1Menu() {
        // Gives a code in the 981 billion range, e.g. a nanoTime ending in 678901234 gives
        // "981678901234", so each test joins its menu to a level-1 menu of its own.
        return String.valueOf(981_000_000_000L + System.nanoTime() % 1_000_000_000L);
    }

    @Test
    void aLevel2MenuIsJoinedBackByItsLevel1MenuAndTakesItsAuthorityAlongWhenRemoved() {
        // L2MenuHGVBE5493BNB.preImprove: the level-1 menu's side of the join (309280167636541443 has no reverse type)
        String l1 = newLevel1Menu();
        String menu = saveMenu("菜单甲", l1);
        // containsExactly also proves that the join was written once, not twice.
        assertThat(guests("t_abcbe004_r1", l1, 309280167636541443L)).containsExactly(menu);

        // L2MenuHGVBE5493BNB.beforeRemove: the authority whose only menu this was goes with it
        List<String> authorities = guests("t_hgvbe5493_r1", menu, 309280341582716930L);
        // Exactly one authority before removal, so get(0) below is the one expected to vanish with
        // the menu.
        assertThat(authorities).hasSize(1);
        remove(L2_MENUS, menu);
        assertThat(rows("t_hgvbe5493", menu)).isEmpty();
        assertThat(rows("t_hgvbe6228", authorities.get(0))).isEmpty();
    }

    @Test
    void aLevel1MenuKeepsOneAuthorityForEachTemplateGroupOfItsMenus() {
        // CarbonAuthABCBE004BNB.secondImprove: the authority of the level-1 menu and the menu's template group
        String l1 = newLevel1Menu();
        String menu = saveMenu("菜单乙", l1);
        // The menu's template group, made by saveMenu, is the first guest of this relation type.
        String group = guests("t_hgvbe5493_r1", menu, 235164990058569730L).get(0);
        List<String> authorities = guests("t_hgvbe5493_r1", menu, 309280341582716930L);
        assertThat(authorities).hasSize(1);
        String authority = authorities.get(0);
        // The single authority must point back to the level-1 menu, the group and the menu, with
        // exactly one guest of each relation type.
        assertThat(guests("t_hgvbe6228_r1", authority, 273248445744848898L)).containsExactly(l1);
        assertThat(guests("t_hgvbe6228_r1", authority, 273426710509953026L)).containsExactly(group);
        assertThat(guests("t_hgvbe6228_r1", authority, 309280341582716931L)).containsExactly(menu);
    }

    @Test
    void aTemplateGroupIsCopiedWithoutItsMenusAndRemovedWithThem() {
        String menu = saveMenu("菜单丙", newLevel1Menu());
        String group = guests("t_hgvbe5493_r1", menu, 235164990058569730L).get(0);
        String authority = guests("t_hgvbe5493_r1", menu, 309280341582716930L).get(0);

        // TmplGroupHGVBE5304BNB.getCopyParam and secondImprove: the copy is no default group and has no menu or authority
        String copy = copy(TEMPLATE_GROUPS, group).getString("entityCode");
        // The copy's name is the source name "菜单丙组" with "-复制" appended.
        assertThat(value("t_hgvbe5304", "hgvb5306", copy)).isEqualTo("菜单丙组-复制");
        assertThat(value("t_hgvbe5304", "hgvb6271", copy)).isEqualTo("0");
        assertThat(guests("t_hgvbe5304_r1", copy, 235164990058569731L)).isEmpty();
        assertThat(guests("t_hgvbe5304_r1", copy, 273426710509953027L)).isEmpty();

        // a group saved under a copy's name is no default group either ("否" is kept as 0)
        assertThat(value("t_hgvbe5304", "hgvb6271", save(TEMPLATE_GROUPS, "981841", "另一组-复制"))).isEqualTo("0");

        // TmplGroupHGVBE5304BNB.beforeRemove: its level-2 menu and its authority go with the group
        remove(TEMPLATE_GROUPS, group);
        assertThat(rows("t_hgvbe5304", group)).isEmpty();
        assertThat(rows("t_hgvbe5493", menu)).isEmpty();
        assertThat(rows("t_hgvbe6228", authority)).isEmpty();
    }

    @Test
    void aBlockMarksItsSubBlocksAndTakesThemAndItsMenusAlongWhenRemoved() {
        // The block gets one menu row and one sub-block row, with the sub-block's 981894 set to
        // "2", so that both relations have a guest to read back.
        String block = save(BLOCKS, "981844", "版块甲", "981874", "1", "981824[1].981854", "版块菜单甲", "981824[1].$$relation$$", "版块菜单",
                "981834[1].981864", "子版块甲", "981834[1].981894", "2", "981834[1].$$relation$$", "子版块");
        String menu = guests("t_hgvbe5484_r1", block, 311405010364440578L).get(0);
        String sub = guests("t_hgvbe5484_r1", block, 311399132701696002L).get(0);

        // BlockHGVBE5484BNB.secondImprove: a block under another one (311399132701696003) is marked false
        assertThat(value("t_hgvbe5484", "hgvb6789", sub)).isEqualTo("0");
        assertThat(value("t_hgvbe5484", "hgvb6789", block)).isNull();

        // a release publishes the program's blocks with its other templates (TmplBlockMenu, records of hgvbe5484)
        assertThat(JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/metadata/release"), String.class))
                .getString("status")).isEqualTo("success");

        // BlockHGVBE5484BNB.beforeRemove: its menus and sub-blocks go with it
        remove(BLOCKS, block);
        assertThat(rows("t_hgvbe5484", block)).isEmpty();
        assertThat(rows("t_hgvbe5484", sub)).isEmpty();
        assertThat(rows("t_hgvbe5493", menu)).isEmpty();
    }

    /** The default template group the auto-builder makes for the test program's document module. */
    private String documentGroup() {
        // The auto-builder must succeed before the query; get(0) then fails if it made no group
        // titled '文档' with flag 659.
        assertThat(JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/tmpl/auto-builder/document"), String.class))
                .getString("status")).isEqualTo("success");
        return devDb.queryForList("SELECT abp0001 FROM t_hgvbe5304 WHERE hgvb5306 = '文档' AND hgvb6271 = 659", String.class).get(0);
    }

    @Test
    void aListTemplateIsCopiedAsNoDefaultWithItsColumnsButNotItsGroup() {
        // LtmplHGVBE5285BNB.getCopyParam
        String list = guests("t_hgvbe5304_r1", documentGroup(), 232984291280986114L).get(0);
        List<String> columns = guests("t_hgvbe5285_r1", list, 233158222424088578L);
        // Non-empty columns keep the comparison below meaningful, since a copy with no columns
        // would match an empty source.
        assertThat(columns).isNotEmpty();
        String copy = copy(LIST_TEMPLATES, list).getString("entityCode");
        assertThat(value("t_hgvbe5285", "hgvb5287", copy)).isEqualTo("默认列表-复制");
        assertThat(value("t_hgvbe5285", "hgvb6272", copy)).isEqualTo("0");
        // Same set of columns in any order; the copy carries no group relation.
        assertThat(guests("t_hgvbe5285_r1", copy, 233158222424088578L)).containsExactlyInAnyOrderElementsOf(columns);
        assertThat(guests("t_hgvbe5285_r1", copy, 232984291280986115L)).isEmpty();
    }

    @Test
    void aDetailTemplateIsCopiedAsNoDefaultWithItsModuleButNotItsGroup() {
        // DetailTmplHGVBE5281BNB.getCopyParam
        String detail = guests("t_hgvbe5304_r1", documentGroup(), 232984229003960322L).get(0);
        String copy = copy(DETAIL_TEMPLATES, detail).getString("entityCode");
        assertThat(value("t_hgvbe5281", "hgvb5283", copy)).isEqualTo("默认详情-复制");
        assertThat(value("t_hgvbe5281", "hgvb6273", copy)).isEqualTo("0");
        // The copy keeps its module relation, whose only guest is "document".
        assertThat(guests("t_hgvbe5281_r2", copy, 235978884213678083L)).containsExactly("document");
        // For each of three relation types the source has exactly one guest and the copy none.
        for (long group : new long[]{232984229003960323L, 240606065082540035L, 240606142391951363L}) {
            assertThat(guests("t_hgvbe5281_r1", detail, group)).hasSize(1);
            assertThat(guests("t_hgvbe5281_r1", copy, group)).isEmpty();
        }
    }
}
