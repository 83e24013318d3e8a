package com.renvavex.hydrocarbon.web.resolver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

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
        Map<String, Object> criteria = new LinkedHashMap<>();
        webRequest.getParameterMap().forEach((name, values) -> {
            if (values != null) {
                criteria.put(name, values.length == 1 ? values[0] : values);
            }
        });
        RequestCriteria requestCriteria = new RequestCriteria();
        requestCriteria.setCriteria(criteria);
        return requestCriteria;
    }
}
