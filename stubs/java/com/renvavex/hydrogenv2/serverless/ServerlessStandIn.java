package com.renvavex.hydrogenv2.serverless;

import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.hydrogenv2.algorithm.Serverless;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the serverless platform that the template metadata handler (hydrogenv2.bnb.TmplMetadataHGVBE6805BNB)
 * publishes a program's packaged jar to and deploys, runs and stops it on (the platform is a server that commands
 * other machines and can't be reached here). It keeps the platform's state in the process, per application (the
 * deploy configuration's 应用id, hgvb6891): the jars published to it, and for each deployed record (opsType) the
 * version it runs in test and online and whether it runs. Failures are refusals on the result factory.
 */
@Component
public class ServerlessStandIn implements Serverless {

    /** "application/jarName" to the published jar */
    private final Map<String, byte[]> jars = new ConcurrentHashMap<>();

    /** "application/opsType" to its deployment; a removed application is forgotten */
    private final Map<String, Deployment> deployments = new ConcurrentHashMap<>();

    private static final class Deployment {
        private String testVersion;
        private String onlineVersion;
        private boolean running;
    }

    @Override
    public void publish(ImproveResultFactory resultFactory, String jarName, String metaSource, FGRecord deployRecord) {
        String application = application(deployRecord, resultFactory);
        if (application == null) {
            return;
        }
        File jar = new File(metaSource);
        if (!jar.isFile()) {
            resultFactory.addRefuseMessage("hgvbe6805", "jar包不存在：" + metaSource);
            return;
        }
        try {
            jars.put(application + "/" + jarName, Files.readAllBytes(jar.toPath()));
        } catch (IOException e) {
            resultFactory.addRefuseMessage("hgvbe6805", "上传jar包失败：" + e.getMessage());
        }
    }

    @Override
    public void onlineDeploy(ProRecord proRecord, FGRecord deployRecord, ImproveResultFactory resultFactory) {
        Deployment deployment = deploy(deployRecord, resultFactory, proRecord.getRecordCode(), proRecord.getString("hgvb6808"));
        if (deployment != null) {
            deployment.onlineVersion = proRecord.getString("hgvb6808");
        }
    }

    @Override
    public void testDeploy(ProRecord proRecord, ImproveResultFactory resultFactory, String opsType, String version,
            FGRecord deployRecord) {
        Deployment deployment = deploy(deployRecord, resultFactory, opsType, version);
        if (deployment != null) {
            deployment.testVersion = version;
        }
    }

    @Override
    public void stopApp(FGRecord deployRecord, ImproveResultFactory resultFactory, String opsType, boolean remove) {
        String application = application(deployRecord, resultFactory);
        if (application == null) {
            return;
        }
        Deployment deployment = deployments.get(application + "/" + opsType);
        if (deployment == null || !deployment.running) {
            resultFactory.addRefuseMessage("hgvbe6805", "应用未在运行：" + opsType);
            return;
        }
        deployment.running = false;
        if (remove) {
            deployments.remove(application + "/" + opsType);
        }
    }

    /** The running deployment of the record in the application, or null after a refusal. */
    private Deployment deploy(FGRecord deployRecord, ImproveResultFactory resultFactory, String opsType, String version) {
        String application = application(deployRecord, resultFactory);
        if (application == null) {
            return null;
        }
        if (StringUtils.isBlank(version)) {
            resultFactory.addRefuseMessage("hgvbe6805", "请填写版本！");
            return null;
        }
        Deployment deployment = deployments.computeIfAbsent(application + "/" + opsType, key -> new Deployment());
        deployment.running = true;
        return deployment;
    }

    private static String application(FGRecord deployRecord, ImproveResultFactory resultFactory) {
        String application = deployRecord.getString("hgvb6891");
        if (StringUtils.isBlank(application)) {
            resultFactory.addRefuseMessage("hgvbe6805", "请在【部署配置】填写应用id！");
            return null;
        }
        return application;
    }
}
