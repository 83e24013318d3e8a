package com.renvavex.hydrogenv2.carbonmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.carboncore.metadata.parser.MetadataSchema;
import com.renvavex.core.cache.LocalMetadataReader;
import com.renvavex.ddl.metadata.DDMetadataReader;
import com.renvavex.ddl.parser.dto.ColumnSchema;
import com.renvavex.ddl.parser.dto.TableSchema;
import com.renvavex.ddl.vo.DDMetadata;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the model service at {hydrocarbon.develop.carbonmodel-url} (the real one builds a program's model
 * metadata from the models designed for it and can't be reached here), served under /carbonmodel. Its models are the
 * programs' metadata rows (t_cc_metadata, t_cc_ddmetadata) in the database spring.datasource names, else a program's
 * cc-metadata.carbon / dd-metadata.carbon files: /admin/downloadMeteData hands a program's CC and DD metadata out,
 * the CC as version v1 (the row text that ModelMetadataParser reads), and answers status 404 for a program it has no
 * model of; /admin/getModelCount counts a program's models (the model codes of its 1/6 and 1/7 rows); /admin/buildModel
 * builds a model of the program from each table schema it is sent (the table's name as the model code, its columns as
 * the model's text attributes on that table, its key column as the record code) and keeps it as the program's metadata
 * rows; /admin/builderTemplate makes a program template of a program's modules (their models, with the program's CC
 * metadata), /admin/installTemplate adds a template's metadata rows that a program lacks to that program's rows (marked
 * with the template's component), /admin/delInstallTemplate removes the rows a component's install added. Only the
 * endpoints that the routes and handlers reach are here.
 */
@RestController
public class ModelServiceStandIn {

    private final JdbcTemplate models;

    public ModelServiceStandIn(Environment environment) {
        this.models = new JdbcTemplate(new DriverManagerDataSource(environment.getProperty("spring.datasource.url"),
                environment.getProperty("spring.datasource.username"), environment.getProperty("spring.datasource.password")));
    }

    private List<CCMetadata> ccMetadata(Long programCode) {
        return models.query("SELECT id, program_code, create_time, type, label, content, c_order AS `order`,"
                + " description FROM t_cc_metadata WHERE program_code = ? ORDER BY c_order", new BeanPropertyRowMapper<>(CCMetadata.class), programCode);
    }

    @PostMapping("/carbonmodel/admin/downloadMeteData")
    public JSONObject downloadMetadata(@RequestParam Long programCode) {
        List<CCMetadata> ccMetadata = ccMetadata(programCode);
        List<DDMetadata> ddMetadata = models.query("SELECT id, program_code, create_time, type, content, description FROM t_cc_ddmetadata"
                + " WHERE program_code = ?", new BeanPropertyRowMapper<>(DDMetadata.class), programCode);
        if (ccMetadata.isEmpty()) {
            ccMetadata = new LocalMetadataReader().loadMetadata(programCode);
            JSONObject file = MetadataStore.loadByLongId(programCode, null, DDMetadataReader.METADATA_FILE_NAME);
            ddMetadata = file == null ? null : file.getJSONArray(programCode.toString()).toJavaList(DDMetadata.class);
        }
        JSONObject response = new JSONObject();
        if (ccMetadata == null || ddMetadata == null) {
            response.put("status", 404);
            response.put("message", "No model metadata of program " + programCode);
            return response;
        }
        ccMetadata.forEach(metadata -> metadata.setVersion("v1"));
        response.put("programCode", programCode);
        response.put("ccMetadata", ccMetadata);
        response.put("ddMetaData", ddMetadata);
        return response;
    }

    @PostMapping("/carbonmodel/admin/getModelCount")
    public JSONObject getModelCount(@RequestParam Long programCode) {
        List<CCMetadata> ccMetadata = ccMetadata(programCode);
        if (ccMetadata.isEmpty()) {
            ccMetadata = new LocalMetadataReader().loadMetadata(programCode);
        }
        MetadataSchema schema = new MetadataSchema(programCode, ccMetadata == null ? new ArrayList<>() : ccMetadata);
        JSONObject response = new JSONObject();
        response.put("succeed", true);
        Set<String> codes = new HashSet<>();
        for (List<String> rows : Arrays.asList(schema.getModelItems(), schema.getStatModelItems())) {
            if (rows != null) {
                rows.forEach(row -> codes.add(row.split(",")[0]));
            }
        }
        response.put("modelCount", codes.size());
        return response;
    }

    @PostMapping("/carbonmodel/admin/buildModel")
    public JSONObject buildModel(@RequestParam String tableSchemaJson, @RequestParam Long programCode) {
        StringBuilder items = new StringBuilder("V1 0");
        StringBuilder values = new StringBuilder("V1 0");
        StringBuilder modelItems = new StringBuilder("V1 0");
        for (TableSchema table : JSON.parseArray(tableSchemaJson, TableSchema.class)) {
            String model = table.getEntityName().toLowerCase();
            String key = table.getPrimaryColName() == null ? "abp0001" : table.getPrimaryColName();
            items.append("\r\n").append(model).append("@,@").append(table.getEntityName()).append("@,@1@,@ @,@").append(model)
                    .append("@,@ @,@LOSE@,@LOSE@,@end");
            values.append("\r\n").append(column(model, 2, 103, table.getEntityName(), key));
            for (ColumnSchema column : table.getColumnSchemaMap().values()) {
                if (!column.getColumnName().equals(key)) {
                    String item = model + "_" + column.getColumnName().toLowerCase();
                    items.append("\r\n").append(item).append("@,@").append(column.getColumnName()).append("@,@11@,@").append(model)
                            .append("@,@").append(model).append("@,@ @,@LOSE@,@LOSE@,@end");
                    values.append("\r\n").append(column(item, 201, 105, table.getEntityName(), column.getColumnName()));
                }
            }
            modelItems.append("\r\n").append(model).append(",0,1,0,").append(key).append(",103,0,0, , , ,end");
        }
        long id = models.queryForObject("SELECT COALESCE(MAX(id), 0) FROM t_cc_metadata", Long.class);
        Object[][] rows = {{4, items, "BASICITEM"}, {5, values, "ITEMVALUE"}, {6, modelItems, "MODELITEM"}};
        for (Object[] row : rows) {
            models.update("INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description)"
                    + " VALUES (?, ?, NOW(), 1, ?, ?, ?, ?)", ++id, programCode, row[0], row[1].toString().getBytes(StandardCharsets.UTF_8), row[0], row[2]);
        }
        JSONObject response = new JSONObject();
        response.put("succeed", true);
        return response;
    }

    private static String column(String item, int role, int dataType, String table, String column) {
        return "@,@" + item + "@,@" + role + "@,@" + dataType + "@,@255@,@" + table + "@,@" + column
                + "@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end";
    }

    private static JSONObject answer(boolean succeed, String msg) {
        JSONObject response = new JSONObject();
        response.put("succeed", succeed);
        response.put("msg", msg);
        return response;
    }

    /** A template of the named modules of the program: their models (the modules' structures) and the program's CC rows. */
    @PostMapping("/carbonmodel/admin/builderTemplate")
    public JSONObject buildTemplate(@RequestParam String moduleNames, @RequestParam Long componentCode, @RequestParam Long programCode) {
        List<CCMetadata> ccMetadata = ccMetadata(programCode);
        if (ccMetadata.isEmpty()) {
            ccMetadata = new LocalMetadataReader().loadMetadata(programCode);
        }
        if (ccMetadata == null || ccMetadata.isEmpty()) {
            return answer(false, "No model metadata of program " + programCode);
        }
        Map<String, String> strucs = new HashMap<>();
        Map<String, String> strucModels = new HashMap<>();
        for (CCMetadata metadata : ccMetadata) {
            for (String row : new String(metadata.getContent(), StandardCharsets.UTF_8).split("\r\n")) {
                String[] f = row.split("@,@");
                if (metadata.getType() == 3 && metadata.getLabel() == 3 && f.length > 2) {
                    strucs.put(f[0], f[2]);
                } else if (metadata.getType() == 3 && metadata.getLabel() == 1 && f.length > 8 && "4".equals(f[1])) {
                    strucModels.put(f[0], f[8]);
                }
            }
        }
        List<String> models = new ArrayList<>();
        for (String module : JSONArray.parseArray(moduleNames, String.class)) {
            if (!strucs.containsKey(module)) {
                return answer(false, "No module " + module + " in program " + programCode);
            }
            models.add(strucModels.get(strucs.get(module)));
        }
        JSONObject template = new JSONObject();
        template.put("componentCode", componentCode);
        template.put("programCode", programCode);
        template.put("moduleNames", JSONArray.parseArray(moduleNames));
        template.put("models", models);
        template.put("ccMetadata", ccMetadata);
        JSONObject response = answer(true, null);
        response.put("template", template.toJSONString());
        return response;
    }

    /** Adds the template's CC rows that the program lacks to its rows, marked with the template's component. */
    @PostMapping("/carbonmodel/admin/installTemplate")
    public JSONObject installTemplate(@RequestParam String template, @RequestParam Long programCode) {
        JSONObject tmpl = JSONObject.parseObject(template);
        Long componentCode = tmpl.getLong("componentCode");
        List<CCMetadata> own = ccMetadata(programCode);
        for (CCMetadata metadata : tmpl.getJSONArray("ccMetadata").toJavaList(CCMetadata.class)) {
            if (own.stream().noneMatch(o -> o.getType().equals(metadata.getType()) && o.getLabel().equals(metadata.getLabel())
                    && Arrays.equals(o.getContent(), metadata.getContent()))) {
                models.update("INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description,"
                        + " component_code) SELECT COALESCE(MAX(id), 0) + 1, ?, NOW(), ?, ?, ?, ?, ?, ? FROM t_cc_metadata", programCode,
                        metadata.getType(), metadata.getLabel(), metadata.getContent(), metadata.getOrder(), metadata.getDescription(), componentCode);
            }
        }
        return answer(true, null);
    }

    /** Removes the rows that the install of the component added to the program. */
    @PostMapping("/carbonmodel/admin/delInstallTemplate")
    public JSONObject deleteInstalledTemplate(@RequestParam Long componentCode, @RequestParam Long programCode) {
        models.update("DELETE FROM t_cc_metadata WHERE program_code = ? AND component_code = ?", programCode, componentCode);
        return answer(true, null);
    }
}
