/*
 * Exercises the file routes end to end with the test program's plain user. A file is uploaded,
 * saved into a customer, and downloaded whole, by a byte range, by a suffix range and through the
 * text route. Each form answers not-found for a path that was never stored. A second test posts a
 * form whose file part is plain text, then no body at all, and expects the upload route to answer
 * an error.
 */
package com.renvavex.hydrocarbon.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3FileControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    /**
     * A file uploaded, then saved into a customer's file attribute 附件 (detail field 912225) by its key: the
     * customer's detail names the stored file, which downloads whole, by range, by its last bytes and as text.
     */
    @Test
    void uploadedFileIsSavedIntoACustomerAndDownloaded() {
        String token = TestProgram.signIn(rest, env, TestProgram.USER);
        // Random content, so a download cannot match a file left by another run.
        byte[] content = ("files-" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        String key = TestProgram.upload(rest, token, "report.txt", content);
        // An upload answers a key with the $blob: prefix, not a stored path.
        assertThat(key).startsWith("$blob:");

        String path = TestProgram.savedCustomerFile(rest, token, "files-customer", key);
        // Once saved, the file's download route sits under /v3/files/tstbe101/.
        assertThat(path).startsWith("/v3/files/tstbe101/");

        assertThat(rest.getForObject(TestProgram.uri(path, token), byte[].class)).isEqualTo(content);
        HttpHeaders range = new HttpHeaders();
        // bytes=2-5 includes both ends: four bytes at indexes 2 to 5, hence copyOfRange up to 6,
        // answered with 206.
        range.set(HttpHeaders.RANGE, "bytes=2-5");
        ResponseEntity<byte[]> part = rest.exchange(TestProgram.uri(path, token), HttpMethod.GET, new HttpEntity<>(range), byte[].class);
        assertThat(part.getStatusCode()).isEqualTo(HttpStatus.PARTIAL_CONTENT);
        // Content-Range names the served span and, after the slash, the full length.
        assertThat(part.getHeaders().getFirst(HttpHeaders.CONTENT_RANGE)).isEqualTo("bytes 2-5/" + content.length);
        assertThat(part.getBody()).isEqualTo(Arrays.copyOfRange(content, 2, 6));
        HttpHeaders suffix = new HttpHeaders();
        // A suffix range asks for the last 3 bytes. The content is "files-" plus a 36-character
        // UUID, 42 bytes, so the answer is "bytes 39-41/42".
        suffix.set(HttpHeaders.RANGE, "bytes=-3");
        ResponseEntity<byte[]> last = rest.exchange(TestProgram.uri(path, token), HttpMethod.GET, new HttpEntity<>(suffix), byte[].class);
        assertThat(last.getHeaders().getFirst(HttpHeaders.CONTENT_RANGE))
                .isEqualTo("bytes " + (content.length - 3) + "-" + (content.length - 1) + "/" + content.length);
        assertThat(last.getBody()).isEqualTo(Arrays.copyOfRange(content, content.length - 3, content.length));
        // The text route is the same path with /text/ after /v3/files. It answers the whole
        // content with 201 CREATED rather than 200.
        ResponseEntity<byte[]> text = rest.getForEntity(TestProgram.uri(path.replace("/v3/files/", "/v3/files/text/"), token), byte[].class);
        assertThat(text.getStatusCode()).isEqualTo(HttpStatus.CREATED);
        assertThat(text.getBody()).isEqualTo(content);

        // a file that is not stored is not found, in each form
        String unknown = "/v3/files/tstbe101/files-none/none.txt";
        // The missing file gives 404 for a plain request, a ranged one and the text route alike.
        assertThat(rest.getForEntity(TestProgram.uri(unknown, token), byte[].class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(rest.exchange(TestProgram.uri(unknown, token), HttpMethod.GET, new HttpEntity<>(range), byte[].class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(rest.getForEntity(TestProgram.uri(unknown.replace("/v3/files/", "/v3/files/text/"), token), byte[].class).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
    }

    @Test
    void uploadWithoutFileOrWithTextFails() {
        // The file part is a plain string rather than a resource, so the request carries no file.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", "not a file");
        // No token is sent. The refusal still comes as JSON, with status and message and no
        // fileKey.
        JSONObject res = JSONObject.parseObject(rest.postForObject("/v3/upload", form, String.class));
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isEqualTo("文件上传失败！！");
        assertThat(res).doesNotContainKey("fileKey");

        // With no body at all, the route also answers with an error status.
        res = JSONObject.parseObject(rest.postForObject("/v3/upload", null, String.class));
        assertThat(res.getString("status")).isEqualTo("error");
    }
}
