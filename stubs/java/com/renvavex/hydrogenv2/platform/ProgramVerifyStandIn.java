package com.renvavex.hydrogenv2.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrogenv2.rmi.dto.PlatForm4Reponse;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the platform's program check, POST {hydrocarbon.develop.carbonthinking-url}/v3/verifyProgram,
 * that ProgramLoader.fetchProgram calls (the platform can't be reached here; the rest of what the development
 * side asks the platform, v3/auth/*, any started instance of this program serves). It answers from its own
 * small list of programs, the classpath file platform-programs.json
 * ([{"programCode": ..., "programName": ..., "packagePath": ...}]): a listed program is valid, with its name
 * and package path; any other is refused.
 */
@RestController
public class ProgramVerifyStandIn {

    private static final String PROGRAMS = "platform-programs.json";

    @PostMapping("/v3/verifyProgram")
    public PlatForm4Reponse verifyProgram(@RequestParam Long programCode) throws IOException {
        PlatForm4Reponse response = new PlatForm4Reponse();
        ClassPathResource list = new ClassPathResource(PROGRAMS);
        if (list.exists()) {
            try (InputStream in = list.getInputStream()) {
                for (Object o : (JSONArray) JSON.parseObject(in, JSONArray.class)) {
                    JSONObject program = (JSONObject) o;
                    if (programCode.equals(program.getLong("programCode"))) {
                        response.setSuccess(true);
                        response.setProgramName(program.getString("programName"));
                        response.setPackagePath(program.getString("packagePath"));
                        return response;
                    }
                }
            }
        }
        response.setMessage("Program " + programCode + " is not on the platform");
        return response;
    }
}
