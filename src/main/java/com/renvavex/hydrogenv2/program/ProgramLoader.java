/*
 * Verifies a program remotely and turns the answer into a NamedRemark. fetchProgram builds the
 * request path from the configured carbonthinking base URL and posts the program code with the
 * caller's token. On success it returns the program code and the returned program name, with the
 * package path as the remark. A null code, an unsuccessful response or any exception yields null,
 * so callers must handle null.
 */
package com.renvavex.hydrogenv2.program;

import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbonmodel.adapter.NamedRemark;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.rmi.HydrogenRmiClient;
import com.renvavex.hydrogenv2.rmi.dto.PlatForm4Reponse;

import org.apache.commons.httpclient.NameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramLoader {
    private static Logger logger = LoggerFactory.getLogger(ProgramLoader.class);
    /**
     * @Description 远程验证和采集项目信息
     * @Param [token, programCode]     请求令牌和项目编码
     * @return com.renvavex.carbonmodel.adapter.NamedRemark，验证失败或出错时返回null
    **/
    public static NamedRemark fetchProgram(String token, Long programCode){
        try {
            Hydrogenv2Properties properties
                    = SpringContextUtil.getBean(Hydrogenv2Properties.class);
            String carbonthinkingUrl = properties.getCarbonthinkingUrl();
            String requestPath = carbonthinkingUrl + "/v3/verifyProgram";
             // A null code returns null before any request is sent, though the properties bean has
             // already been read.
             if(programCode == null){
                 return null;
             }
            HydrogenRmiClient rmiClient = new HydrogenRmiClient();
            NameValuePair[] values = new NameValuePair[1];
            values[0] = new NameValuePair("programCode", programCode.toString());
            PlatForm4Reponse response = rmiClient.postForPlatForm(values, requestPath, token);
            // A failed response is only logged, so the caller gets the same null as for a null
            // code or an exception.
            if(!response.isSuccess()){
                logger.error(response.getMessage());
                return null;
            }
            NamedRemark namedRemark = new NamedRemark(programCode, response.getProgramName());
            // The package path is carried in the remark field of the result.
            namedRemark.setRemark(response.getPackagePath());
            return namedRemark;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
