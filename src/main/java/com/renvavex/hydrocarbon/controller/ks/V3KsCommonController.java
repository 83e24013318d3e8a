/*
 * Exposes configured services under /v3/ks, resolving the wildcard tail of each request URI to a
 * service definition and running it according to its type. Every handler takes the part of the URI
 * after its mapping prefix, prepends "/", and passes it with the request parameters and caller to
 * the service's match call; a null match gives a not-found reply. The matched definition's type
 * string ("single-update", "single-query" or "multi-query") selects executeUpdate, querySingle, or
 * prepareMultiQuery followed by pageList. Exceptions during execution are caught, logged and
 * returned as an error message in the response rather than thrown.
 */
package com.renvavex.hydrocarbon.controller.ks;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.service.KaruiServExecService;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.KaruiServMatcher;
import com.renvavex.hydrocarbon.web.RequestParamUtils;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.HandlerMapping;

/**
 * 轻服务统一接口调用，不论GET/POST请求、请求结果是单个对象还是列表对象
 */
@RestController
@RequestMapping("/v3/ks")
public class V3KsCommonController {
    /**
     * Used both as the prefix added to the extracted path and as the separator argument given to
     * match, so the two agree.
     */
    private static final String PATH_SEPARATOR = "/";
    @Resource KaruiServExecService ksExecService;
    private static Logger LOGGER = LoggerFactory.getLogger(V3KsCommonController.class);

    private static String extractPathWithinMapping(HttpServletRequest request) {
        String path = (String) request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
        String bestMatch = (String) request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);
        AntPathMatcher apm = new AntPathMatcher();
        return apm.extractPathWithinPattern(bestMatch, path);
    }

    /**
     * 接口调用
     */
    @RequestMapping(path = "/c/**")
    public ResponseJSON index(
        ApiUser apiUser
        , Integer depth
        , Integer pageNo
        , Integer pageSize
        , HttpServletRequest request
    ) {
        // With the example above this becomes "/order/list", the value the service matches
        // against.
        String path = PATH_SEPARATOR + extractPathWithinMapping(request);

        JSONObjectResponse response = new JSONObjectResponse();
        response.put("path", path);

        // All request parameters go to match, so the same path can resolve differently depending
        // on query string or form fields.
        Map params = RequestParamUtils.toParamMap(request);
        KaruiServMatcher matcher = ksExecService.match(path, params, PATH_SEPARATOR, apiUser);
        if (matcher != null) {
            KaruiServConfig ks = matcher.getKaruiServ();
            try {
                // Added before execution so the definition stays in the reply even when the
                // service throws.
                response.putObj("ks", matcher.getKaruiServJson());
                JSONObject result = null;

                String ssType = ks.getType();
                if ("single-update".equals(ssType)) {
                    result = ksExecService.executeUpdate(matcher, apiUser);
                } else if ("multi-query".equals(ssType)) {
                    // Returns the pageList response instead of this one, so the "path" and "ks"
                    // entries set above are not in the reply; the prepared value serves as the
                    // query key for paging.
                    return pageList(ksExecService.prepareMultiQuery(matcher, depth, apiUser), pageNo, pageSize, apiUser);
                } else if ("single-query".equals(ssType)) {
                    result = ksExecService.querySingle(matcher, depth, apiUser);
                }
                // A type other than the three known ones leaves result null, so the reply carries
                // "ks" and a null "result" with no error.
                response.putObj("result", result);
            } catch (Exception e) {
                response.setErrorMessage(e.getMessage());
                LOGGER.error("执行轻服务时发生错误", e);
            }
        } else {
            // Reported under an "error" key, not through setErrorMessage as getUnique does.
            response.put("error", "Not Found Karui Service matched uri[" + path + "]");
        }
        LOGGER.debug("path:" + path);
        return response;
    }

    /**
     * GET 请求方式触发器
     * 查询列表数据
     */
    @RequestMapping(method = RequestMethod.GET, path = "/list/**")
    public ResponseJSON getList(
        Integer pageNo
        , Integer pageSize
        , Integer depth
        , ApiUser apiUser
        , HttpServletRequest request
    ) {
        // Only multi-query definitions run here; any other type gets its path, definition and a
        // "message" naming its type.
        final String path = PATH_SEPARATOR + extractPathWithinMapping(request);

        JSONObjectResponse response = new JSONObjectResponse();
        Map params = RequestParamUtils.toParamMap(request);
        KaruiServMatcher matcher = ksExecService.match(path, params, PATH_SEPARATOR, apiUser);
        if (matcher != null) {
            KaruiServConfig ks = matcher.getKaruiServ();
            try {
                String ssType = ks.getType();
                if ("multi-query".equals(ssType))
                    return pageList(ksExecService.prepareMultiQuery(matcher, depth, apiUser), pageNo, pageSize, apiUser);

                response.put("path", path);
                response.putObj("ks", matcher.getKaruiServJson());
                response.put("message", "此轻服务类型为" + ks.getType());
            } catch (Exception e) {
                response.setErrorMessage(e.getMessage());
                LOGGER.error("执行轻服务时发生错误", e);
            }
        } else {
            response.put("error", "Not Found Karui Service matched uri[" + path + "]");
        }
        LOGGER.debug("path:" + path);
        return response;
    }

    /**
     * GET 请求方式触发器
     * 查询单个取值返回结果
     */
    @RequestMapping(method = RequestMethod.GET, path = "/unique/**")
    public ResponseJSON getUnique(
        Integer depth
        , ApiUser apiUser
        , HttpServletRequest request
    ) {
        String path = PATH_SEPARATOR + extractPathWithinMapping(request);

        JSONObjectResponse response = new JSONObjectResponse();

        Map params = RequestParamUtils.toParamMap(request);
        KaruiServMatcher matcher = ksExecService.match(path, params, PATH_SEPARATOR, apiUser);
        if (matcher != null) {
            KaruiServConfig ks = matcher.getKaruiServ();
            try {
                String ssType = ks.getType();
                // Only single-query definitions run here; any other type gets its definition back
                // with the type as the error message.
                if ("single-query".equals(ssType))
                    response.putObj("result", ksExecService.querySingle(matcher, depth, apiUser));
                else {
                    response.put("path", path);
                    response.putObj("ks", matcher.getKaruiServJson());
                    response.setErrorMessage("此轻服务类型为" + ks.getType());
                }
            } catch (Exception e) {
                response.setErrorMessage(e.getMessage());
                LOGGER.error("执行轻服务时发生错误", e);
            }
        } else {
            // Here not-found is set as the error message instead of an "error" entry.
            response.setErrorMessage("Not Found Karui Service matched uri[" + path + "]");
        }
        LOGGER.debug("path:" + path);
        return response;
    }

    /**
     * POST 请求方式触发器
     */
    @RequestMapping(method = RequestMethod.POST, path = "/unique/**")
    public ResponseJSON postCone(
        ApiUser apiUser, HttpServletRequest request
    ) {
        String path = PATH_SEPARATOR + extractPathWithinMapping(request);

        JSONObjectResponse response = new JSONObjectResponse();
        response.put("path", path);

        Map params = RequestParamUtils.toParamMap(request);
        KaruiServMatcher matcher = ksExecService.match(path, params, PATH_SEPARATOR, apiUser);
        if (matcher != null) {
            KaruiServConfig ks = matcher.getKaruiServ();
            try {
                String ssType = ks.getType();
                // Only single-update definitions run on POST; any other type is echoed back with a
                // "message" naming its type.
                if ("single-update".equals(ssType))
                    response.putObj("result", ksExecService.executeUpdate(matcher, apiUser));
                else {
                    response.put("path", path);
                    response.putObj("ks", matcher.getKaruiServJson());
                    response.put("message", "此轻服务类型为" + ks.getType());
                }
            } catch (Exception e) {
                response.setErrorMessage(e.getMessage());
                LOGGER.error("执行轻服务时发生错误", e);
            }
        } else {
            response.put("error", "Not Found Karui Service matched uri[" + path + "]");
        }
        LOGGER.debug("path:" + path);
        return response;
    }

    /**
     * Also mapped directly at /v3/ks/query/data with queryKey as a required request parameter; the
     * handlers above call it as a plain method with the value from prepareMultiQuery.
     */
    @RequestMapping("/query/data")
    public ResponseJSON pageList(@RequestParam String queryKey, Integer pageNo, Integer pageSize, ApiUser apiUser) {
        JSONObjectResponse response = new JSONObjectResponse();
        try {
            // pageNo defaults to 1 when absent, while pageSize is passed on even if null.
            // Exceptions become the error message but, unlike the handlers above, are not logged
            // here.
            Object pageResult = ksExecService.queryPage(queryKey,
                pageNo == null ? 1 : pageNo
                , pageSize, apiUser);
            response.putObj("result", pageResult);
        } catch (Exception e) {
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

}
