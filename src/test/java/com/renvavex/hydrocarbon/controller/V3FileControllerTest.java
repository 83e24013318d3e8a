package com.renvavex.hydrocarbon.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;
import com.renvavex.hydrocarbon.web.bytesinfo.BytesInfoUtils;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class V3FileControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void uploadStoresTheFileUnderItsKey() {
        byte[] content = "files-upload-content".getBytes(StandardCharsets.UTF_8);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return "report.PDF";
            }
        });
        JSONObject res = JSONObject.parseObject(rest.postForObject("/v3/upload", form, String.class));
        assertThat(res.getString("status")).isEqualTo("success");
        String key = res.getString("fileKey");
        assertThat(key).startsWith("$blob:");

        BytesInfoVO stored = BytesInfoUtils.getBytesInfo(key.substring("$blob:".length()));
        assertThat(stored.getName()).isEqualTo("report.PDF");
        assertThat(stored.getSuffix()).isEqualTo("PDF");
        assertThat(stored.getBody()).isEqualTo(content);
        assertThat(stored.getSize_k()).isEqualTo(content.length / 1000d);
    }

    @Test
    void uploadWithoutFileOrWithTextFails() {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", "not a file");
        JSONObject res = JSONObject.parseObject(rest.postForObject("/v3/upload", form, String.class));
        assertThat(res.getString("status")).isEqualTo("error");
        assertThat(res.getString("message")).isEqualTo("文件上传失败！！");
        assertThat(res).doesNotContainKey("fileKey");

        res = JSONObject.parseObject(rest.postForObject("/v3/upload", null, String.class));
        assertThat(res.getString("status")).isEqualTo("error");
    }
}
