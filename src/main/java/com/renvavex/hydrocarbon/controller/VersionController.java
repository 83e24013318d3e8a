/*
 * Answers GET and POST on /version, with no /v3 prefix, returning a JSON object whose version
 * entry is the fixed string "V3".
 */
package com.renvavex.hydrocarbon.controller;

import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class VersionController {

    private static Logger logger = LoggerFactory.getLogger(VersionController.class);

    @RequestMapping(path = "/version",
            method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseJSON getVersion() {
        JSONObjectResponse jsonObject = new JSONObjectResponse();
        // The value is a literal, so it changes only when this line does.
        jsonObject.put("version", "V3");
        return jsonObject;
    }

}
