/*
 * Spring message converter that serializes a ResponseJSON by copying its getJson() text into the
 * response body. It accepts any ResponseJSON type for both reading and writing regardless of media
 * type, but reading produces no object. Writing forces the Content-Type header to text/json,
 * encodes with the program-wide charset and closes the body stream itself.
 */
package com.renvavex.hydrocarbon.web.http.converter;

import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import java.io.IOException;
import java.io.OutputStream;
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
 * 将ResponseJSON以text/json写出的转换器，读取时总是返回null
 */
public final class ResponseJsonConverter implements HttpMessageConverter<ResponseJSON> {

    /**
     * Taken once from ProgramEnvironment when the converter is created; used only for writing.
     */
    private Charset charset = Charset.forName(ProgramEnvironment.INSTANCE.getCharset());

    @Override
    public final boolean canRead(Class<?> clazz, MediaType mediaType) {
        // The media type is ignored here and in canWrite; the check is on the class alone.
        return ResponseJSON.class.isAssignableFrom(clazz);
    }

    @Override
    public final boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return ResponseJSON.class.isAssignableFrom(clazz);
    }

    @Override
    public final List<MediaType> getSupportedMediaTypes() {
        return Arrays.asList(MediaType.APPLICATION_JSON);
    }

    @Override
    public final ResponseJSON read(Class aClass, HttpInputMessage httpInputMessage)
            throws IOException, HttpMessageNotReadableException {
        // Always null, so a handler parameter bound through this converter receives null.
        return nullResponse();
    }

    private static ResponseJSON nullResponse() throws IOException, HttpMessageNotReadableException {
        return null;
    }

    @Override
    public final void write(ResponseJSON o, MediaType mediaType, HttpOutputMessage httpOutputMessage)
            throws IOException, HttpMessageNotWritableException {
        writeJson(o, httpOutputMessage);
    }

    private void writeJson(ResponseJSON json, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        // Overrides any Content-Type already set, including the application/json announced by
        // getSupportedMediaTypes.
        outputMessage.getHeaders().set("Content-Type", "text/json");
        OutputStream body = outputMessage.getBody();
        StreamUtils.copy(json.getJson(), charset, body);
        body.close();
    }
}
