/*
 * Builds a QueryParams object from the request's query parameters for controller parameters of
 * that type or a subtype. resolveArgument copies a fixed set of recognized names into the object
 * and rejects the request when sourceId is absent. It then attaches paging information and the
 * full parameter map through RequestUtils, so the handler receives both the typed fields and every
 * raw criterion.
 */
package com.renvavex.hydrocarbon.web.resolver;

import com.renvavex.hydrocarbon.web.common.RequestUtils;
import com.renvavex.hydrocarbon.web.dto.QueryParams;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 将{@link QueryParams}注入接口参数
 */
public class QueryParamsArgumentResolver implements HandlerMethodArgumentResolver {
    private Logger log = LoggerFactory.getLogger(QueryParamsArgumentResolver.class);

    /**
     * Matching is by declared type, so a parameter of type QueryParams or a subtype qualifies
     * regardless of its name.
     */
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        Class<?> clazz = parameter.getParameterType();
        if (QueryParams.class.isAssignableFrom(clazz)) {
            return true;
        }
        return false;
    }

    private static QueryParams buildQueryParams(NativeWebRequest webRequest) throws Exception {
        QueryParams queryParams = new QueryParams();
        Map<String, String[]> parameterMap = webRequest.getParameterMap();
        parameterMap.forEach((name, value) -> {
            if (value == null) {
                return;
            }
            switch (name) {
                case "queryKey":
                    queryParams.setQueryKey(value[0]);
                    break;
                case "top":
                    queryParams.setTop(Integer.parseInt(value[0]));
                    break;
                case "sourceId":
                    queryParams.setSourceId(value[0]);
                    break;
                case "mainCode":
                    queryParams.setMainCode(value[0]);
                    break;
                case "codes":
                    queryParams.setCodes(value);
                    break;
                case "drillingColIds":
                    queryParams.setDrillingColIds(value);
                    break;
                case "sortColIds":
                    queryParams.setSortColIds(value);
                    break;
                case "exceptCodes":
                    queryParams.setExceptCodes(value);
                    break;
                case "innerQueryKey":
                    queryParams.setInnerQueryKey(value[0]);
                    break;
                case "depth":
                    queryParams.setDepth(Integer.parseInt(value[0]));
                    break;
                case "withEntities":
                    queryParams.setWithEntities(value[0].equalsIgnoreCase("true"));
                    break;
                default:
                    break;
            }
        });

        if (queryParams.getSourceId() == null) {
            throw new RuntimeException("Missing correct required parameter sourceId:String");
        }
        queryParams.setPageInfo(RequestUtils.getPageInfo(webRequest));
        queryParams.setRequrestCriteriaMap(RequestUtils.getParameterMap(webRequest.getNativeRequest(HttpServletRequest.class)));
        return queryParams;
    }

    @Override
    public Object resolveArgument(
            MethodParameter parameter, ModelAndViewContainer mavContainer,
            NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {

        QueryParams queryParams = new QueryParams();
        Map<String, String[]> parameterMap = webRequest.getParameterMap();

        // A null value array skips only that entry, since return just leaves the lambda. Each
        // recognized name sets its own field, so visit order does not matter. Unlisted names fall
        // to the default branch and are ignored here, though they still reach the criteria map set
        // below.
        parameterMap.forEach((name, value) -> {
            if (value == null) {
                return;
            }
            switch (name) {
                // Single-valued fields take only the first value, so ?queryKey=a&queryKey=b yields
                // a. By contrast, codes, drillingColIds, sortColIds and exceptCodes keep the whole
                // array.
                case "queryKey":
                    queryParams.setQueryKey(value[0]);
                    break;
                case "top":
                    // Integer.parseInt throws NumberFormatException for a non-numeric value, so
                    // top=abc, and likewise a non-numeric depth, aborts resolution of the
                    // argument.
                    queryParams.setTop(Integer.parseInt(value[0]));
                    break;
                case "sourceId":
                    queryParams.setSourceId(value[0]);
                    break;
                case "mainCode":
                    queryParams.setMainCode(value[0]);
                    break;
                case "codes":
                    queryParams.setCodes(value);
                    break;
                case "drillingColIds":
                    queryParams.setDrillingColIds(value);
                    break;
                case "sortColIds":
                    queryParams.setSortColIds(value);
                    break;
                case "exceptCodes":
                    queryParams.setExceptCodes(value);
                    break;
                case "innerQueryKey":
                    queryParams.setInnerQueryKey(value[0]);
                    break;
                case "depth":
                    queryParams.setDepth(Integer.parseInt(value[0]));
                    break;
                case "withEntities":
                    // Only a value equal to true, ignoring case, enables the flag:
                    // withEntities=TRUE gives true, while 1 or yes give false.
                    queryParams.setWithEntities(value[0].equalsIgnoreCase("true"));
                    break;
                default:
                    break;
            }
        });

        // sourceId is the one required parameter. A missing sourceId ends resolution with a
        // RuntimeException before paging or criteria are built. A sourceId= with an empty value
        // sets an empty string and passes this check.
        if (queryParams.getSourceId() == null) {
            throw new RuntimeException("Missing correct required parameter sourceId:String");
        }
        // Paging is read from the NativeWebRequest, while the criteria map is built from the
        // underlying HttpServletRequest, so the request is unwrapped only for the second call.
        queryParams.setPageInfo(RequestUtils.getPageInfo(webRequest));
        queryParams.setRequrestCriteriaMap(RequestUtils.getParameterMap(webRequest.getNativeRequest(HttpServletRequest.class)));
        return queryParams;
    }
}
