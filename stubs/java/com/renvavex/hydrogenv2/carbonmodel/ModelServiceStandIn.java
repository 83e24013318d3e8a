package com.renvavex.hydrogenv2.carbonmodel;

import com.alibaba.fastjson.JSON;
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
 * the model's text attributes on that table, its key column as the record code) and keeps it as the program's metadata rows. Only the endpoints that the
 * routes and handlers reach are here.
 */
@RestController
public class ModelServiceStandIn {

    private final JdbcTemplate models;

    public ModelServiceStandIn(Environment environment) {
        this.models = new JdbcTemplate(new DriverManagerDataSource(environment.getProperty("spring.datasource.url"),
                environment.getProperty("spring.datasource.username"), environment.getProperty("spring.datasource.password")));
    }

    @PostMapping("/carbonmodel/admin/downloadMeteData")
    public JSONObject downloadMetadata(@RequestParam Long programCode) {
        List<CCMetadata> ccMetadata = models.query("SELECT id, program_code, create_time, type, label, content, c_order AS `order`,"
                + " description FROM t_cc_metadata WHERE program_code = ? ORDER BY c_order", new BeanPropertyRowMapper<>(CCMetadata.class), programCode);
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
        List<CCMetadata> ccMetadata = models.query("SELECT id, program_code, create_time, type, label, content FROM t_cc_metadata"
                + " WHERE program_code = ?", new BeanPropertyRowMapper<>(CCMetadata.class), programCode);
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
}
