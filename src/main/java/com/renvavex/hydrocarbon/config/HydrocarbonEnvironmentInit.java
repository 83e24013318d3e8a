/*
 * At startup, afterPropertiesSet copies the session key, charset and working directory into the
 * shared ProgramEnvironment singleton. It registers metadata providers with three global
 * registries, then fills ProgramRegistry in a fixed sequence: first the current program, then the
 * auto-running programs gathered from the classpath program list, then any program properties
 * files under the working directory. loadProgramProperties fills the autoRunning map as a side
 * effect, so it must run before the loop that reads that map. All results live in singletons
 * shared with the rest of the program.
 */
package com.renvavex.hydrocarbon.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.metadata.MetadataService;
import com.renvavex.carbonmodel.adapter.PropertiesBuilder;
import com.renvavex.ddl.metadata.DDMetadataLoadFactory;
import com.renvavex.hydrocarbon.bond.dto.CarbonProgramInitinfo;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.controller.MetadataLoadController;
import com.renvavex.hydrocarbon.metadata.CAMetadataRegistry;
import com.renvavex.hydrocarbon.metadata.MetadataManager;
import com.renvavex.hydrocarbon.metadata.impl.CaMetadataProvider;
import com.renvavex.hydrocarbon.metadata.impl.CcMetadataResolver;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrocarbon.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;

@Configuration
@Order(value = 1)
public class HydrocarbonEnvironmentInit implements InitializingBean {

    private static final String basePath = "/renvavex/";

    /**
     * The logger is created under MetadataLoadController's class, so its warnings appear in that
     * category.
     */
    private static Logger logger = LoggerFactory.getLogger(MetadataLoadController.class);

    /**
     * The SpEL null default means an unset property gives null, which is then passed on as the
     * session key.
     */
    @Value("${hydrocarbon.code:#{null}}")
    private String code;

    // 字符集 UTF-8 GBK
    @Value("${hydrocarbon.charset:UTF-8}")
    private String charset = "UTF-8";

    // 工作目录
    @Value("${hydrocarbon.working-directory:#{null}}")
    private String workingDirectory;

    @Autowired
    private Environment environment;

    @Override
    public void afterPropertiesSet() throws Exception {
        ProgramEnvironment programEnvironment = ProgramEnvironment.INSTANCE;
        programEnvironment.setSessionKey(this.code);
        programEnvironment.setCharset(this.charset);
        programEnvironment.setWorkingDirectory(this.getWorkingDirectory());

        // When hydrocarbon.programCode is absent, the fixed default code is used as the current
        // program.
        Long currentProgramCode = environment.getProperty("hydrocarbon.programCode", Long.class, 232229551710445570L);

        // 参数
        PropertiesBuilder builder = new PropertiesBuilder(currentProgramCode);
        // The builder reads program settings from the Spring environment. They are merged over the
        // classpath settings below.
        builder.loadProgramProperties(environment);

        // Only when a working directory is configured is the metadata base path pointed at it;
        // otherwise CarbonConfig keeps its own value.
        if (programEnvironment.getWorkingDirectory() != null) {
            //设置元数据文件目录
            CarbonConfig.setProperty("carbon_metadata_basepath", programEnvironment.getWorkingDirectory());
        }

        MetadataService service = MetadataService.getInstance();
        MetadataManager metadataManager = MetadataManager.INSTANCE;

        // 注册默认的cc元数据提供者
        service.addProvider(new CcMetadataResolver(metadataManager));
        // 注册默认的dd元数据提供者
        DDMetadataLoadFactory ddFactory = DDMetadataLoadFactory.getInstance();
        // A separate CcMetadataResolver instance is registered with the DD factory. Both instances
        // share the same MetadataManager.
        ddFactory.register(new CcMetadataResolver(metadataManager));
        // 注册默认的ca元数据提供者
        CAMetadataRegistry registry = CAMetadataRegistry.getInstance();
        registry.addCASource(new CaMetadataProvider(metadataManager));

        programEnvironment.setProgramCode(currentProgramCode);

        // 从类路径加载程序配置
        Properties properties = loadProgramProperties(currentProgramCode);
        // Because putAll runs after the file was loaded, environment values win on duplicate keys.
        // For example, if the file sets x=1 and the environment gives x=2, the registered value is
        // 2.
        if (properties != null) {
            properties.putAll(builder.getProperties());
        } else {
            properties = builder.getProperties();
        }
        ProgramRegistry.INSTANCE.register(currentProgramCode, properties, null);
        // the other auto-running programs come after the current one, whose settings (the default environment) they read
        autoRunning.forEach((code, props) -> ProgramRegistry.INSTANCE.register(code, props, null));

        if (programEnvironment.getWorkingDirectory() != null) {
            // For a working directory "/data/app", this scans "/data/app/renvavex".
            loadProgramFilesFromDirectory(new File(programEnvironment.getWorkingDirectory(), basePath.substring(1, basePath.length() - 1)).getPath());
        }

    }

    private void loadProgramFilesFromDirectory(String directory) {
        List<File> fileList = FileUtils.listFiles(directory);
        registerProgramFiles(fileList);
    }

    private static void registerProgramFiles(List<File> fileList) {
        // A null listing registers nothing and does not throw.
        if (fileList == null) {
            return;
        }
        for (File f : fileList) {
            // Only files named carbonprogram.properties, in any letter case, are read; every other
            // file is ignored.
            if ("carbonprogram.properties".equalsIgnoreCase(f.getName())) {
                Properties properties = new Properties();
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(f);
                    properties.load(inputStream);
                    // Files without a program code are skipped. A non-numeric code throws
                    // NumberFormatException, which is caught below so the loop moves on to the
                    // next file.
                    if (StringHelper.isNotBlank(properties.getProperty("hydrocarbon.programCode"))) {
                        Long programCode = Long.parseLong(properties.getProperty("hydrocarbon.programCode"));
                        ProgramRegistry.INSTANCE.register(programCode, properties, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally so a failed load or parse does not leave the
                    // file open.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

    }

    /**
     * 加载 resource 下的 renvavex 下的文件
     *
     * @param currentProgramCode 当前项目编码
     */
    private final Map<Long, Properties> autoRunning = new LinkedHashMap<>();

    /**
     * Reads the program list in /renvavex/carbonprogram.json and loads each listed program's own
     * properties file. It returns the current program's properties and stores other auto-running
     * programs in autoRunning. It returns null when the list is missing or unreadable, or when no
     * entry matches the current code.
     */
    private Properties loadProgramProperties(long currentProgramCode) {

        ClassPathResource cpr = new ClassPathResource(basePath+"carbonprogram.json");

        // When the default lookup finds nothing, this retries with this class's class loader.
        if (!cpr.exists()) {
            cpr = new ClassPathResource(basePath+"carbonprogram.json", this.getClass().getClassLoader());
        }

        InputStream inputStream = null;
        List<CarbonProgramInitinfo> programInitinfoList = null;
        try {
            try {
                inputStream = cpr.getInputStream();
            } catch (FileNotFoundException e) {
                // Only a missing file is caught here; inputStream stays null and the method
                // returns null. Other read or parse IOExceptions reach the outer catch, leave the
                // list null, and also lead to a null result.
                logger.warn("class path resource [{}/carbonprogram.json] cannot be opened because it does not exist", "renvavex");
            }

            if (inputStream == null) {
                return null;
            }

            // The whole stream must be one JSON array; each element is mapped to a
            // CarbonProgramInitinfo.
            JSONArray jsonArray = JSON.parseObject(inputStream, JSONArray.class);
            programInitinfoList = jsonArray.toJavaList(CarbonProgramInitinfo.class);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Properties currentProps = null;
        if (programInitinfoList != null) {
            for (CarbonProgramInitinfo i : programInitinfoList) {
                Properties properties = new Properties();
                // 加载文件
                Long programCode = i.getProgramCode();
                // Entries without a program code are skipped before any file is opened.
                if (StringHelper.isBlank(programCode)) {
                    continue;
                }
                try {
                    // For program code 42, this resolves to
                    // "/renvavex/42/carbonprogram.properties".
                    ClassPathResource resource = new ClassPathResource(basePath + programCode + "/carbonprogram.properties");
                    if (!resource.exists()) {
                        resource = new ClassPathResource(basePath + programCode + "/carbonprogram.properties", this.getClass().getClassLoader());
                    }
                    // inputStream is reused from the list read and is closed in each iteration's
                    // finally.
                    inputStream = resource.getInputStream();
                    properties.load(inputStream);
                    // The entry is recorded once its file loads, before the code check below, so
                    // it is kept even when the file names a different code.
                    ProgramEnvironment.INSTANCE.putInitInfo(programCode, i);
                    // A file without hydrocarbon.programCode makes parseLong throw; the catch
                    // below logs it and moves to the next entry.
                    Long selfCode = Long.parseLong(properties.getProperty("hydrocarbon.programCode"));
                    if (StringHelper.isBlank(selfCode)) {
                        continue;
                    }
                    // A file's settings are used only when its own code matches the list entry.
                    // Those of the current program are returned. Other programs are kept only when
                    // marked auto-running, in list order, because autoRunning is a LinkedHashMap.
                    // If the current code appears twice, the last match wins.
                    if (programCode.equals(selfCode)) {
                        if (selfCode.equals(currentProgramCode)) {
                            currentProps = properties;
                        } else {
                            if (i.isAutoRunning()) {
                                autoRunning.put(programCode, properties);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return currentProps;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        HydrocarbonEnvironmentInit.logger = logger;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    private String getWorkingDirectory() {
        return workingDirectory;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }
}
