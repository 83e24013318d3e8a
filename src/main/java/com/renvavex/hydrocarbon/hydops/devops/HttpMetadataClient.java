/*
 * Uploads and looks up HCMetadata on a remote program over HTTP, using a HydMStrucHttpClient
 * obtained once from the factory for the given config. Uploads post a JSON record built by
 * buildPostObject to source hydopse101; lookups query the same source by the field that record
 * stores the key under. Failures are not thrown: both methods print the exception and return null.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.hydrocarbon.bond.dto.JsonEntityFile;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClient;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClientFactory;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrocarbon.rmi.dto.PostResponse;
import com.renvavex.hydrocarbon.rmi.dto.QueryResponse;
import com.renvavex.hydrocarbon.web.dto.QueryParams;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpMetadataClient implements MetadataLookup,MetadataUploader{

    private Logger log = LoggerFactory.getLogger(HttpMetadataClient.class);

    private ServerConfig config;

    public HttpMetadataClient(ServerConfig config){
        this.config = config;
        client = HydMStrucHttpClientFactory.instance.getHydHttpClient(config);
    }

    private HydMStrucHttpClient client;

    /**
     * 上传{@link HCMetadata}到{@link #config}指定的程序。
     *
     * @param hcMetadata 待上传的元数据。
     * @return PostResponse, 出错时为null。
     */
    @Override
    public final PostResponse uploadMetadata(HCMetadata hcMetadata) {
        try {
            // Any exception from building or posting the record is printed and turned into a null
            // return.
            return client.postMstrucData("hydopse101", buildPostObject(hcMetadata));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询{@link #config}指定的程序。
     *
     * @param programCode Unused.
     * @param metaCode String, 元数据标识。
     * @return HCMetadata
     */
    @Override
    public final HCMetadata lookupMetadata(Long programCode, String metaCode) {
        QueryParams queryParams = new QueryParams();
        queryParams.setSourceId("hydopse101");
        Map<String, String> criteriaMap = new HashMap<>();
        // Filters on the same field name that buildPostObject writes the key under, so a lookup
        // finds what an upload stored.
        criteriaMap.put("c_版本号_equals",metaCode);
        queryParams.setRequrestCriteriaMap(criteriaMap);
        try {
            QueryResponse queryResponse = client.queryMstrucDataList(queryParams);
            if (queryResponse.isSuccess()) {
                // Only the first matching entity is used; none gives null, and a failed query is
                // logged with its message.
                if (queryResponse.getEntities().size() > 0) {
                    JSONObject entity = queryResponse.getEntities().getJSONObject(0);
                    // Binds the entity's JSON fields onto HCMetadata by name.
                    return entity.toJavaObject(HCMetadata.class);
                }else{
                    return null;
                }
            }else{
                log.error("Query HCMetadata error.{}:{}", metaCode, queryResponse.getMessage());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * {@link HCMetadata} 转换 JSONObject。
     *
     * @param hcMetadata {@link HCMetadata}
     * @return {@link JSONObject}
     */
    private static JSONObject buildPostObject(HCMetadata hcMetadata){
        JSONObject json = new JSONObject();
        json.put("版本号", hcMetadata.getKey());
        // The project field is the program code, the marker @R@ and a fixed label; for program
        // code 42 that gives 42@R@ followed by the label.
        json.put("所属项目", hcMetadata.getProgramCode() + "@R@" + "新建项目");
        json.put("说明", hcMetadata.getDescription());
        JsonEntityFile jsonFileData = new JsonEntityFile();
        jsonFileData.setFileName("hc-metadata.carbon");
        jsonFileData.setSuffix("carbon");
        jsonFileData.setContentType("file");
        // Content is PayloadCodec-encoded with the same key argument as
        // CarbonRecordMetadataClient, then sent as hex text inside the file entry.
        jsonFileData.setBody(BaseTypeTransformUtil.conver2HexString(PayloadCodec.encodeBytes(hcMetadata.getContent(), "123")));
        json.put("数据文件", JSON.toJSON(jsonFileData));
        return json;
    }

}
