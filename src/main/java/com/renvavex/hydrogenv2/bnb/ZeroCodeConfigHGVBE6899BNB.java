/*
 * Runs one of four steps on the current record, chosen by the long action in hgvb6903: packaging,
 * upload to OBS, deploy or destroy. Packaging writes exported data and an encoded program id into
 * src/main/resources, then runs two Maven builds, copying the first jar in as basejar.zip before
 * the second, and stores the jar path in hgvb6901. Upload reads that path from the first hgvbe6899
 * record and stores the object URL in hgvb6904; deploy reads that URL back and creates, exposes
 * and deploys a component. Keys and ids come from the first hgvbe6828 record, and each failure
 * adds a refuse message and returns.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.RecordQueryProConJunctionFactory;
import com.renvavex.hydrocarbon.util.BackupUtils;
import com.renvavex.hydrogenv2.algorithm.ConfigEncoder;
import com.renvavex.hydrogenv2.serverless.huawei.CreateComponentConfigurationAccess;
import com.renvavex.hydrogenv2.serverless.huawei.CreateComponentSolution;
import com.renvavex.hydrogenv2.serverless.huawei.DeleteComponentSolution;
import com.renvavex.hydrogenv2.serverless.huawei.ExecuteActionSolution;
import com.renvavex.hydrogenv2.service.BackupCollector;
import com.renvavex.hydrogenv2.service.MetadataManager;
import com.renvavex.hydrogenv2.service.TmplMetadataExporter;
import com.obs.services.ObsClient;
import com.obs.services.model.PutObjectResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Repository;
import org.springframework.util.ResourceUtils;

@Repository("hgvbe6899232229551710445570")
public class ZeroCodeConfigHGVBE6899BNB implements SecondRoundImproveFuncGroup {
    private Logger logger = LoggerFactory.getLogger(ZeroCodeConfigHGVBE6899BNB.class);

    /**
     * Supplies the OBS endpoint property; the upload branch falls back to a built-in default when
     * it is unset.
     */
    @Autowired
    private Environment environment;

    @Override
    public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus, ImproveResultFactory resultFactory) {
        // An action value other than the four constants compared below leaves the record unchanged
        // and adds no refuse message.
        long action = proRecord.getLongValue("hgvb6903");//动作
        ProRecordOpsBuilder builder = resultFactory.getCurrentProRecordOpsBuilder();
        if (323108388224147456L == action) {//打包
            try {
                // Derives the project root from the classpath root: a root of
                // /work/app/target/classes gives parent /work/app/target and projectPath
                // /work/app, which assumes classes load from a build output directory two levels
                // below the project.
                File root = new File(ResourceUtils.getURL("classpath:").getPath());
                String projectPath = root.getParentFile().getParent();
                TmplMetadataExporter exporter = new TmplMetadataExporter();
                String initdatapath = projectPath + File.separator + "src" + File.separator + "main" + File.separator + "resources" + File.separator + "zmzc" + File.separator + "samplecorp" + File.separator + "232229551710445570" + File.separator + "initdata";
                // Each export must succeed before the next: a false return from writeBytesToDir
                // refuses with its own message and stops before any build runs.
                boolean successSaveca = TmplMetadataExporter.writeBytesToDir(initdatapath, "ca-rawdata.cabak", BackupUtils.encodeBackups(new BackupCollector().buildBackupMap()));
                if (!successSaveca) {
                    resultFactory.addRefuseMessage("hgvbe6899", "saveCaRawdataTo 失败！");
                    return;
                }
                boolean successSavecc = TmplMetadataExporter.writeBytesToDir(initdatapath, "ccdd-tmplmetadata.cabean", exporter.buildTmplMetadataBytes());
                if (!successSavecc) {
                    resultFactory.addRefuseMessage("hgvbe6899", "saveCcDdMetadataTo 失败！");
                    return;
                }
                try {
                    String zmzcpath = projectPath + File.separator + "src" + File.separator + "main" + File.separator + "resources" + File.separator + "zmzc";
                    Long currentProgramCode = MetadataManager.currentProgram().getId();
                    // Only the encoded current program id is written, replacing the whole content
                    // of application.properties under zmzc.
                    String encodedCode = new ConfigEncoder().encode(currentProgramCode);
                    FileUtils.writeStringToFile(new File(zmzcpath, "application.properties"), encodedCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultFactory.addRefuseMessage("hgvbe6899", "放入当前项目code到application.properties 失败！");
                    return;
                }
                //如果存在basejar，先删除
                String basejarpathjc = projectPath + File.separator + "src" + File.separator + "main" + File.separator + "resources" + File.separator + "zmzc" + File.separator + "sae" + File.separator + "basejar.zip";
                // Removing a basejar.zip left from an earlier run means the product build starts
                // without it; the same path is filled again after that build.
                File basejarf = new File(basejarpathjc);
                if (basejarf.exists()) {
                    basejarf.delete();
                }

                // runMavenPackage blocks until the build process exits and returns false on a
                // nonzero exit code or on any exception.
                boolean firstBuildSuccess = runMavenPackage("product");
                if (firstBuildSuccess){ //第一次打包
                    // Both profiles are expected to write target/caedeploy.jar; the first output
                    // is copied into resources before the second build writes to the same path.
                    String jarFilePath = projectPath + File.separator + "target" + File.separator + "caedeploy.jar";
                    File file = new File(jarFilePath);
                    logger.warn("已经找到jar文件！");
                    //放入base jar
                    String basejarpath = projectPath + File.separator + "src" + File.separator + "main" + File.separator + "resources" + File.separator + "zmzc" + File.separator + "sae" + File.separator + "basejar.zip";
                    FileUtils.copyFile(file, new File(basejarpath));

                    // Running the zmzc profile only after the copy lets the second build see
                    // basejar.zip in the resources.
                    boolean secondBuildSuccess = runMavenPackage("zmzc"); //第二次打包
                    if (secondBuildSuccess){
                        logger.info("第二次打包成功！");
                        File jar = new File(jarFilePath);
                        logger.warn("已经找到jar文件！");
                        // On success hgvb6906 gets the packaging status constant and hgvb6901 the
                        // absolute jar path, which the upload branch reads from the first
                        // hgvbe6899 record.
                        builder.putAttribute("hgvb6906", 323146074414686208L);
                        builder.putAttribute("hgvb6901", jarFilePath);
                    }else {
                        resultFactory.addRefuseMessage("hgvbe6899", "第二次打包失败！");
                        return;
                    }
                }else {
                    resultFactory.addRefuseMessage("hgvbe6899", "第一次打包失败！");
                    return;

                }
            } catch (Exception e) {
                // Any exception in packaging, including an IOException from the copy or the
                // properties write outside its own try, becomes this one generic refuse message.
                e.printStackTrace();
                resultFactory.addRefuseMessage("hgvbe6899", "打包失败！");
                return;
            }
        } else if (323108403256532992L == action) {//发布至obs
            InputStream inputStream = null;
            // Both lookups run before the try; ak and sk come from the config record and the jar
            // path from the first hgvbe6899 record, which need not be the record being processed.
            FGRecord configRec = findFirstSourceRecord();
            FGRecord jarRec = findFirstDeployRecord();
            try {
                ObsClient obsClient = null;
                String endPoint = environment.getProperty("hydrocarbon.develop.obs-endpoint", "https://obs.cn-east-3.myhuaweicloud.com");
                String ak = configRec.getString("hgvb6896");
                if (StringUtils.isBlank(ak)) {
                    resultFactory.addRefuseMessage("hgvbe6899", "请填写ak！");
                    return;
                }
                // Keys are trimmed only after the blank check, so whitespace around them in the
                // config record is not passed to the OBS client.
                ak = ak.trim();
                String sk = configRec.getString("hgvb6897");
                if (StringUtils.isBlank(sk)) {
                    resultFactory.addRefuseMessage("hgvbe6899", "请填写sk！");
                    return;
                }
                sk = sk.trim();
                //创建ObsClient实例
                obsClient = new ObsClient(ak, sk, endPoint);
                boolean isOk = true;
                // The do-while(false) body runs once; break leaves it with isOk false so the
                // method returns after the refuse message.
                do {
                    String jarFileName = jarRec.getString("hgvb6901");
                    File file = new File(jarFileName);
                    inputStream = new FileInputStream(file);
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = new Date();
                    String timedir = format.format(date);
                    // The bucket and object key are fixed, so every upload targets the same
                    // caedeploy.jar object whichever jar path was read.
                    PutObjectResult result = obsClient.putObject("samplecorp", "caedeploy.jar", inputStream);
                    String objectUrl = result.getObjectUrl();
                    // A null object URL counts as a failed upload even though no exception was
                    // thrown.
                    if (objectUrl == null) {
                        isOk = false;
                        resultFactory.addRefuseMessage("hgvbe6899", "上传失败！");
                        break;
                    }
                    // The object URL stored in hgvb6904 is what the deploy branch later passes as
                    // the jar location.
                    builder.putAttribute("hgvb6906", 323146087299588096L);
                    builder.putAttribute("hgvb6904", objectUrl);
                } while (false);
                if (!isOk) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultFactory.addRefuseMessage("hgvbe6899", "文件发布到obs 失败！");
                return;
            } finally {
                // The jar stream is closed here on every path out of the try, including the early
                // returns and exceptions.
                if (inputStream!=null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (323108431173820416L == action) {//部署
            // Deploy depends on an earlier upload: the jar URL comes from hgvb6904 of the first
            // hgvbe6899 record, and a missing deploy or config record refuses before any remote
            // call.
            FGRecord jarRec = findFirstDeployRecord();//部署记录中的jar地址
            if (jarRec == null) {
                resultFactory.addRefuseMessage("hgvbe6899", "未找到部署记录！");
                return;
            }
            String jarUrl = jarRec.getString("hgvb6904");

            FGRecord configRec = findFirstSourceRecord();
            if (configRec == null) {
                resultFactory.addRefuseMessage("hgvbe6899", "请先填写【部署配置】！");
                return;
            }
            // The current record's code only feeds the component name: code 42 gives "k42".
            String recordCode = proRecord.getRecordCode();

            // The same port string is parsed for the access rule and built into the URL stored in
            // hgvb6902.
            String port = "8899";
            // 你的ak
            String ak = configRec.getString("hgvb6896");
            if (ak == null || StringUtils.isBlank(ak)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写ak！");
                return;
            }
            // 你的sk
            String sk = configRec.getString("hgvb6897");
            if (sk == null || StringUtils.isBlank(sk)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写sk！");
                return;
            }
            // 环境id和应用id
            String environmentId = configRec.getString("hgvb6892");
            if (environmentId == null || StringUtils.isBlank(environmentId)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写环境id！");
                return;
            }
            String applicationId = configRec.getString("hgvb6891");
            if (applicationId == null || StringUtils.isBlank(applicationId)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写应用id！");
                return;
            }
            //组件名由记录编码生成
            String name = "k" + recordCode;

            //step1: 发布组件
            CreateComponentSolution componentSolution = new CreateComponentSolution(ak, sk);
            // The three remote steps run in order and each later one needs this componentId; a
            // null or blank id refuses and stops before access or deploy.
            String componentId = componentSolution.createComponent(name,environmentId,applicationId, jarUrl);
            if (componentId == null || StringUtils.isBlank(componentId)) {
                resultFactory.addRefuseMessage("hgvbe6899", "发布组件失败！");
                return;
            }

            //step2: 绑定弹性公网IP
            CreateComponentConfigurationAccess access = new CreateComponentConfigurationAccess(ak, sk);
            // createAccess receives 8899 and 8080 together with the environment, application and
            // component ids; a false result stops before deployment.
            boolean b2 = access.createAccess(Integer.valueOf(port), 8080,environmentId,applicationId, componentId);
            if (!b2) {
                resultFactory.addRefuseMessage("hgvbe6899", "绑定公网ip失败！");
                return;
            }

            //step3: 部署应用
            ExecuteActionSolution deploy = new ExecuteActionSolution(ak, sk);
            boolean b3 = deploy.deploy(environmentId,applicationId, componentId);
            if (!b3) {
                resultFactory.addRefuseMessage("hgvbe6899", "部署应用失败！");
                return;
            }
            // The status, component id and access URL are written only after all three steps
            // succeed; with port 8899 the stored URL ends in :8899/samplecorp/hydrogen/index.html.
            builder.putAttribute("hgvb6906", 323146100184489984L);
            builder.putAttribute("hgvb6905", componentId);
            String outfaderurl = "http://"+"203.0.113.10"+":" + port + "/samplecorp/hydrogen/index.html";
            builder.putAttribute("hgvb6902", outfaderurl);
        } else if (323108532105551872L == action){//销毁
            // Destroy checks the same config fields as deploy, in the same order, before it reads
            // the component id from the current record.
            FGRecord configRec = findFirstSourceRecord();
            String ak = configRec.getString("hgvb6896");
            if (ak == null || StringUtils.isBlank(ak)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写ak！");
                return;
            }
            // 你的sk
            String sk = configRec.getString("hgvb6897");
            if (sk == null || StringUtils.isBlank(sk)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写sk！");
                return;
            }
            // 环境id和应用id
            String environmentId = configRec.getString("hgvb6892");
            if (environmentId == null || StringUtils.isBlank(environmentId)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写环境id！");
                return;
            }
            String applicationId = configRec.getString("hgvb6891");
            if (applicationId == null || StringUtils.isBlank(applicationId)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写应用id！");
                return;
            }

            // The component to delete is the one the deploy branch stored on this record, whose id
            // and access URL are cleared below.
            String componentId = proRecord.getString("hgvb6905");
            if (componentId == null || StringUtils.isBlank(componentId)) {
                resultFactory.addRefuseMessage("hgvbe6899", "请在【部署配置】填写应用id！");
                return;
            }
            DeleteComponentSolution solution = new DeleteComponentSolution(ak,sk);
            // A false delete result leaves hgvb6905 and hgvb6902 as they were, so destroy can be
            // run again with the same component id.
            boolean b = solution.deleteComponent(environmentId,applicationId, componentId);
            if (!b){
                resultFactory.addRefuseMessage("hgvbe6899", "删除组件失败！");
                return;
            }
            // On success hgvb6906 goes back to the value a successful upload sets, and the
            // component id and access URL are cleared with null.
            builder.putAttribute("hgvb6906", 323146087299588096L);
            builder.putAttribute("hgvb6905", null);
            builder.putAttribute("hgvb6902", null);
        }
    }

    /**
     * maven 打包
     * @param profile maven 的 profile
     * @return 打包成功返回 true
     */
    private boolean runMavenPackage(String profile) {
        InputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            // With profile product the command ends in mvn clean compile package -Pproduct
            // -Dmaven.test.skip, and it runs through cmd /c, so a Windows command shell is
            // required.
            String cmd = "cmd /c cd " + "" + " && mvn clean compile package -P"+profile+" -Dmaven.test.skip"; //打包（请注意mvn命令是否可用）
            // 创建进程
            Process process = Runtime.getRuntime().exec(cmd);

            // 获取进程的标准输出流
            inputStream = process.getInputStream();
            reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            String line;
            // Standard output is read to its end before waitFor, so the child is not left blocked
            // on a full output pipe; each line adds a 100 ms pause, so 600 lines add about a
            // minute.
            while (( line = bufferedReader.readLine()) != null) {
                System.out.println(line);
                Thread.sleep(100);
            }

            // 等待进程退出并获取退出值
            process.waitFor();
            // Only exit code 0 counts as success; any exception, including an interrupt during the
            // pauses or the wait, also ends in false.
            int r = process.exitValue();
            if (r == 0){
                logger.info("打成jar成功！");
                return true;
            }else {
                logger.error("打成jar失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close is guarded on its own so that a failure closing one stream does not skip
            // the others.
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader!=null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader!=null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 找到 hgvbe6828 中的第一条记录
     * @return 第一条记录，没有时返回 null
     */
    private static FGRecord findFirstSourceRecord(){
        // Keeps only records with abp0001 set and returns the first in the order queryRecords
        // gives, or null when the result is null or empty; callers take keys and ids from it.
        RecordQueryFactory qf = CarbonPanel.getRecordQueryFactory("hgvbe6828");
        RecordQueryProConJunctionFactory cf = qf.getProConJunctionFactory();
        cf.addIsNotNull("abp0001");
        List<FGRecord> recs = qf.queryRecords();
        if (recs == null){
            return null;
        }else if(recs.isEmpty()){
            return null;
        }
        return recs.get(0);
    }

    /**
     * 找到 hgvbe6899 中的第一条记录
     * @return 第一条记录，没有时返回 null
     */
    private static FGRecord findFirstDeployRecord(){
        // Same lookup against hgvbe6899; its hgvb6901 and hgvb6904 feed the upload and deploy
        // branches, even when it is not the record being processed.
        RecordQueryFactory qf = CarbonPanel.getRecordQueryFactory("hgvbe6899");
        RecordQueryProConJunctionFactory cf = qf.getProConJunctionFactory();
        cf.addIsNotNull("abp0001");
        List<FGRecord> recs = qf.queryRecords();
        if (recs == null){
            return null;
        }else if(recs.isEmpty()){
            return null;
        }
        return recs.get(0);
    }
}
