/*
 * Drives the model tool through its own HTTP routes and checks what those saves leave behind. It
 * starts the converter application on a random port, and before each test it registers the tool's
 * program and signs a developer in, keeping the token. The `tool` and `save` helpers send the
 * tool's program id and the user token on every request. Most tests first choose the test program,
 * then read its database through JdbcTemplate to see the codes, groups, structures and modules
 * that saves produce and that deletes remove. Choosing the program again exports the model, and
 * `savedAndListed` then saves and lists records through the exported module.
 */
package com.renvavex.carbonmodel;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.model.FieldKind;
import com.renvavex.carboncore.model2.AttributeDefinition;
import com.renvavex.carboncore.model2.AttributeSet;
import com.renvavex.carbonmodel.constant.dto.MaxModelSerialNumber;
import com.renvavex.carbonmodel.constant.dto.ModelBundle;
import com.renvavex.carbonmodel.constant.dto.StrucRelation;
import com.renvavex.carbonmodel.convert.ModelConverter;
import com.renvavex.hydrocarbon.HydrocarbonPanel;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrogenv2.Developer;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.config.datasource.MysqlDevDbSetup;
import com.valnoza.aftersale.rule.IdRange;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The local model tool, program 339482691194626054, registered as a run registers it (its shipped carbonprogram.properties).
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LocalModelToolTest {

    /**
     * TestRestTemplate under RANDOM_PORT resolves relative paths such as "/v3/platform/config"
     * against the running server, so no host or port is written here.
     */
    @Autowired
    private TestRestTemplate rest;

    /**
     * Template group ids passed as sourceId to the tool's dtmpl/ltmpl routes: MODELS for models,
     * GROUPS for attribute groups, ATTRIBUTES for attributes and ENUMS for enum options; every
     * `save` call takes one of them as its first argument.
     */
    private static final long MODELS = 339150;
    private static final long GROUPS = 339250;
    private static final long ATTRIBUTES = 339350;
    private static final long ENUMS = 339450;

    /** The attribute types and the value type of the model tool (ModelConverter's ids). */
    private static final String VALUE_ITEM = "340735159492714496";
    private static final String ENUM_ITEM = "340734796567977984";
    private static final String STRING = "340733258969686016";

    /**
     * Handed to Developer.signIn, which reads its settings from the test context.
     */
    @Autowired
    private Environment env;

    /**
     * Refreshed before every test by registerAndSignIn and read by `tool` for its header and URI,
     * and by HydrocarbonPanel.getUser in the max-serial test.
     */
    private String token;

    /**
     * Runs before each test, so every test starts with the program registered under
     * sysDataSourceId and a fresh token. If the properties file is missing from the classpath,
     * loadProperties throws an IOException and the test fails before it starts.
     */
    @BeforeEach
    void registerAndSignIn() throws IOException {
        Long tool = HydrogenDataSourceRouter.sysDataSourceId;
        Properties properties = PropertiesLoaderUtils.loadProperties(
                new ClassPathResource("renvavex/" + tool + "/carbonprogram.properties"));
        ProgramRegistry.INSTANCE.register(tool, properties, null);
        token = Developer.signIn(rest, env);
    }

    @AfterAll
    static void removeWrittenFiles() {
        Developer.removeWrittenFiles();
    }

    /** Calls a route of the model tool as the signed-in developer; the values are URL-encoded into {} of the route in order. */
    private JSONObject tool(HttpMethod method, String route, MultiValueMap<String, String> form, Object... values) {
        // The tool's program token is the system data source id as text, and the same value goes
        // into the header and into the URI below.
        String program = HydrogenDataSourceRouter.sysDataSourceId.toString();
        HttpHeaders headers = new HttpHeaders();
        headers.set("hydrocarbon-program-token", program);
        headers.set("hydrocarbon-token", token);
        // TestProgram.uri writes TestProgram.CODE as the programToken query value. The replace
        // swaps it for the tool's id, so the call reaches the tool and not the chosen test
        // program.
        URI uri = URI.create(TestProgram.uri(route, token, values).toString()
                .replace("@programToken=" + TestProgram.CODE, "@programToken=" + program));
        // The form travels as the body; it is null for the GET and DELETE calls. The raw body is
        // parsed as JSON, so callers read "status", "entityCode" and similar keys straight from
        // the result.
        return JSONObject.parseObject(rest.exchange(uri, method, new HttpEntity<>(form, headers), String.class).getBody());
    }

    /** Saves a record of the model tool through the detail template of a template group (detail field id, value, ...). */
    private String save(long group, String... fieldValues) {
        // Arguments are read in pairs of field id and value. For example ("339181", "卡片",
        // "339182", "card") becomes two form entries in that order. An odd count throws
        // ArrayIndexOutOfBoundsException at fieldValues[i + 1].
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        for (int i = 0; i < fieldValues.length; i += 2) {
            form.add(fieldValues[i], fieldValues[i + 1]);
        }
        // The detail template's config is requested before each POST and its answer is dropped, so
        // every save makes the same two calls.
        tool(HttpMethod.GET, "/v3/dtmpl/config?sourceId={}", null, group);
        JSONObject res = tool(HttpMethod.POST, "/v3/dtmpl/data?sourceId={}", form, group);
        // as(...) puts the whole response into the failure message. The returned entityCode is the
        // new record's abp0001, which later SQL uses as its key.
        assertThat(res.getString("status")).as(res.toJSONString()).isEqualTo("success");
        return res.getString("entityCode");
    }

    /** The basic attribute group that the model handler made for a model. */
    private static String basicGroup(JdbcTemplate db, String model) {
        // queryForObject throws when no row or more than one row matches, so every caller also
        // asserts that the model has exactly one flagged basic group.
        return db.queryForObject("SELECT h.abp0001 FROM t_hkuae14234 h JOIN t_hkuae14234_r1 r ON r.abp0001 = h.abp0001"
                + " WHERE r.abc0913 = ? AND r.abc0914 = 339648676648230915 AND h.hkua14237 = 1", String.class, model);
    }

    @Test
    void aNewModelGetsItsCodesBasicGroupStructureAndModuleAndTakesItsRecordsAlongWhenRemoved() {
        // Each database test chooses the test program first and only then asks Developer for its
        // JdbcTemplate.
        assertThat(Developer.chooseTestProgram(rest).getString("status")).isEqualTo("success");
        JdbcTemplate db = Developer.testProgramDb();
        String model = save(MODELS, "339181", "卡片", "339182", "card");
        Map<String, Object> saved = db.queryForMap("SELECT hkua14069, hkua14081, hkua14084, hkua14301 FROM t_hkuae14067"
                + " WHERE abp0001 = ?", model);
        // The serial is read through Number so the check does not depend on whether the driver
        // returns Integer, Long or BigInteger.
        int serial = ((Number) saved.get("hkua14069")).intValue();
        assertThat(serial).isPositive();
        // The three codes are derived from the serial. Serial 42 gives "kkcme00042",
        // "kkcme00042_cd" and "kkcme00042_ed"; %05d pads to five digits and grows wider past
        // 99999.
        assertThat(saved.get("hkua14301")).isEqualTo(String.format("kkcme%05d", serial));
        assertThat(saved.get("hkua14081")).isEqualTo(String.format("kkcme%05d_cd", serial));
        assertThat(saved.get("hkua14084")).isEqualTo(String.format("kkcme%05d_ed", serial));
        String group = basicGroup(db, model);
        Map<String, Object> basic = db.queryForMap("SELECT hkua14240, hkua14296 FROM t_hkuae14234 WHERE abp0001 = ?", group);
        // With serial 42 the basic group's table name must begin "t_kkcme00042_kkcmg", so the
        // table name is built from the model's code.
        assertThat((String) basic.get("hkua14240")).startsWith("t_" + saved.get("hkua14301") + "_kkcmg");
        assertThat((String) basic.get("hkua14296")).startsWith("kkcmg");
        // the structure of the model, with its default field group and fields, and the module of that structure
        String struc = db.queryForObject("SELECT abc0913 FROM t_hkuae14067_r1 WHERE abp0001 = ? AND abc0914 = 343234031595069442",
                String.class, model);
        // Joins each field, its relation row and the field group that belongs to the structure.
        // The structure's fields must include the abp0001 key and the two derived codes of the
        // model.
        assertThat(db.queryForList("SELECT f.hkua14376 FROM t_hkuae13795 f JOIN t_hkuae13795_r1 r ON r.abp0001 = f.abp0001"
                + " JOIN t_hkuae14251_r1 g ON g.abp0001 = r.abc0913 WHERE g.abc0913 = ?", String.class, struc))
                .contains("abp0001", (String) saved.get("hkua14084"), (String) saved.get("hkua14081"));
        // Reaches the module through a relation row of the model; the module must carry the
        // model's name and a ten-character code.
        Map<String, Object> module = db.queryForMap("SELECT m.hkua14178, m.hkua14325 FROM t_hkuae14171 m JOIN t_hkuae14067_r1 r"
                + " ON r.abc0913 = m.abp0001 WHERE r.abp0001 = ? AND r.abc0914 = 343234720937320450", model);
        assertThat(module.get("hkua14178")).isEqualTo("卡片");
        assertThat((String) module.get("hkua14325")).hasSize(10);
        // an attribute of the basic group gets its codes and a field of the group's structure field group
        String attribute = save(ATTRIBUTES, "339381", "名称", "339383", VALUE_ITEM, "339384", STRING, "339361[1].唯一编码", group,
                "339361[1].$$relation$$", "所属属性组");
        // The attribute was tied to the basic group through the first indexed entry of field
        // 339361, and it must come back with a code beginning "kkcm".
        assertThat(db.queryForObject("SELECT hkua14203 FROM t_hkuae14200 WHERE abp0001 = ?", String.class, attribute)).startsWith("kkcm");
        // Exactly one relation row of this type must exist for the attribute after its save.
        assertThat(db.queryForList("SELECT abc0913 FROM t_hkuae14200_r1 WHERE abp0001 = ? AND abc0914 = 343356466080292867",
                String.class, attribute)).hasSize(1);

        // Only the model's code is sent to the list delete. The three empty checks below show that
        // its basic group and that group's attribute were removed with it.
        assertThat(tool(HttpMethod.DELETE, "/v3/ltmpl/data?sourceId={}&codes={}", null, MODELS, model).getString("status"))
                .isEqualTo("success");
        assertThat(db.queryForList("SELECT abp0001 FROM t_hkuae14067 WHERE abp0001 = ?", String.class, model)).isEmpty();
        assertThat(db.queryForList("SELECT abp0001 FROM t_hkuae14234 WHERE abp0001 = ?", String.class, group)).isEmpty();
        assertThat(db.queryForList("SELECT abp0001 FROM t_hkuae14200 WHERE abp0001 = ?", String.class, attribute)).isEmpty();
    }

    @Test
    void choosingAProgramExportsTheToolsModelWhichTheProgramThenRuns() {
        assertThat(Developer.chooseTestProgram(rest).getString("status")).isEqualTo("success");
        JdbcTemplate db = Developer.testProgramDb();
        String model = save(MODELS, "339181", "货品", "339182", "goods");
        String group = basicGroup(db, model);
        // The enum with no parent field becomes the list, and each option below points at it
        // through 339482 with an order value. The code of "红" is kept for the last assertion.
        String colors = save(ENUMS, "339481", "颜色");
        String red = save(ENUMS, "339481", "红", "339482", colors, "339483", "1");
        save(ENUMS, "339481", "绿", "339482", colors, "339483", "2");
        save(ATTRIBUTES, "339381", "名称", "339383", VALUE_ITEM, "339384", STRING, "339361[1].唯一编码", group,
                "339361[1].$$relation$$", "所属属性组");
        // The enum attribute is tied both to the basic group and, through field 339362, to the
        // colors enum, so the options above are its choices.
        String color = save(ATTRIBUTES, "339381", "颜色", "339383", ENUM_ITEM, "339384", STRING, "339361[1].唯一编码", group,
                "339361[1].$$relation$$", "所属属性组", "339362[1].唯一编码", colors, "339362[1].$$relation$$", "枚举");
        // The module code is later passed as sourceId to savedAndListed.
        String module = db.queryForObject("SELECT m.hkua14325 FROM t_hkuae14171 m JOIN t_hkuae14067_r1 r ON r.abc0913 = m.abp0001"
                + " WHERE r.abp0001 = ? AND r.abc0914 = 343234720937320450", String.class, model);
        // the development side's total (hgvbe6791) counts the models kept in the tool
        String total = Developer.save(rest, 982150, "982170", "0").getString("entityCode");
        // The total record is saved with "0", yet reading it back gives the number of rows in the
        // models table, so the stored value is computed, not the one written. isPositive also
        // proves at least the model saved above was counted.
        assertThat(Developer.call(rest, HttpMethod.GET, "/v3/dtmpl/data?sourceId=982150&code={}", null, total).getJSONObject("entity")
                .getJSONObject("fieldMap").getIntValue("982170"))
                .isEqualTo(db.queryForObject("SELECT COUNT(*) FROM t_hkuae14067", Integer.class))
                .isPositive();

        // chosen again, the program runs the exported model: its module (the model's structure and config module) saves
        // and lists records
        assertThat(Developer.chooseTestProgram(rest).getString("status")).isEqualTo("success");
        // The fields pattern is filled in order from the values, so 名称 gets "苹果" and 颜色 gets the
        // option's text "红".
        JSONObject listed = savedAndListed(module, "&名称={}&颜色={}", "苹果", "红");
        assertThat(listed.getString("名称")).isEqualTo("苹果");
        assertThat(listed.getString("颜色")).isEqualTo("红");
        // the enum attribute keeps the option (its code in the column of the model's table)
        MysqlDevDbSetup program = new MysqlDevDbSetup(Long.valueOf(TestProgram.CODE), "test");
        program.init();
        DBConnectionInfo info = program.getConnectionInfo();
        // Builds SELECT <color attribute column> FROM <basic group table> WHERE abp0001 = <listed
        // record code>. The stored value must equal red's record code, while the listing above
        // showed the option's text.
        assertThat(new JdbcTemplate(new DriverManagerDataSource(info.getJdbcUrl(), info.getUsername(), info.getPassword())).queryForObject(
                "SELECT " + db.queryForObject("SELECT hkua14233 FROM t_hkuae14200 WHERE abp0001 = ?", String.class, color) + " FROM "
                + db.queryForObject("SELECT hkua14240 FROM t_hkuae14234 WHERE abp0001 = ?", String.class, group) + " WHERE abp0001 = ?",
                String.class, listed.getString("唯一编码"))).isEqualTo(red);
    }

    /** An attribute group saved on its own through its template ends in the program like the basic group. */
    @Test
    void aGroupSavedOnItsOwnGetsItsFieldsAndTableInTheProgram() {
        assertThat(Developer.chooseTestProgram(rest).getString("status")).isEqualTo("success");
        JdbcTemplate db = Developer.testProgramDb();
        String model = save(MODELS, "339181", "仓库", "339182", "warehouse");
        // The basic group gets a 名称 attribute so that the save below can fill that field too.
        save(ATTRIBUTES, "339381", "名称", "339383", VALUE_ITEM, "339384", STRING, "339361[1].唯一编码", basicGroup(db, model),
                "339361[1].$$relation$$", "所属属性组");
        // The new group is tied to the model through the first indexed entry of field 339261, not
        // created by the model handler.
        String group = save(GROUPS, "339281", "库位信息", "339282", "location", "339261[1].唯一编码", model,
                "339261[1].$$relation$$", "所属模型");
        save(ATTRIBUTES, "339381", "库位号", "339383", VALUE_ITEM, "339384", STRING, "339361[1].唯一编码", group,
                "339361[1].$$relation$$", "所属属性组");
        // Exactly one relation row of this type must exist for a group saved on its own, as it
        // does for a basic group.
        assertThat(db.queryForList("SELECT abc0913 FROM t_hkuae14234_r1 WHERE abp0001 = ? AND abc0914 = 345989246673002498",
                String.class, group)).hasSize(1);
        String module = db.queryForObject("SELECT m.hkua14325 FROM t_hkuae14171 m JOIN t_hkuae14067_r1 r ON r.abc0913 = m.abp0001"
                + " WHERE r.abp0001 = ? AND r.abc0914 = 343234720937320450", String.class, model);

        // Choosing the program again exports the group and its attribute before the module is
        // used.
        assertThat(Developer.chooseTestProgram(rest).getString("status")).isEqualTo("success");
        assertThat(savedAndListed(module, "&名称={}&库位号={}", "一号库", "B-17").getString("库位号")).isEqualTo("B-17");
    }

    /** Saves a record of the chosen program's module (its fields in the query, filled from values) and finds it listed. */
    private JSONObject savedAndListed(String module, String fields, Object... values) {
        // The module comes first, so it fills the sourceId placeholder and the values fill the
        // field placeholders in order. Module "M" with values ("一号库", "B-17") gives [M, 一号库,
        // B-17].
        Object[] variables = new Object[values.length + 1];
        variables[0] = module;
        System.arraycopy(values, 0, variables, 1, values.length);
        // The record's fields travel in the query string, and the POST body is null.
        JSONObject saved = JSONObject.parseObject(rest.postForObject(Developer.uri("/v3/dev/mstruc/data?sourceId={}" + fields,
                variables), null, String.class));
        assertThat(saved.getString("status")).as(saved.toJSONString()).isEqualTo("success");
        // Only the first 100 listed records are searched for the one whose 唯一编码 equals the saved
        // entityCode; orElseThrow fails the test with NoSuchElementException when it is not among
        // them.
        return JSONObject.parseObject(rest.getForObject(Developer.uri("/v3/dev/mstruc/data?sourceId={}&pageSize=100", module),
                String.class)).getJSONArray("entities").toJavaList(JSONObject.class).stream()
                .filter(entity -> saved.getString("entityCode").equals(entity.getString("唯一编码"))).findFirst().orElseThrow();
    }

    /**
     * The record of hkuae14292 (a query model), from which SerialCodeGenerator seeds its counter after a restart, gives
     * the highest serial taken by models, attribute groups and attributes, read through the tool's own query.
     */
    @Test
    void theMaxSerialRecordGivesTheHighestSerialTakenByTheToolsModelsGroupsAndAttributes() {
        assertThat(Developer.chooseTestProgram(rest).getString("status")).isEqualTo("success");
        JdbcTemplate db = Developer.testProgramDb();
        String model = save(MODELS, "339181", "订单", "339182", "order");
        String attribute = save(ATTRIBUTES, "339381", "金额", "339383", VALUE_ITEM, "339384", STRING, "339361[1].唯一编码",
                basicGroup(db, model), "339361[1].$$relation$$", "所属属性组");
        MaxModelSerialNumber max;
        // The query needs the tool's program code and the user's tenant set. The finally block
        // clears both even when the query throws, so no later code sees them.
        MetadataFacade.setProgramCode(HydrogenDataSourceRouter.sysDataSourceId);
        try {
            MetadataFacade.setTenant(HydrocarbonPanel.getUser(token).getUserInfo().getCode());
            // The query's first record is mapped onto MaxModelSerialNumber.
            max = CarbonPanel.getRecordQueryFactory("hkuae14292").queryRecords().get(0).getBean(MaxModelSerialNumber.class);
        } finally {
            MetadataFacade.setTenant(null);
            MetadataFacade.setProgramCode(null);
        }
        // UNION ALL gathers the serial columns of models, attribute groups and attributes. The
        // record must equal their maximum and be at least the serial of the attribute just saved.
        assertThat(max.getMaxSerialNumber())
                .isEqualTo(db.queryForObject("SELECT MAX(s) FROM (SELECT hkua14069 s FROM t_hkuae14067 UNION ALL SELECT hkua14290"
                        + " FROM t_hkuae14234 UNION ALL SELECT hkua14291 FROM t_hkuae14200) t", Integer.class))
                .isGreaterThanOrEqualTo(db.queryForObject("SELECT hkua14291 FROM t_hkuae14200 WHERE abp0001 = ?", Integer.class, attribute));
        assertThat(max.getSlhkua14294数量()).isPositive();
    }

    /** A structure relation kept in the tool is exported as a relation node of its structure, with its relation types. */
    @Test
    void theExportCarriesAStructuresRelations() {
        // Builds the bundle in memory and converts it directly, with no program chosen and no
        // database read.
        StrucRelation relation = new StrucRelation();
        relation.setId(3391L);
        relation.setTitle("颜色");
        relation.setBelongStrucId(3392L);
        relation.setPointStrucId(3393L);
        relation.setPointModelCode("kkcme00009");
        relation.setRelationIds(List.of(3394L));
        ModelBundle bundle = new ModelBundle();
        bundle.setId(Long.valueOf(TestProgram.CODE));
        bundle.setStrucRelations(List.of(relation));
        // The bundle holds one structure relation and nothing else, so the structure set's first
        // definition is that relation's node.
        AttributeSet structures = ModelConverter.toWrapper(bundle).getStructures();
        AttributeDefinition node = structures.getAttributeDefinitions().get(0);
        assertThat(node.getKind()).isEqualTo(FieldKind.RSTRUC);
        // The node's parent is the owning structure 3392 and its pointer is the pointed-to
        // structure 3393.
        assertThat(List.of(node.getParentId(), node.getPointer())).containsExactly(3392L, 3393L);
        assertThat(node.getItemCode()).isEqualTo("kkcme00009");
        // The relation-type range runs from the relation's id 3391 to its single relation id 3394,
        // giving the tuple (3391, 3394).
        assertThat(structures.getStrucRelationTypes()).extracting(IdRange::getStart, IdRange::getEnd).containsExactly(tuple(3391L, 3394L));
    }

    @Test
    void theDevelopmentSideModelToolIsLocal() {
        // Read without the program or user token headers.
        JSONObject config = JSONObject.parseObject(rest.getForObject("/v3/platform/config", String.class)).getJSONObject("config");
        assertThat(config.getString("modelTool")).isEqualTo("local");
    }
}
