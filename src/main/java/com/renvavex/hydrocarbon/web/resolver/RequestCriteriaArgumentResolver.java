/*
 * Spring asks supportsParameter about each handler parameter and calls resolveArgument for any
 * parameter of type RequestCriteria. resolveArgument flattens the request parameters into a map in
 * insertion order and swaps blob references for their stored bytes. It then adds the uploaded
 * multipart files under their form field names and wraps the map in a new RequestCriteria.
 */
package com.renvavex.hydrocarbon.web.resolver;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.hydrocarbon.web.bytesinfo.BytesInfoUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 将请求参数作为{@link RequestCriteria}注入接口参数：只有一个值的参数取其字符串，有多个值的取字符串数组。
 */
public class RequestCriteriaArgumentResolver implements HandlerMethodArgumentResolver {

    /**
     * Chosen by declared type, whatever the parameter's name.
     */
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return RequestCriteria.class.isAssignableFrom(parameter.getParameterType());
    }

    @Override
    public Object resolveArgument(
            MethodParameter parameter, ModelAndViewContainer mavContainer,
            NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        // A LinkedHashMap keeps the parameters in the order the request gives them, followed by
        // any files.
        Map<String, Object> criteria = new LinkedHashMap<>();
        webRequest.getParameterMap().forEach((name, values) -> {
            if (values != null) {
                // a file uploaded before (/v3/upload) is named by its key "$blob:<code>"
                boolean blob = values.length == 1 && values[0].startsWith("$blob:");
                // For "$blob:abc", substring(6) drops the six-character prefix and looks up "abc".
                // Otherwise a parameter with one value becomes its string, and a parameter with
                // several values stays an array.
                criteria.put(name, blob ? BytesInfoUtils.getBytesInfo(values[0].substring(6)) : values.length == 1 ? values[0] : values);
            }
        });
        // Uploaded files are handed on as BytesInfoVO (new code, name, suffix, size in KB, body)
        MultipartHttpServletRequest multipart = webRequest.getNativeRequest(MultipartHttpServletRequest.class);
        if (multipart != null) {
            // Files are put after the parameters, so a file field replaces a plain parameter of
            // the same name.
            for (Map.Entry<String, MultipartFile> file : multipart.getFileMap().entrySet()) {
                String name = file.getValue().getOriginalFilename();
                // The suffix is the text after the last dot, so "report.tar.gz" gives "gz"; a null
                // name, or a name with no dot, gives null.
                String suffix = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : null;
                byte[] body = file.getValue().getBytes();
                // The whole body is read into memory; for the size, 2500 bytes give 2.5.
                criteria.put(file.getKey(), new BytesInfoVO(null, UidManager.getStringUID(), name, suffix, body.length / 1000d, body));
            }
        }
        RequestCriteria requestCriteria = new RequestCriteria();
        requestCriteria.setCriteria(criteria);
        return requestCriteria;
    }
}
