/*
 * Supplies the logged-in API user to controller parameters. Spring first asks supportsParameter
 * whether a parameter matches by type, then calls resolveArgument. That method looks the user up
 * on the servlet request through RequestUtils and throws NotLoggedInException when none is found,
 * so the handler never runs for an anonymous request.
 */
package com.renvavex.hydrocarbon.web.resolver;

import com.renvavex.hydrocarbon.security.NotLoggedInException;
import com.renvavex.hydrocarbon.security.user.ApiUser;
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
 * 当用户未登录的时候，抛出NotLoggedInException异常
 */
public class ApiUserArgumentResolver implements HandlerMethodArgumentResolver {
    private static Logger log = LoggerFactory.getLogger(ApiUserArgumentResolver.class);

    /**
     * Matches by declared type only: a parameter of type ApiUser or any subtype qualifies, while
     * one declared as Object does not, because Object is not assignable to ApiUser.
     */
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        Class<?> clazz = parameter.getParameterType();
        if (ApiUser.class.isAssignableFrom(clazz)) {
            return true;
        }
        return false;
    }

    private static ApiUser resolveApiUser(NativeWebRequest nativeWebRequest) throws Exception {
        HttpServletRequest request = nativeWebRequest.getNativeRequest(HttpServletRequest.class);
        ApiUser apiUser = RequestUtils.getApiUser(request);
        if (apiUser == null) { throw new NotLoggedInException(); }
        return apiUser;
    }

    @Override
    public Object resolveArgument(
            MethodParameter parameter, ModelAndViewContainer mavContainer,
            NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        HttpServletRequest request = webRequest.getNativeRequest(HttpServletRequest.class);
        ApiUser apiUser = RequestUtils.getApiUser(request);
        // Throwing here instead of returning null turns a missing login into an exception before
        // the handler body runs.
        if (apiUser == null) { throw new NotLoggedInException(); }
        return apiUser;
    }
}
