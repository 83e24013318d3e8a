/*
 * Serves /v3/program. GET reports the developer program currently held by MetadataManager, along
 * with the caller's token and a template-creation flag. POST switches that program using the
 * caller's token and user code, and can also store it as the default. GET fills the program fields
 * only when a current program is set.
 */
package com.renvavex.hydrogenv2.controller;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbonmodel.adapter.NamedRemark;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.util.FileUtils;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v3/program")
public class UserProgramController {

    private static Logger LOG = LoggerFactory.getLogger(UserProgramController.class);

    @Autowired Hydrogenv2Properties hydrogenv2Properties;

    @RequestMapping(path = "/dev", method = RequestMethod.GET)
    public ResponseJSON getDevProgramInfo(ApiUser user) {
        JSONObjectResponse response = new JSONObjectResponse();

        NamedRemark program = MetadataManager.currentProgram();

        JSONObject data = new JSONObject();
        // With no current program, config holds only tmplCreatable and hydrocarbonToken.
        if (program != null) {
            data.put("code", program.getId().toString());
            data.put("name", program.getName());
            data.put("packagePath", program.getRemark());
            data.put("defaultProgramCode", MetadataManager.devProgramId());
        }

        // True only when the user name matches one fixed value exactly, case included.
        data.put("tmplCreatable", user.getUserInfo().getUserName().equals("developer@mail.example"));
        data.put("hydrocarbonToken", user.getToken());

        response.putObj("config", data);

        return response;
    }


    @RequestMapping(path = "/dev", method = RequestMethod.POST)
    public ResponseJSON setDevProgramInfo(@RequestParam Long devProgramCode, boolean isDefault, ApiUser user) {
        ResponseJSON response = new JSONObjectResponse();

        MetadataManager.initProgram(devProgramCode, user.getToken(), user.getUserInfo().getCode());

        // The property is written only after initProgram returns, so a switch that throws never
        // stores a default.
        if(isDefault){
            HashMap<String,String> config = new HashMap<>();
            config.put("hydrocarbon.develop.programCode", devProgramCode.toString());
            FileUtils.writeProperties(config);
        }

        return response;
    }

}
