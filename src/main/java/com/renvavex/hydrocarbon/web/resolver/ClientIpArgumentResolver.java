/*
 * Injects the client IP into any controller parameter whose name is ClientIp, compared
 * case-insensitively. The value is computed by RequestUtils.getClientIp from the servlet request.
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

public class ClientIpArgumentResolver implements HandlerMethodArgumentResolver {
    private static Logger log = LoggerFactory.getLogger(ClientIpArgumentResolver.class);

    /**
     * Matching uses the parameter name, not its type, so clientIp and CLIENTIP both qualify. If
     * the name is unavailable at runtime it is null, equalsIgnoreCase returns false, and the
     * parameter is left to other resolvers.
     */
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        if ("ClientIp".equalsIgnoreCase(parameter.getParameterName())) {
            return true;
        }
        return false;
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        HttpServletRequest request = webRequest.getNativeRequest(HttpServletRequest.class);
        return RequestUtils.getClientIp(request);
    }
}
