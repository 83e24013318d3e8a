/*
 * Exposes an endpoint at /v3/enum that looks up enum items for a set of structure codes through
 * StrucFieldService and returns them under "enumMap".
 */
package com.renvavex.hydrocarbon.controller.config;

import com.alibaba.fastjson.JSON;
import com.renvavex.hydrocarbon.bond.field.service1.StrucFieldService;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import java.util.Arrays;
import java.util.HashSet;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = { "/v3" })
public class V3EnumController
{

    @Resource
    StrucFieldService strucFieldService;

    @RequestMapping(value = { "/enum" })
    public ResponseJSON getOptions(@RequestParam String[] mstrucIds, ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        // The codes go into a HashSet, so repeated ids collapse into one lookup code. The
        // mstrucIds parameter is required, so a request without it never reaches the service.
        HashSet<String> mstrucCodes = new HashSet<String>(Arrays.asList(mstrucIds));
        Object result = strucFieldService.getEnumItemsByCodes(mstrucCodes);
        // JSON.toJSON turns the service result into fastjson's JSON tree form before it is stored,
        // whatever concrete type the service returns.
        jRes.putObj("enumMap", JSON.toJSON(result));
        return jRes;
    }

}
