/*
 * Supplies a program token to controller parameters named programToken, ignoring case. The token
 * is taken from the program-token request header, with a default of "1" when that header is
 * missing or empty.
 */
package com.renvavex.hydrocarbon.web.resolver;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class ProgramTokenArgumentResolver implements HandlerMethodArgumentResolver {
    private static Logger log = LoggerFactory.getLogger(ProgramTokenArgumentResolver.class);

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        if ("programToken".equalsIgnoreCase(parameter.getParameterName())) {
            return true;
        }
        return false;
    }

    private static String resolveProgramToken(NativeWebRequest nativeWebRequest) throws Exception {
        String token = nativeWebRequest.getHeader("program-token");
        if (StringUtils.isEmpty(token)) {
            token = "1";
        }
        return token;
    }

    /**
     * StringUtils.isEmpty treats both null and "" as empty, so an absent header and an empty one
     * both yield "1". A header holding a single space is not empty and is returned as is.
     */
    @Override
    public Object resolveArgument(
            MethodParameter parameter, ModelAndViewContainer mavContainer,
            NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        String token = webRequest.getHeader("program-token");
        if (StringUtils.isEmpty(token)) {
            token = "1";
        }
        return token;
    }
}
