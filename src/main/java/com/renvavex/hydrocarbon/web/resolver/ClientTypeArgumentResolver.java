/*
 * Fills controller parameters named clientType, ignoring case, with the client type that
 * RequestUtils.getClientType derives from the servlet request. Spring calls supportsParameter to
 * pick the parameter, then resolveArgument to produce the value.
 */
package com.renvavex.hydrocarbon.web.resolver;

import com.renvavex.hydrocarbon.web.common.RequestUtils;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 客户端类型识别
 */
public class ClientTypeArgumentResolver implements HandlerMethodArgumentResolver {
    private static Logger log = LoggerFactory.getLogger(ClientTypeArgumentResolver.class);

    /**
     * Only the name decides a match, so a parameter called ClientType or CLIENTTYPE qualifies
     * whatever its declared type. A null name, when names are not available at runtime, never
     * matches.
     */
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        if ("clientType".equalsIgnoreCase(parameter.getParameterName())) {
            return true;
        }
        return false;
    }

    private static String resolveClientType(NativeWebRequest nativeWebRequest) throws Exception {
        HttpServletRequest request = nativeWebRequest.getNativeRequest(HttpServletRequest.class);
        return RequestUtils.getClientType(request);
    }

    @Override
    public Object resolveArgument(
            MethodParameter parameter, ModelAndViewContainer mavContainer,
            NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        // The native servlet request is unwrapped because RequestUtils.getClientType takes an
        // HttpServletRequest.
        HttpServletRequest request = webRequest.getNativeRequest(HttpServletRequest.class);
        return RequestUtils.getClientType(request);
    }
}
