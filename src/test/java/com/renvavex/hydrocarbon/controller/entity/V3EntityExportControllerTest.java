package com.renvavex.hydrocarbon.controller.entity;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.ExportDataPageInfo;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.query.ColumnEntityQuery;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.service.ExportService;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3EntityExportControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ExportService exportService;

    /** A list query of the given pages, one entity detail per page; each page waits for the gate. */
    private static ColumnEntityQuery query(int pages, CountDownLatch gate) {
        return (ColumnEntityQuery) Proxy.newProxyInstance(ColumnEntityQuery.class.getClassLoader(),
                new Class<?>[] { ColumnEntityQuery.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getPageCount": return pages;
                    case "getModuleName2": return "filesExport";
                    case "getUid": return "files-export-query";
                    case "getPagedEntityDetails":
                        gate.await(10, TimeUnit.SECONDS);
                        EntityDetail d = new EntityDetail("c" + args[0], "t" + args[0]);
                        d.getFieldMap().put("name", "row" + args[0]);
                        return Collections.singletonList(d);
                    default: return null;
                    }
                });
    }

    private JSONObject get(String url) {
        return JSONObject.parseObject(rest.getForObject(url, String.class));
    }

    private JSONObject pollUntilDone(String exportId) throws InterruptedException {
        JSONObject status = null;
        for (int i = 0; i < 100; i++) {
            status = get("/v3/exporter/status?exportId=" + exportId);
            if (status.getBooleanValue("completed") || status.getBooleanValue("breaked")) {
                break;
            }
            Thread.sleep(100);
        }
        return status;
    }

    @Test
    void exportIsPolledDescribedAndDownloaded() throws Exception {
        ExportDataPageInfo pages = new ExportDataPageInfo();
        pages.setStartPageNo(2);
        pages.setEndPageNo(3);
        String exportId = exportService.startExportTask(query(5, new CountDownLatch(0)), pages, true);

        JSONObject status = pollUntilDone(exportId);
        assertThat(status.getBooleanValue("completed")).isTrue();
        assertThat(status.getString("status")).isEqualTo("success");
        assertThat(status.getIntValue("current")).isEqualTo(2);
        assertThat(status.getIntValue("totalCount")).isEqualTo(2);
        assertThat(status.getString("statusMessage")).isEqualTo("导出完成");

        JSONObject info = get("/v3/exporter/init-info?exportId=" + exportId);
        assertThat(info.getString("queryKey")).isEqualTo("files-export-query");
        assertThat(info.getString("startPageNo")).isEqualTo("2");
        assertThat(info.getString("endPageNo")).isEqualTo("3");
        assertThat(info.getString("withDetail")).isEqualTo("true");
        assertThat(info.getString("exportId")).isEqualTo(exportId);

        ResponseEntity<byte[]> file = rest.getForEntity("/v3/exporter/excel?exportId=" + exportId, byte[].class);
        assertThat(file.getStatusCode()).isEqualTo(HttpStatus.CREATED);
        assertThat(file.getHeaders().getContentDisposition().getFilename()).startsWith("filesExport-").endsWith(".xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(file.getBody()))) {
            XSSFSheet sheet = book.getSheet("filesExport");
            assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("name");
            assertThat(sheet.getRow(1).getCell(0).getStringCellValue()).isEqualTo("row2");
            assertThat(sheet.getRow(2).getCell(0).getStringCellValue()).isEqualTo("row3");
            assertThat(sheet.getLastRowNum()).isEqualTo(2);
        }
    }

    @Test
    void runningExportBlocksAnotherAndInterruptedOneGivesNoFile() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        String exportId = exportService.startExportTask(query(3, gate), null, true);

        // the anonymous user already has this export running: no second one starts
        AuthorityManager.getCurrent().getAuthorityService().storeObject("export_entity_status_uuidcommonAnonymousToken", exportId);
        JSONObject again = get("/v3/ltmp/data/exporter?queryKey=files-no-such-query");
        assertThat(again.getString("message")).isEqualTo("当前已经存在正在导出的进程");
        assertThat(again).doesNotContainKey("exportId");

        JSONObject status = get("/v3/exporter/status?exportId=" + exportId + "&interrupted=true");
        assertThat(status.getBooleanValue("breaked")).isTrue();
        gate.countDown();
        Thread.sleep(500);

        status = pollUntilDone(exportId);
        assertThat(status.getBooleanValue("breaked")).isTrue();
        assertThat(status.getBooleanValue("completed")).isFalse();
        assertThat(rest.getForEntity("/v3/exporter/excel?exportId=" + exportId, byte[].class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
    }

    @Test
    void unknownExportsAndQueriesAreReported() {
        JSONObject status = get("/v3/exporter/status?exportId=files-none");
        assertThat(status.getString("status")).isEqualTo("error");
        assertThat(status.getString("message")).isEqualTo("导出已超时，请重新导出");
        assertThat(status.getBooleanValue("completed")).isFalse();

        assertThat(get("/v3/exporter/init-info?exportId=files-none")).doesNotContainKey("queryKey");
        assertThat(rest.getForEntity("/v3/exporter/excel?exportId=files-none", byte[].class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);

        JSONObject started = get("/v3/ltmp/data/exporter?queryKey=files-no-such-query");
        assertThat(started.getString("status")).isEqualTo("success");
        assertThat(started).doesNotContainKey("exportId");
    }
}
