/*
 * Sends model requests for the current program to a remote model service, and counts models either
 * locally or remotely. buildModel posts the given table schemas as JSON, together with the current
 * program id, to the configured model URL plus "/admin/buildModel". getModelCount posts the
 * program id to "/admin/getModelCount", and both calls send the session key given to the
 * constructor. countModels runs a local record count when an environment exists for the system
 * data source id, and otherwise falls back to getModelCount. The remote calls read the program
 * from MetadataManager.currentProgram(), so a program must already be mapped to the current
 * tenant.
 */
package com.renvavex.hydrogenv2.service;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.ddl.parser.dto.TableSchema;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.config.datasource.HydrogenDataSourceRouter;
import com.renvavex.hydrogenv2.program.ProgramLoader;
import com.renvavex.hydrogenv2.rmi.HydrogenRmiClient;
import com.renvavex.hydrogenv2.rmi.dto.MBaseResponse;
import com.renvavex.hydrogenv2.rmi.dto.ModelReponse;

import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CarbonModelService {
    public CarbonModelService(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    private static Logger logger = LoggerFactory.getLogger(ProgramLoader.class);
    private String sessionKey = null;


    /**
     * Any exception, including a missing current program, is printed and caught, so the caller
     * gets null unless the post returned a response.
     */
    public final MBaseResponse buildModel(final List<TableSchema> tableSchemas) {
        // 根据项目参数获取获取构想平台地址
        Hydrogenv2Properties props = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        String url = props.getCarbonmodelUrl();
        MBaseResponse resp = null;
        try {
            url = url + "/admin/buildModel";
            Long programCode = MetadataManager.currentProgram().getId();
            String tableSchemaJson = JSONObject.toJSONString(tableSchemas);
            final HydrogenRmiClient pls= new HydrogenRmiClient();
            final NameValuePair schemaParam = new NameValuePair("tableSchemaJson", tableSchemaJson);
            // The program id is sent as its decimal text, e.g. 42 becomes "42".
            final NameValuePair programCodeParam = new NameValuePair("programCode",programCode+"");
            resp = pls.postForBaseResponse(new NameValuePair[]{schemaParam,programCodeParam},url, this.sessionKey);
        } catch (Exception e) {
            e.printStackTrace();
            new RuntimeException("build model error");
        }
        return resp;
    }

    /**
     * Returns 0 when any step throws, for example when no program is mapped to the tenant or the
     * post fails.
     */
    public final int getModelCount() {
        // 根据项目参数获取获取构想平台地址
        Hydrogenv2Properties props = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        String url = props.getCarbonmodelUrl();
        try {
            url = url + "/admin/getModelCount";
            Long programCode = MetadataManager.currentProgram().getId();
            final HydrogenRmiClient pls= new HydrogenRmiClient();
            final NameValuePair nvp = new NameValuePair("programCode",programCode+"");
            ModelReponse resp = pls.postForModelResponse(new NameValuePair[]{nvp},url, this.sessionKey);
            return resp.getModelCount();
        } catch (Exception e) {
            e.printStackTrace();
            new RuntimeException("get model count  error");
            return 0;
        }
    }
    public final int countModels(){
        if(ProgramEnvironment.INSTANCE.hasEnvironment(HydrogenDataSourceRouter.sysDataSourceId)){
            Long programCode= MetadataFacade.getProgramCode();
            // The facade's program code is switched to the system data source id only for this
            // query and put back in the finally block, so the caller's program code is restored
            // even when the query throws.
            MetadataFacade.setProgramCode(HydrogenDataSourceRouter.sysDataSourceId);
            try {
                RecordQueryFactory queryFactory=CarbonPanel.getRecordQueryFactory("hkuae14067");
                Integer count= queryFactory.queryCount();
                return count;
            } finally {
                MetadataFacade.setProgramCode(programCode);
            }
        }else{
            // With no system environment the count comes from the remote service, with 0 on
            // failure.
            return getModelCount();
        }
    }
}
