/*
 * Loads a program's initial data from the classpath files listed in its ProgramEnvironment init
 * info and picks a loader by file suffix. .cabak backups are decoded with PayloadCodec and
 * integrated through BackupService. .sql scripts run over a new JDBC connection. .cb and .cabean
 * files are decoded into record beans and integrated through CarbonPanel. Files load in list
 * order. A failed backup or any other exception stops loading and returns false, while SQL errors
 * and bean refusals do not stop it.
 */
package com.renvavex.hydrocarbon.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordIntegration;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carboncore.facade.BackupService;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.vo.ModelFGRCBackup;
import com.renvavex.ddl.jdbc.DBHelperFactory;
import com.renvavex.hydrocarbon.bond.dto.CarbonProgramInitinfo;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.dto.JsonRecordBeans;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.InputStreamResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

public class InitDataLoader {
    private final static Logger logger = LoggerFactory.getLogger(InitDataLoader.class);
    private final static String BASE_PATH = "/renvavex/";

    /**
     * <p>文件可以是
     *  <ul>
     *      <li>initdata sql</li>
     *      <li>Integration backup</li>
     *      <li>bean record</li>
     *  </ul>
     * </p>
     * @return false if carbonId is null or loading failed
     * */
    public static boolean loadInitData(Long carbonId, DBConnectionInfo withDBInfo){
        if (carbonId == null) return false;
        boolean loaded = true;
        CarbonProgramInitinfo initinfo = ProgramEnvironment.INSTANCE.getInitInfo(carbonId);
        // Without init info or with an empty file list, nothing is loaded and the result is true.
        if (initinfo != null && initinfo.getInitdata() != null && !initinfo.getInitdata().isEmpty()){

            // For carbonId 7 and "a.sql" the resource is /renvavex/7/initdata/a.sql.
            String path = BASE_PATH + carbonId + "/" + "initdata/";
            InputStream inputStream = null;
            try {
                for (String initdata : initinfo.getInitdata()){
                    try {
                        // Tries the default class loader first, then this class's loader. A file
                        // missing from both makes getInputStream throw, and loading ends with
                        // false.
                        ClassPathResource cpf = new ClassPathResource(path + initdata);
                        if (!cpf.exists()) {
                            cpf = new ClassPathResource(path + initdata, InitDataLoader.class.getClassLoader());
                        }
                        inputStream = cpf.getInputStream();
                        // Suffixes are case-sensitive and need at least one character before them,
                        // so a file named just ".sql" is skipped; files with any other suffix are
                        // opened and ignored.
                        if (initdata.length() > 6 && initdata.substring(initdata.length() - 6).equals(".cabak")){
                            byte[] msgbytes = readBytes(inputStream);
                            IntegrationMsg integrationMsg = null;
                            if (msgbytes != null) {
                                // The decoded text must be a JSON object of string keys to
                                // ModelFGRCBackup, the form that encodeBackups in BackupUtils
                                // produces.
                                String backupdataStr = PayloadCodec.decodeToString(msgbytes);
                                Map<String, ModelFGRCBackup> backup = JSONObject.parseObject(backupdataStr,
                                        new TypeReference<Map<String, ModelFGRCBackup>>(){}.getType());
                                integrationMsg = BackupService.integrateBackups(backup);
                            }
                            // Refusals and errors are logged before the exception. The outer catch
                            // turns it into false, so later files are not loaded.
                            if (!integrationMsg.success()) {
                                if (integrationMsg.getRefuse() != null) {
                                    for (Message refuse : integrationMsg.getRefuse()) {
                                        logger.error(refuse.toString());
                                    }
                                }
                                if (integrationMsg.getError() != null) {
                                    for (Message error : integrationMsg.getError()) {
                                        logger.error(error.toString());
                                    }
                                }
                                throw new RuntimeException("Init data of " + initdata + " failed.");
                            }
                        } else if (initdata.length() > 4 && initdata.substring(initdata.length() - 4).equals(".sql")){
                            Connection connection = null;

                            // SQL files are skipped when no connection info is given. A script
                            // error is printed and makes the result false; later files still load.
                            if (withDBInfo != null){
                                try {
                                    // Each SQL file gets its own connection, which is closed
                                    // afterwards; ScriptUtils runs the script with its default
                                    // separator and comment rules.
                                    connection = DBHelperFactory.buildConnection(withDBInfo);
                                    InputStreamResource inputStreamResource = new InputStreamResource(inputStream);
                                    ScriptUtils.executeSqlScript(connection, inputStreamResource);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loaded = false;
                                } finally {
                                    if (connection != null) {
                                        try {
                                            connection.close();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                        } else if ((initdata.length() > 3 && initdata.substring(initdata.length() - 3).equals(".cb"))
                                || (initdata.length() > 7 && initdata.substring(initdata.length() - 7).equals(".cabean"))){
                            // Bean files are decoded like backups but parsed as JsonRecordBeans
                            // and integrated with a null RecordContext.
                            byte[] msgbytes = readBytes(inputStream);
                            if (msgbytes != null){
                                String beansjson = PayloadCodec.decodeToString(msgbytes);
                                JsonRecordBeans beans = JSONObject.parseObject(beansjson, JsonRecordBeans.class);
                                List beanList = beans.getBeans();
                                if (beanList != null){
                                    RecordIntegration integration = CarbonPanel.getRecordIntegration((RecordContext) null);
                                    Collection<IntegrationMsg> integrationMsg = integration.integrate(beanList);
                                    for (IntegrationMsg msg : integrationMsg){
                                        // Failed bean integrations are only logged as warnings and
                                        // leave the result unchanged.
                                        if (!msg.success()){
                                            logger.warn("Integration bean error:{}", msg.getRefuse());
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        // Closes each file's stream before the next file is opened or the outer
                        // catch runs.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return loaded;
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until end of stream. On a read error it
     * prints the trace and returns null. It leaves the stream open; the caller closes it.
     */
    private static byte[] readBytes(InputStream inputStream){
        byte[] msgbytes = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int read = 0;
            while ((read = inputStream.read(bytes)) != -1){
                out.write(bytes, 0, read);
            }
            msgbytes = out.toByteArray();
        } catch (Exception e){
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return msgbytes;
    }
}
