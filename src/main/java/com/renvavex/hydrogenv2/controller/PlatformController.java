/*
 * Serves two GET endpoints under /v3/platform. One reports the configured dev mode and which model
 * tool applies; the other reruns the init-data load for the current program. Neither keeps state
 * of its own, and both read shared singletons or injected properties on every call.
 */
package com.renvavex.hydrogenv2.controller;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.util.InitDataLoader;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v3/platform")
public class PlatformController {

    private static Logger LOG = LoggerFactory.getLogger(PlatformController.class);

    @Autowired Hydrogenv2Properties hydrogenv2Properties;

    @RequestMapping(path = "/config", method = RequestMethod.GET)
    public ResponseJSON getPlatformInfo() {
        JSONObjectResponse response = new JSONObjectResponse();
        JSONObject data = new JSONObject();
        data.put("mode", hydrogenv2Properties.getDevMode());
        // "local" is reported only when the program environment registry already holds an
        // environment under the system data source id; in every other case the value is
        // "platformv1".
        data.put("modelTool", ProgramEnvironment.INSTANCE.hasEnvironment(HydrogenDataSourceRouter.sysDataSourceId) ? "local" : "platformv1");//modelTool类型：platformv1或者local
        response.putObj("config", data);
        return response;
    }

    @RequestMapping(path = "/init-data", method = RequestMethod.GET)
    public ResponseJSON reloadInitData() {
        ResponseJSON response = new JSONObjectResponse();
        // The loader runs on the request thread, so the empty success response is returned only
        // after loading ends, and any exception it throws reaches the caller instead.
        InitDataLoader.loadInitData(MetadataFacade.getProgramCode(), null);
        return response;
    }
}
