/*
 * Injects paging information into controller parameters typed as PageInfo or a subtype, building
 * it with RequestUtils.getPageInfo from the incoming request.
 */
package com.renvavex.hydrocarbon.web.resolver;

import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.web.common.RequestUtils;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 将{@link PageInfo}注入接口参数
 */
public final class PageInfoArgumentResolver implements HandlerMethodArgumentResolver {

    /**
     * A parameter of a PageInfo subtype also matches, but resolveArgument still returns whatever
     * RequestUtils.getPageInfo builds, so the declared subtype must be compatible with that
     * object.
     */
    @Override
    public final boolean supportsParameter(MethodParameter parameter) {
        Class<?> clazz = parameter.getParameterType();
        if (PageInfo.class.isAssignableFrom(clazz)) {
            return true;
        }
        return false;
    }

    @Override
    public final Object resolveArgument(
            MethodParameter parameter, ModelAndViewContainer mavContainer,
            NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        return RequestUtils.getPageInfo(webRequest);
    }
}
