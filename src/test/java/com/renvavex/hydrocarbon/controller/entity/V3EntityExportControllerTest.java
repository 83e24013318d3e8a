/*
 * Drives the v3 export endpoints of a running application over HTTP: an export is started, its
 * status polled through get and pollUntilDone until it is completed or breaked, and then its
 * spreadsheet is fetched and read with POI through column. The first test stores two customers
 * through the detail template and checks both the list export and the one-record detail
 * spreadsheet. The second starts a task directly on ExportService with a proxy query held by a
 * latch, so it stays running while a second start is refused and the task is interrupted. The
 * third checks what is answered for an export id that never existed.
 */
package com.renvavex.hydrocarbon.controller.entity;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.query.ColumnEntityQuery;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.service.ExportService;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * RANDOM_PORT starts a real server, so the relative routes given to TestRestTemplate reach it, and
 * the ExportService injected here belongs to the same context the status routes read.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3EntityExportControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ExportService exportService;

    @Autowired
    private Environment env;

    /** A list query of the given pages, one entity detail per page; each page waits for the gate. */
    private static ColumnEntityQuery query(int pages, CountDownLatch gate) {
        // Answers by method name only: the page count, module name and uid are fixed, and every
        // other method gives null. Each page call waits for the gate and then returns one detail
        // whose code, title and name carry the page number, so page 2 gives c2, t2 and row2. The
        // await result is ignored, so a gate that never opens still lets the page through after
        // ten seconds.
        return (ColumnEntityQuery) Proxy.newProxyInstance(ColumnEntityQuery.class.getClassLoader(),
                new Class<?>[] { ColumnEntityQuery.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getPageCount": return pages;
                    case "getModuleName": return "filesExport";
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

    /**
     * Polls at most 100 times, 100 ms apart, about ten seconds in all, and stops at the first
     * status that is completed or breaked. If neither comes it returns the last status unchanged,
     * which is why callers assert on completed rather than assume the loop ended early.
     */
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

    /**
     * URI overload for routes built by TestProgram.uri, which carry the token and the filled
     * placeholders; the String overload serves the requests made without a token.
     */
    private JSONObject get(URI uri) {
        return JSONObject.parseObject(rest.getForObject(uri, String.class));
    }

    /** Saves a customer through its detail template's fields (912221 名称, 912222 数量); gives its code. */
    private String save(String token, String name, String count) {
        // Field ids are the form keys. The config request is made before the post, as a client
        // asks for the template first, and the new record's entityCode is read from the answer.
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("912221", name);
        form.add("912222", count);
        get(TestProgram.uri("/v3/dtmpl/config?sourceId=912001", token));
        return JSONObject.parseObject(rest.postForObject(TestProgram.uri("/v3/dtmpl/data?sourceId=912001", token), form, String.class))
                .getString("entityCode");
    }

    /**
     * Reads one column of the first sheet from top to bottom, header row included, so list indices
     * match row numbers; a missing cell gives null to keep the positions aligned.
     */
    private static List<String> column(XSSFWorkbook book, int cell) {
        List<String> values = new ArrayList<>();
        book.getSheetAt(0).forEach(row -> values.add(row.getCell(cell) == null ? null : row.getCell(cell).getStringCellValue()));
        return values;
    }

    @Test
    void storedCustomersAreExportedAsAListAndOneAsItsDetail() throws Exception {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // The UUID makes the name unique, so this run's rows can be found with contains and
        // indexOf among the older customers that also fill the export.
        String name = "export-" + UUID.randomUUID();
        String a = save(token, name + "-a", "3");
        save(token, name + "-b", "4");
        get(TestProgram.uri("/v3/ltmpl/query/key?sourceId=912001&queryKey={}", token, name));

        // all the pages: the export ends at the first empty one (older customers fill the first pages)
        String exportId = get(TestProgram.uri("/v3/ltmp/data/exporter?queryKey={}&startPageNo=1&endPageNo=1000", token, name))
                .getString("exportId");
        assertThat(exportId).isNotBlank();
        // The export runs in the background, so its status is polled; the full status is the
        // assertion's description, so a breaked export shows its message.
        JSONObject status = pollUntilDone(exportId);
        assertThat(status.getBooleanValue("completed")).as(status.toJSONString()).isTrue();
        assertThat(status.getString("statusMessage")).isEqualTo("导出完成");
        // init-info echoes the query key the export was started with, which ties the export id
        // back to the query registered above.
        assertThat(get(TestProgram.uri("/v3/exporter/init-info?exportId={}", token, exportId)).getString("queryKey")).isEqualTo(name);

        // The spreadsheet is answered with 201 CREATED, not 200.
        ResponseEntity<byte[]> list = rest.getForEntity(TestProgram.uri("/v3/exporter/excel?exportId={}", token, exportId), byte[].class);
        assertThat(list.getStatusCode()).isEqualTo(HttpStatus.CREATED);
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(list.getBody()))) {
            // Row 0 is the header with the field title in column 0; the count of -b is read from
            // column 1 at the row where its name was found.
            assertThat(book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue()).isEqualTo("名称");
            List<String> names = column(book, 0);
            assertThat(names).contains(name + "-a", name + "-b");
            assertThat(column(book, 1).get(names.indexOf(name + "-b"))).isEqualTo("4");
        }

        // The detail spreadsheet lays one record out vertically, with titles in column 0 and
        // values in column 1, so each value is looked up at the row of its title.
        ResponseEntity<byte[]> detail = rest.getForEntity(TestProgram.uri("/v3/dtmpl/excel?sourceId=912001&code={}", token, a), byte[].class);
        assertThat(detail.getStatusCode()).isEqualTo(HttpStatus.CREATED);
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(detail.getBody()))) {
            List<String> fields = column(book, 0);
            assertThat(column(book, 1).get(fields.indexOf("名称"))).isEqualTo(name + "-a");
            assertThat(column(book, 1).get(fields.indexOf("数量"))).isEqualTo("3");
        }
    }

    @Test
    void runningExportBlocksAnotherAndInterruptedOneGivesNoFile() throws Exception {
        // The latch holds every page call of the proxy query, so the task stays running until
        // countDown below.
        CountDownLatch gate = new CountDownLatch(1);
        String exportId = exportService.startExportTask(query(3, gate), null, true);

        // the anonymous user already has this export running: no second one starts
        AuthorityManager.getCurrent().getAuthorityService().storeObject("export_entity_status_uuidcommonAnonymousToken", exportId);
        // With a running export recorded for the anonymous user, the start request answers with
        // the message and no exportId, even though its query key does not exist.
        JSONObject again = get("/v3/ltmp/data/exporter?queryKey=files-no-such-query");
        assertThat(again.getString("message")).isEqualTo("当前已经存在正在导出的进程");
        assertThat(again).doesNotContainKey("exportId");

        // Sending interrupted=true with the status request marks the task breaked at once, while
        // it is still blocked on the gate.
        JSONObject status = get("/v3/exporter/status?exportId=" + exportId + "&interrupted=true");
        assertThat(status.getBooleanValue("breaked")).isTrue();
        gate.countDown();
        // The gate opens only after the interrupt, and the pause lets the released task run on
        // before the status is polled again.
        Thread.sleep(500);

        status = pollUntilDone(exportId);
        assertThat(status.getBooleanValue("breaked")).isTrue();
        assertThat(status.getBooleanValue("completed")).isFalse();
        // The interrupted export keeps breaked true and completed false and gives no spreadsheet:
        // the excel route answers 404.
        assertThat(rest.getForEntity("/v3/exporter/excel?exportId=" + exportId, byte[].class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
    }

    @Test
    void unknownExportsAndQueriesAreReported() {
        // An export id that was never started gets status error, the timeout message and completed
        // false.
        JSONObject status = get("/v3/exporter/status?exportId=files-none");
        assertThat(status.getString("status")).isEqualTo("error");
        assertThat(status.getString("message")).isEqualTo("导出已超时，请重新导出");
        assertThat(status.getBooleanValue("completed")).isFalse();

        assertThat(get("/v3/exporter/init-info?exportId=files-none")).doesNotContainKey("queryKey");
        assertThat(rest.getForEntity("/v3/exporter/excel?exportId=files-none", byte[].class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);

        // Starting an export for a query key that was never registered still answers success, but
        // without an exportId, so there is nothing to poll.
        JSONObject started = get("/v3/ltmp/data/exporter?queryKey=files-no-such-query");
        assertThat(started.getString("status")).isEqualTo("success");
        assertThat(started).doesNotContainKey("exportId");
    }
}
