/*
 * Calls three admin endpoints under the carbonmodel URL from Hydrogenv2Properties, passing the
 * session token given to the constructor: one builds a template from module lists, one installs a
 * template, one deletes the installed template of a component. Each method reads the URL, requires
 * MetadataManager.devProgramId to be non-null, posts form parameters through a new
 * HydrogenRmiClient and treats a null response as not logged in. Failures are logged;
 * fetchTemplate returns null and turns exceptions into a RuntimeException, while the other two
 * return false.
 */
package com.renvavex.hydrogenv2.service;

import com.alibaba.fastjson.JSONArray;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.rmi.HydrogenRmiClient;
import com.renvavex.hydrogenv2.rmi.dto.MBaseResponse;
import com.renvavex.hydrogenv2.rmi.dto.TemplateReponse;

import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateClient {

    private static Logger logger = LoggerFactory.getLogger(TemplateClient.class);

    private String sessionToken;
    private Long componentId;


    /**
     * The token is sent with every request made by this instance.
     */
    public TemplateClient(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * 获取所选模块的模板
     */
    public String fetchTemplate(Long componentCode, List<String> moduleNames, List<String> dependencyModuleNames) {
        // Properties are looked up from the Spring context on each call.
        Hydrogenv2Properties hydrogenv2Properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        String carbonmodelUrl = hydrogenv2Properties.getCarbonmodelUrl();

        try {
            // 请求URL
            StringBuilder urlBuilder = new StringBuilder();
            // 获取programCode
            Long programCode = MetadataManager.devProgramId();
            // Checked before any request is made; a null program stops with null.
            if (programCode == null) {
                logger.error("Parameter [hydrocarbon.develop.programCode]  cannot be empty");
                return null;
            }
            // 组装请求链接
            urlBuilder.append(carbonmodelUrl).append("/admin/builderTemplate");
            String requestUrl = urlBuilder.toString();

            HydrogenRmiClient rmiClient = new HydrogenRmiClient();
            NameValuePair[] params = new NameValuePair[4];
            // Lists go as JSON text, so [core, web] is sent as ["core","web"]; Long values become
            // strings through + "", so a null componentCode is sent as the text null.
            params[0] = new NameValuePair("moduleNames", JSONArray.toJSONString(moduleNames));
            params[1] = new NameValuePair("componentCode", componentCode + "");
            params[2] = new NameValuePair("dependencyModuleNames", JSONArray.toJSONString(dependencyModuleNames));
            params[3] = new NameValuePair("programCode", programCode + "");

            // 请求并且获取返回对象
            TemplateReponse response = rmiClient.postForTemplate(params, requestUrl, sessionToken);

            // 未登录
            if (response == null) {
                logger.error("用户未登录， 请重新登录！");
                return null;
            }
            // 请求失败
            if (!response.isSucceed()) {
                String msg = response.getMsg();
                logger.error(msg);
                return null;
            }
            // Reached only on success; the template string is returned as the server gave it.
            return response.getTemplate();
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any exception, including one from the RMI call, prints its stack trace and is
            // replaced by a RuntimeException that carries only a message.
            throw new RuntimeException("Create template fail.");
        }
    }

    /**
     * 执行模板
     */
    public boolean installTemplate(String template) {
        Hydrogenv2Properties hydrogenv2Properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        String carbonmodelUrl = hydrogenv2Properties.getCarbonmodelUrl();

        try {
            StringBuilder urlBuilder = new StringBuilder();
            // 获取programCode
            Long programCode = MetadataManager.devProgramId();
            if (programCode == null) {
                logger.error("Parameter [hydrocarbon.develop.programCode]  cannot be empty");
                return false;
            }
            urlBuilder.append(carbonmodelUrl).append("/admin/installTemplate");
            String url = urlBuilder.toString();

            // A null template returns false after the program check but before any request.
            if (template == null) {

                return false;
            } else {
                HydrogenRmiClient rmiClient = new HydrogenRmiClient();
                NameValuePair[] params = new NameValuePair[2];
                params[0] = new NameValuePair("template", template);
                params[1] = new NameValuePair("programCode", programCode + "");
                // Unlike fetchTemplate this uses postForResponse, and only success and message are
                // read.
                MBaseResponse response = rmiClient.postForResponse(params, url, sessionToken);
                if (response == null) {
                    logger.error("用户未登录， 请重新登录！");
                } else {
                    if (response.isSucceed()) {
                        return true;
                    } else {
                        logger.error(response.getMsg());
                    }
                }

                // Reached after a missing login or a refused install, both already logged.
                return false;
            }
        } catch (Exception exception) {
            // Exceptions are printed and end in false rather than propagating.
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 删除模板
     */
    public boolean deleteTemplate(Long componentCode) {
        Hydrogenv2Properties hydrogenv2Properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        String carbonmodelUrl = hydrogenv2Properties.getCarbonmodelUrl();

        try {
            StringBuilder urlBuilder = new StringBuilder();
            // Here the URL is built before the program check, unlike in the other two methods.
            urlBuilder.append(carbonmodelUrl).append("/admin/delInstallTemplate");
            String url = urlBuilder.toString();

            // 获取programCode
            Long programCode = MetadataManager.devProgramId();
            if (programCode == null) {
                logger.error("Parameter [hydrocarbon.develop.programCode]  cannot be empty");
                return false;
            }

            HydrogenRmiClient rmiClient = new HydrogenRmiClient();
            NameValuePair[] params = new NameValuePair[2];
            params[0] = new NameValuePair("componentCode", componentCode + "");
            params[1] = new NameValuePair("programCode", programCode + "");

            // Same postForTemplate call as fetchTemplate, but only success and message are read.
            MBaseResponse response = rmiClient.postForTemplate(params, url, sessionToken);

            if (response == null) {
                logger.error("用户未登录， 请重新登录！");
            } else {
                if (response.isSucceed()) {
                    return true;
                } else {
                    logger.error(response.getMsg());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Reached after a logged failure or a printed exception.
        return false;
    }
}
