/*
 * Reads and writes request and response bodies as plain Java strings through Spring's
 * AbstractHttpMessageConverter, which calls readInternal and writeInternal once supports has
 * accepted the type. Both directions take the charset from the relevant Content-Type header and
 * fall back to UTF-8.
 */
package com.renvavex.hydrocarbon.web.http.converter;

import java.io.IOException;
import java.nio.charset.Charset;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.StreamUtils;

/**
 * 用于读写String类型消息的转换器，字符集取自Content-Type，缺省为UTF-8
 */
public final class PlainTextConverter extends AbstractHttpMessageConverter<String> {

    private static Charset defaultCharset = Charset.forName("UTF-8");

    @Override
    protected final boolean supports(Class<?> clazz) {
        // Exact class match: only String targets are handled.
        return String.class.equals(clazz);
    }

    /**
     * Returns the charset parameter when present, otherwise UTF-8; for example
     * text/plain;charset=GBK gives GBK, while plain text/plain or a missing header gives UTF-8.
     */
    private static Charset charsetOf(MediaType contentType) {
        if (contentType != null && contentType.getCharset() != null) {
            return contentType.getCharset();
        }
        return defaultCharset;
    }

    private static String readText(HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        Charset charset = charsetOf(inputMessage.getHeaders().getContentType());
        String text = StreamUtils.copyToString(inputMessage.getBody(), charset);
        return text;
    }

    private static void writeText(String text, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        // Uses the charset of the outgoing headers as they stand when this runs, so a charset
        // already set on the response's Content-Type decides the encoding.
        StreamUtils.copy(text, charsetOf(outputMessage.getHeaders().getContentType()), outputMessage.getBody());
    }

    @Override
    protected final void writeInternal(String o, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {
        writeText(o, httpOutputMessage);
    }

    @Override
    protected final String readInternal(Class aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {
        return readText(httpInputMessage);
    }
}
