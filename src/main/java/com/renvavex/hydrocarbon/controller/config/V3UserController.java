/*
 * Returns a JSON description of the current user at /v3/current-user, built from the user's info
 * and from the CurrentUserConfig that ApiTmplConfigProvider supplies. Which permission flags
 * appear depends on whether that config exists and whether the user is a devops user.
 */
package com.renvavex.hydrocarbon.controller.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.dto.config.CurrentUserConfig;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = { "/v3" })
public class V3UserController
{

    // Runs once when the class loads and adds WriteMapNullValue to fastjson's global default
    // features. This makes every later default fastjson serialization in the process write map
    // entries whose value is null, rather than only this controller's responses.
    static
    {
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.WriteMapNullValue.getMask();
    }

    @Resource
    ApiTmplConfigProvider tJsonService;

    @RequestMapping(value = { "/current-user" })
    public JSONObjectResponse currentUser(ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        JSONObject jUser = new JSONObject();
        // The user code is sent as "id", and the user name is sent as both "name" and "nickName".
        jUser.put("id", user.getUserInfo().getCode());
        jUser.put("name", user.getUserInfo().getUserName());
        jUser.put("nickName", user.getUserInfo().getUserName());
        // When the user is not allowed, "cleanCachable" is left out of the response entirely
        // rather than set to false.
        if (tJsonService.isApiUserAllowed(user))
        {
            jUser.put("cleanCachable", true);
        }
        CurrentUserConfig currentUserConfig = tJsonService.getApiCurrentUserConfig(user);
        // The template and permission fields are sent only when a config with a gtmpl id exists.
        // For devops users, gtmplSourceId is an explicit null (kept in the output by the static
        // setting) and every permission flag is false.
        if (currentUserConfig != null && currentUserConfig.getGtmplId() != null)
        {
            boolean devops = user.getUserInfo().isDevops();
            jUser.put("gtmplSourceId", devops ? null : currentUserConfig.getGtmplId() + "");
            jUser.put("changePasswordable", devops ? false : currentUserConfig.isEditPassword());
            jUser.put("changePersonalInfoable",
                    devops ? false : currentUserConfig.isEditPersonalInfo());
            jUser.put("viewPersonalInfoable",
                    devops ? false : currentUserConfig.isViewPersonalInfo());
        }
        jRes.putObj("user", jUser);
        return jRes;
    }

}
