package com.renvavex.carbonmodel.adapter;

import com.renvavex.hydrocarbon.bond.dto.ProgramPropertyItem;

import java.lang.reflect.Field;
import java.util.Properties;

import org.springframework.core.env.Environment;

/**
 * 程序配置属性构建器.
 */
public class PropertiesBuilder {
    
    // ======================================================================
    // fields
    // ======================================================================
    private static String CODE_14287 = "hkua14287";
    private static String CODE_14288 = "hkua14288";
    private static String CODE_14289 = "hkua14289";
    
    /** The program code. */
    private Long programCode;
    
    /** The properties. */
    private Properties properties;
    
    /**
     * Instantiates a new properties builder.
     */
    public PropertiesBuilder() {
    }
    
    /**
     * Instantiates a new properties builder.
     *
     * @param programCode
     *            the program code
     */
    public PropertiesBuilder(final Long programCode) {
        // programCode must be non-null because toString is called on it. Only this constructor
        // creates properties, so the setters need an instance built this way.
        this.programCode = programCode;
        
        this.properties = new Properties();
        // hydrocarbon.programCode is therefore present in every result built by this constructor.
        this.properties.setProperty("hydrocarbon.programCode", programCode.toString());
    }
    
    /**
     * Gets the properties.
     *
     * @return the properties
     */
    public Properties getProperties() {
        return this.properties;
    }
    
    /**
     * 设定元数据Key.
     *
     * @param modelKey the model key
     */
    public void setMetadataKey(final String modelKey) {
        // Properties is a Hashtable and rejects null values, so this setter and those like it
        // return early on null. Passing null leaves any earlier value for the key in place.
        if (modelKey == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.metadata.hc-metadata-key", modelKey);
    }
    
    /**
     * 设定运行模式.
     *
     * @param runningMode the running mode
     */
    public void setRunningMode(final String runningMode) {
        if (runningMode == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.authority.running-mode", runningMode);
    }
    
    /**
     * 设定服务器地址.
     *
     * @param url the url
     */
    public void setServiceUrl(final String url) {
        if (url == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.business.service-url", url);
    }
    
    /**
     * 设定logVisit.
     *
     * @param logVisit the log visit
     */
    public void setLogVisit(final Long logVisit) {
        if (logVisit == null) {
            return;
        }
        
        // Numbers are stored as decimal text, so 30000L is written as "30000".
        this.properties.setProperty("hydrocarbon.devops.log-visit", logVisit.toString());
    }
    
    /**
     * Sets the same user concurrency.
     *
     * @param userConcurrency the new same user concurrency
     */
    public void setSameUserConcurrency(final Integer userConcurrency) {
        if (userConcurrency == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.authority.same-user-concurrency", userConcurrency.toString());
    }
    
    /**
     * Sets the token timeout.
     *
     * @param timeout the new token timeout
     */
    public void setTokenTimeout(final Long timeout) {
        if (timeout == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.authority.token-timeout", timeout.toString());
    }
    
    /**
     * Sets the anonymous access.
     *
     * @param anonymousAccess
     *            the new anonymous access
     */
    public void setAnonymousAccess(final Boolean anonymousAccess) {
        if (anonymousAccess == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.authority.anonymous-access", anonymousAccess.toString());
    }
    
    /**
     * Sets the datasource url.
     *
     * @param jdbcUrl the new datasource url
     */
    public void setDatasourceUrl(final String jdbcUrl) {
        if (jdbcUrl == null) {
            return;
        }
        
        this.properties.setProperty("spring.datasource.url", jdbcUrl);
    }
    
    /**
     * Sets the driver class name.
     *
     * @param driverClassName
     *            the new driver class name
     */
    public void setDriverClassName(final String driverClassName) {
        if (driverClassName == null) {
            return;
        }
        
        this.properties.setProperty("spring.datasource.driver-class-name", driverClassName);
    }
    
    /**
     * Sets the datasource username.
     *
     * @param username the new datasource username
     */
    public void setDatasourceUsername(final String username) {
        if (username == null) {
            return;
        }
        
        this.properties.setProperty("spring.datasource.username", username);
    }
    
    /**
     * Sets the datasource password.
     *
     * @param password the new datasource password
     */
    public void setDatasourcePassword(final String password) {
        if (password == null) {
            return;
        }
        
        this.properties.setProperty("spring.datasource.password", password);
    }
    
    /**
     * Sets the file mode.
     *
     * @param fileMode the new file mode
     */
    public void setFileMode(final Integer fileMode) {
        if (fileMode == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.data.file-mode", fileMode.toString());
    }
    
    /**
     * Sets the file path.
     *
     * @param filePath the new file path
     */
    public void setFilePath(final String filePath) {
        if (filePath == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.data.file-path", filePath);
    }
    
    /**
     * Sets the identify mode.
     *
     * @param identifyMode the new identify mode
     */
    public void setIdentifyMode(final Integer identifyMode) {
        if (identifyMode == null) {
            return;
        }
        
        if (identifyMode != null) {
            this.properties.setProperty("hydrocarbon.authority.identify-mode", identifyMode.toString());
        }
    }
    
    /**
     * Sets the identify mark.
     *
     * @param identifyMark the new identify mark
     */
    public void setIdentifyMark(final String identifyMark) {
        if (identifyMark == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.authority.identify-mark", identifyMark);
    }
    
    /**
     * Sets the devops username.
     *
     * @param username the new devops username
     */
    public void setDevopsUsername(final String username) {
        // Callers must pass a non-null value here. This setter has no null guard, and Properties
        // rejects null.
        this.properties.setProperty("hydrocarbon.devops.username", username);
    }
    
    /**
     * Sets the devops password.
     *
     * @param password the new devops password
     */
    public void setDevopsPassword(final String password) {
        this.properties.setProperty("hydrocarbon.devops.password", password);
    }
    
    /**
     * Sets the program name.
     *
     * @param programName the new program name
     */
    public void setProgramName(final String programName) {
        if (programName == null) {
            return;
        }
        
        this.properties.setProperty("hydrocarbon.programName", programName);
    }
    
    /**
     * 从环境中读取所有以Prop结尾的程序属性项.
     *
     * @param environment the environment
     */
    public void loadProgramProperties(final Environment environment) {
        // Only public fields of ProgramPropertyItem whose names end in "Prop" are used, and each
        // field's value is taken as a property key. fd.get(null) reads static fields only; an
        // instance field or a null value throws, and that key is skipped.
        final Field[] fds = ProgramPropertyItem.class.getFields();
        for (final Field fd : fds) {
            if (fd.getName().endsWith("Prop")) {
                String name;
                try {
                    name = fd.get(null).toString();
                    
                    // Only keys the environment defines are copied. Values set earlier by the
                    // setters stay for keys the environment lacks, and are overwritten for keys it
                    // has.
                    if (environment.containsProperty(name)) {
                        this.properties.setProperty(name, environment.getProperty(name));
                    }
                } catch (final Exception e) {
                    // fail-safe
                    e.printStackTrace();
                }
                
            }
        }
    }
}
