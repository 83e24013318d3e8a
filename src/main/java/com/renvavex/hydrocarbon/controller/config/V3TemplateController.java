/*
 * Serves template configurations under /v3 for the calling user, each looked up by a sourceId
 * through ApiTmplConfigProvider. Most endpoints pass the lookup result to buildConfigResponse,
 * which handles both the not-found case and the success payload in one place. The /dtmpl/config
 * endpoint also attaches entity data, fetched through V3EntityCurdController, to the built config
 * before responding. The add-template and context-source endpoints build their responses directly.
 */
package com.renvavex.hydrocarbon.controller.config;

import com.renvavex.hydrocarbon.controller.entity.V3EntityCurdController;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.DtmplConfigCache;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = { "/v3" })
public class V3TemplateController
{

    private static Logger logger = LoggerFactory.getLogger(V3TemplateController.class);

    @Resource
    ApiTmplConfigProvider userTmplConfigCache;

    @Resource
    V3EntityCurdController v3EntityCurdController;

    @RequestMapping(path = "/view-dtmpl/config", method = { RequestMethod.GET })
    public ResponseJSON getViewDtmplConfigOfFG(
            @RequestParam(name = "sourceId") final Long gtmplSourceId, ApiUser user)
    {
        // Returns the detail configuration of the template identified by sourceId.
        DtmplConfig dtmplConfig = userTmplConfigCache.getApiDtmplDetailConfig(gtmplSourceId, user);
        return buildConfigResponse("dtmplConfig", gtmplSourceId, dtmplConfig);
    }

    // Shared response builder. A null config produces an info log and an error message naming the
    // sourceId, with no payload. Otherwise the config is stored under configName, the source is
    // recorded under "any", and configName itself is echoed so the client knows which key holds
    // the config.
    private static JSONObjectResponse buildConfigResponse(String configName, Long sourceId,
            Object config)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        if (config == null)
        {
            logger.info("No {} found for source {}.", configName, sourceId);
            jRes.setErrorMessage("没有找到Config:" + sourceId);
        }
        else
        {
            jRes.putObj(configName, config);
            jRes.setSource("any", sourceId);
            jRes.put("configName", configName);
        }
        return jRes;
    }

    // Builds its response directly rather than through buildConfigResponse. A null config is
    // therefore stored as-is, without an error message. addTmplId is optional and is passed
    // through to the provider alongside the required sourceId.
    @RequestMapping(path = "/add-dtmpl/config", method = { RequestMethod.GET })
    public ResponseJSON getAddDtmplConfigOfFG(@RequestParam(name = "sourceId") final Long aTmplId,
            Long addTmplId, ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        DtmplConfig addDtmplConfig = userTmplConfigCache.getApiDtmplConfigForProgram(aTmplId,
                addTmplId, user);
        jRes.putObj("dtmplConfig", addDtmplConfig);
        jRes.setSource("any", aTmplId);
        jRes.put("configName", "dtmplConfig");
        return jRes;
    }

    // The order matters here: the entity query needs the built config, so the config is fetched
    // first. The entity found for code is then set on that same config object before the response
    // is built.
    @RequestMapping(path = "/dtmpl/config", method = { RequestMethod.GET })
    public ResponseJSON getDtmplConfigOfFG(@RequestParam(name = "sourceId") final Long aTmplId,
            String code, ApiUser user)
    {
        DtmplConfig dtmplConfig = DtmplConfigCache.getBuiltConfig(userTmplConfigCache, aTmplId,
                code, user);
        dtmplConfig.setEntity(v3EntityCurdController.queryEntityDetail(code, null, user, dtmplConfig, false,
                false));
        return buildConfigResponse("dtmplConfig", aTmplId, dtmplConfig);
    }

    // Returns the ttmpl configuration under the key "ttmplConfig".
    @RequestMapping(path = "/ttmpl/config", method = { RequestMethod.GET })
    public ResponseJSON getTtmplConfigOfFG(@RequestParam(name = "sourceId") final Long ltmplSourceId,
            ApiUser user)
    {
        return buildConfigResponse("ttmplConfig", ltmplSourceId,
                userTmplConfigCache.getApiTtmplConfig(ltmplSourceId, user));
    }

    // Level-2 list configs use getApiStatViewDetailConfig. The level-1 and plain ltmpl paths below
    // use getApiSelectConfig, but both sets of paths reply under "ltmplConfig".
    @RequestMapping(path = { "l2/ltmpl/config", }, method = { RequestMethod.GET })
    public ResponseJSON selectMenuL2LtmplConfig(
            @RequestParam(name = "sourceId") final Long ltmplSourceId, ApiUser user)
    {
        return buildConfigResponse("ltmplConfig", ltmplSourceId,
                userTmplConfigCache.getApiStatViewDetailConfig(ltmplSourceId, user));
    }

    @RequestMapping(path = { "l1/ltmpl/config", "ltmpl/config", }, method = { RequestMethod.GET })
    public ResponseJSON selectltmplConfig(@RequestParam(name = "sourceId") final Long ltmplSourceId,
            ApiUser user)
    {
        return buildConfigResponse("ltmplConfig", ltmplSourceId,
                userTmplConfigCache.getApiSelectConfig(ltmplSourceId, user));
    }

    // Returns the select detail configuration under its own key, "selectConfig".
    @RequestMapping(path = { "select/config", }, method = { RequestMethod.GET })
    public ResponseJSON selectConfig(@RequestParam(name = "sourceId") final Long ltmplSourceId,
            ApiUser user)
    {
        return buildConfigResponse("selectConfig", ltmplSourceId,
                userTmplConfigCache.getApiSelectDetailConfig(ltmplSourceId, user));
    }

    @RequestMapping(path = "/user/dtmpl/config", method = { RequestMethod.GET })
    public ResponseJSON getUserDtmplConfig(ApiUser user)
    {
        // The user's default detail config has no sourceId, so the fixed value 1 is reported as
        // its source.
        return buildConfigResponse("dtmplConfig", 1L,
                userTmplConfigCache.getApiDefaultDtmplConfig(user));
    }

    // Takes no user parameter and returns the context sources with no null check or source entry.
    // The configName value differs from the response key "config".
    @RequestMapping(path = "/context-source-config", method = { RequestMethod.GET })
    public ResponseJSON getContextSourceConfig()
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        jRes.putObj("config", userTmplConfigCache.getApiContextSources());
        jRes.put("configName", "contextSourceConfig");
        return jRes;
    }

}
