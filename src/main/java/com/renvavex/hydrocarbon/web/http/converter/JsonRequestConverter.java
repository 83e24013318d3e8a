/*
 * Spring message converter that turns a JSON request body into a JsonRequest wrapping the parsed
 * fastjson object. It only claims reading for JsonRequest types under an application/json media
 * type and refuses all writing. The whole body is decoded with the program-wide charset and parsed
 * once, and a body that fails to parse yields null rather than an error.
 */
package com.renvavex.hydrocarbon.web.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.web.ajax.JsonRequest;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.StreamUtils;

/**
 * 用于前端请求参数的转换器，接收请求时生产JsonRequest。
 * <p>只在Content-Type为application/json时可读，不支持写出。
 */
public final class JsonRequestConverter implements HttpMessageConverter<JsonRequest> {

    /**
     * Resolved once per converter instance from ProgramEnvironment; the charset parameter of the
     * request's Content-Type is not consulted.
     */
    private Charset charset = Charset.forName(ProgramEnvironment.INSTANCE.getCharset());

    @Override
    public final boolean canRead(Class<?> clazz, MediaType mediaType) {
        // Both the target type and the media type must match; a subtype of JsonRequest also
        // qualifies.
        if ((JsonRequest.class.isAssignableFrom(clazz)) && (MediaType.APPLICATION_JSON.includes(mediaType))) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return false;
    }

    @Override
    public final List<MediaType> getSupportedMediaTypes() {
        return Arrays.asList(MediaType.APPLICATION_JSON);
    }


    @Override
    public final JsonRequest read(Class aClass, HttpInputMessage httpInputMessage)
            throws IOException, HttpMessageNotReadableException {
        return readJsonRequest(httpInputMessage);
    }

    private JsonRequest readJsonRequest(HttpInputMessage httpInputMessage)
            throws IOException, HttpMessageNotReadableException {
        // Reads the entire body into memory before parsing.
        String wholeString = StreamUtils.copyToString(httpInputMessage.getBody(), charset);
        JSONObject json = null;
        try {
            json = JSON.parseObject(wholeString);
        } catch (Exception e) {
            // 内容不是JSON时返回null
        }
        // A parse exception leaves json null, so the caller receives null instead of an
        // HttpMessageNotReadableException.
        if (json != null) {
            JsonRequest jsonRequest = new JsonRequest();
            jsonRequest.setJsonObject(json);
            return jsonRequest;
        }
        return null;
    }

    @Override
    public final void write(JsonRequest o, MediaType mediaType, HttpOutputMessage httpOutputMessage)
            throws IOException, HttpMessageNotWritableException {
        // Not reached through the framework in normal use, because canWrite always returns false.
        noop();
    }

    private static void noop() throws IOException, HttpMessageNotWritableException { }
}
