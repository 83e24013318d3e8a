/*
 * Reads business-models.json again on each request, so without the file no models are listed and
 * every record gets an empty answer, as does a record of an unlisted model. With grades {"0": "C",
 * "60": "B"}, a posted 75 reaches both bounds and the higher one, 60, gives B; a posted -5 reaches
 * none and is refused.
 */
package com.renvavex.hydrocarbon.rmi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Map;

import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for a program's business service, {hydrocarbon.business.service-url} (the program owner's own server, which
 * SingleModelFunctionController hands the saved records of the models it takes; it can't be had here), served by the
 * program under /business. Its models are its own small list, the classpath file business-models.json
 * ([{"modelCode", "needs", "computes", "grades": {"<lowest number>": "<value>", ...}}]): /business/support_models names
 * them; /business/ops_data computes, for a posted record of a listed model, the attribute "computes" from the number
 * posted under the attribute "needs" (the value of the highest grade the number reaches) and answers it by its name,
 * or refuses the record when that attribute is empty or posted no number that reaches a grade.
 */
@RestController
public class BusinessServiceStandIn {

    private static final String MODELS = "business-models.json";

    private static JSONArray models() throws IOException {
        ClassPathResource list = new ClassPathResource(MODELS);
        if (!list.exists()) {
            return new JSONArray();
        }
        try (InputStream in = list.getInputStream()) {
            return JSON.parseObject(in, JSONArray.class);
        }
    }

    @GetMapping("/business/support_models")
    public JSONObject supportModels() throws IOException {
        JSONArray codes = new JSONArray();
        models().forEach(model -> codes.add(((JSONObject) model).getString("modelCode")));
        JSONObject answer = new JSONObject();
        answer.put("modelCodes", codes);
        return answer;
    }

    @PostMapping("/business/ops_data")
    public JSONObject opsData(@RequestBody JSONObject record) throws IOException {
        JSONObject answer = new JSONObject();
        for (Object o : models()) {
            JSONObject model = (JSONObject) o;
            if (!model.getString("modelCode").equals(record.getString("modelCode"))) {
                continue;
            }
            String needed = record.getString(model.getString("needs"));
            String grade = null;
            if (needed != null && !needed.trim().isEmpty()) {
                BigDecimal number = new BigDecimal(needed.trim());
                BigDecimal reached = null;
                for (Map.Entry<String, Object> each : model.getJSONObject("grades").entrySet()) {
                    BigDecimal lowest = new BigDecimal(each.getKey());
                    if (number.compareTo(lowest) >= 0 && (reached == null || lowest.compareTo(reached) > 0)) {
                        reached = lowest;
                        grade = each.getValue().toString();
                    }
                }
            }
            if (grade == null) {
                answer.put("status", "refuse");
                answer.put("refuseMessage", "计算" + model.getString("computes") + "需要" + model.getString("needs"));
            } else {
                answer.put(model.getString("computes"), grade);
            }
        }
        return answer;
    }
}
