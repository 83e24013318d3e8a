/*
 * Saves and loads program templates on a remote program over HTTP, getting a HydMStrucHttpClient
 * from the factory for the stored config on each call. A template travels as its bean fields plus
 * a file entry holding its data bytes as hex; buildPostObject writes that shape for source
 * hydopse124 and parseTemplate reads it back from a query result's fieldMap. Errors are logged or
 * printed and become false or null rather than being thrown.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.hydrocarbon.bond.dto.JsonEntityFile;
import com.renvavex.hydrocarbon.hydops.dto.ProgramTmpl;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClient;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClientFactory;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrocarbon.rmi.dto.PostResponse;
import com.renvavex.hydrocarbon.rmi.dto.QueryResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpProgramTemplateStore implements ProgramTemplateStore{

    private static final Logger log = LoggerFactory.getLogger(HttpProgramTemplateStore.class);
    private ServerConfig config;
    /**
     * Source id passed to getDtmplMstrucDatas when loading a template.
     */
    public static Long dtmplSourceId = Long.valueOf("289724109943513091");
    public static Long tmplSourceIdAlt = Long.valueOf("288831783243128834");
    public static Long tmplSourceIdExtra = Long.valueOf("289724322544394242");

    public HttpProgramTemplateStore(ServerConfig config){
        this.config = config;
    }

    /**
     * 上传{@link ProgramTmpl}到{@link #config}指定的程序。
     *
     * @param tmplData 待上传的模板。
     */
    @Override
    public final boolean saveTemplate(ProgramTmpl tmplData) {
        // Exceptions, including a null response, become false after their stack trace is printed.
        try {
            HydMStrucHttpClient client = HydMStrucHttpClientFactory.instance.getHydHttpClient(config);
            JSONObject json = buildPostObject(tmplData);
            PostResponse response = client.postMstrucData("hydopse124", json);
            if(response.isSuccess()){
                return true;
            }else{
                log.warn(response.getMessage());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static JSONObject buildPostObject(ProgramTmpl programTmpl){
        JSONObject json = (JSONObject)JSONObject.toJSON(programTmpl);
        JsonEntityFile jsonFileData = new JsonEntityFile();
        jsonFileData.setFileName("hc-tmpldata.catmpl");
        jsonFileData.setSuffix("catmpl");
        jsonFileData.setContentType("file");
        // The data bytes go out as plain hex, without the PayloadCodec step that metadata uploads
        // apply, and parseTemplate decodes the hex straight back.
        jsonFileData.setBody(BaseTypeTransformUtil.conver2HexString(programTmpl.getDataFile()));
        json.put("数据", JSON.toJSON(jsonFileData));
        return json;
    }

    /**
     * 查询{@link #config}指定的程序。
     *
     * @param ppkgcode programtemplate表中字段ppkgcode值。
     * @param tmplCode programtemplate表中字段ptmplcode值。
     * @return ProgramTmpl
     */
    @Override
    public final ProgramTmpl loadTemplate(String ppkgcode, String tmplCode) {
        ProgramTmpl programTmpl = null;
        // Both codes must pass the UidManager check; unlike CarbonProgramTemplateStore there is no
        // fallback to the package's newest template, and ppkgcode is only checked, not sent.
        if(UidManager.isGood(ppkgcode) && UidManager.isGood(tmplCode)){
            try {
                HydMStrucHttpClient client = HydMStrucHttpClientFactory.instance.getHydHttpClient(config);
                // Only the first entity returned is parsed; an empty result or a refusal is logged
                // and leaves null.
                QueryResponse queryResponse = client.getDtmplMstrucDatas(dtmplSourceId, tmplCode, true);
                if(queryResponse.isSuccess()){
                    JSONArray entities = queryResponse.getEntities();
                    if(entities != null && entities.size() > 0){
                        programTmpl = parseTemplate(entities.getJSONObject(0));
                    }else{
                        log.warn("No tmpl load.ptmplcode：{}",tmplCode);
                    }
                }else{
                    log.warn(queryResponse.getMessage());
                }
            } catch (Exception e) {
                log.warn("Load failed. ptmplcode：{}",tmplCode);
                e.printStackTrace();
            }
        }
        return programTmpl;
    }

    /**
     * Expects the fields under fieldMap, with the data file as a JSON string under the field name
     * buildPostObject writes it to; bean fields bind first, then the decoded hex body replaces
     * dataFile. Exceptions here are caught in loadTemplate, logged with the template code, and
     * yield null.
     */
    private static ProgramTmpl parseTemplate(JSONObject jsonObject){
        ProgramTmpl programTmpl = null;
        JSONObject fieldMap = jsonObject.getJSONObject("fieldMap");
        programTmpl = fieldMap.toJavaObject(ProgramTmpl.class);
        byte[] datafile = null;
        JsonEntityFile jsonEntityFile = JSONObject.parseObject(fieldMap.getString("数据"), JsonEntityFile.class);
        datafile = BaseTypeTransformUtil.hexStringToBytes(jsonEntityFile.getBody());
        programTmpl.setDataFile(datafile);
        return programTmpl;
    }


}
