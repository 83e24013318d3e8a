/*
 * Gets the CCMetadata and DDMetadata lists for a program code. It tries a local build first and
 * falls back to a download from the carbonmodel service. The constructor does all loading, so the
 * provider getters only wrap whatever lists it left in the fields.
 */
package com.renvavex.hydrogenv2.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbonmodel.convert.ModelMetadataExporter;
import com.renvavex.carbonmodel.adapter.CCMetadataProvider;
import com.renvavex.carbonmodel.adapter.DDMetadataProvider;
import com.renvavex.carboncore.metadata.MetadataCreator;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.hydrocarbon.rmi.HttpClientExer;
import com.renvavex.hydrocarbon.rmi.HttpReqType;
import com.renvavex.hydrocarbon.rmi.dto.HttpReqBean;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Loads the metadata of a program locally, or downloads it from the carbonmodel service
 */
public class MetadataLoader {
    private static Logger logger = LoggerFactory.getLogger(MetadataLoader.class);

    @Autowired
    Hydrogenv2Properties hydrogenv2Properties;
    private Long programCode;
    private List<DDMetadata> ddMetadatas;
    private List<CCMetadata> ccMetadatas;

    /**
     * Exceptions from the local build are printed and swallowed, and a null or empty result then
     * triggers the download. Download failures propagate as RuntimeException. A successful local
     * load leaves ddMetadatas null.
     */
    public MetadataLoader(Long programCode, String token) {
        this.programCode = programCode;
        try {
            loadCcMetadata(programCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == ccMetadatas || ccMetadatas.isEmpty()) {
            downloadMetadata(token);
        }
    }

    private void loadCcMetadata(Long programCode) {
        ccMetadatas = new ModelMetadataExporter().buildMetadata(programCode);
    }

    private void downloadMetadata(String token) {
        // Field injection runs only after construction, and this method is reached from the
        // constructor, so the properties are looked up through SpringContextUtil rather than read
        // from the autowired field.
        Hydrogenv2Properties hydrogenv2Properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        String carbonmodelUrl = hydrogenv2Properties.getCarbonmodelUrl();

        long start = System.currentTimeMillis();

        try {
            // 调用Carbonmodel服务获取ddMetaData和ccMetadata
            String url = carbonmodelUrl + "/admin/downloadMeteData";
            HttpClientExer httpClientExer = new HttpClientExer();
            httpClientExer.init();
            HttpReqBean hrb = new HttpReqBean(HttpReqType.POST, url);
            HashMap headerParams = new HashMap<>();
            headerParams.put("hydrocarbon-token", token);
            hrb.setHeaderParams(headerParams);
            // programCode is sent as a form parameter, and the token as the hydrocarbon-token
            // header.
            NameValuePair[] nameValuePairs = new NameValuePair[1];
            nameValuePairs[0] = new NameValuePair("programCode", String.valueOf(this.programCode));
            hrb.setNameValuePairs(nameValuePairs);
            String respAsString = httpClientExer.execute(hrb).getRespAsString();
            JSONObject jsonObject = JSONObject.parseObject(respAsString);
            // Fails only when status is present and not 200; a response without status passes this
            // check.
            if (jsonObject.getInteger("status") != null && jsonObject.getInteger("status") != 200) {
                String msg = jsonObject.getString("message");
                logger.error(msg);
                throw new RuntimeException("Create CCMetadata or DDMetadata  fail.msg:" + jsonObject);
            }
            // 设置ddMetaData
            programCode = jsonObject.getLong("programCode");
            // programCode has just been replaced by the response's value, null if the key is
            // missing, and that value, not the constructor argument, is what the providers later
            // receive.
            JSONArray jsonArray = jsonObject.getJSONArray("ddMetaData");
            if (jsonArray == null) {
                throw new RuntimeException("Not found ddMetadata of program " + programCode);
            }
            ddMetadatas = jsonArray.toJavaList(DDMetadata.class);
            // 设置ccMetadata
            jsonArray = jsonObject.getJSONArray("ccMetadata");
            if (jsonArray == null) {
                throw new RuntimeException("Not found ccMetadata of program " + programCode);
            }
            ccMetadatas = jsonArray.toJavaList(CCMetadata.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including the checks above, is rethrown as a RuntimeException
            // carrying the original message when there is one.
            throw new RuntimeException(e.getMessage() != null ? e.getMessage() : "Create CCMetadata or DDMetadata  fail.");
        }

        long end = System.currentTimeMillis();
        // Elapsed milliseconds divided by 1000, e.g. 1500 ms is logged as 1.5s.
        logger.warn("Create CCMetadata DDMetadata used：{}s", (float) (end - start) / 1000);
    }

    public final MetadataCreator<CCMetadata> getCcMetadataProvider() {
        // Builds a new provider on each call from the current field values.
        return new CCMetadataProvider(programCode, ccMetadatas);
    }

    public final MetadataCreator<DDMetadata> getDdMetadataProvider() {
        return new DDMetadataProvider(programCode, ddMetadatas);
    }

    private Long getProgramCode() {
        return programCode;
    }

}
