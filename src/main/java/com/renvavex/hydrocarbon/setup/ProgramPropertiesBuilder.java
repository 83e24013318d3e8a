/*
 * Collects program settings into a java.util.Properties under hydrocarbon.* and
 * spring.datasource.* keys, with one setter per key. The constructor seeds the program code, each
 * setter writes its own key as a string, and copyPropertyItems pulls further keys named by
 * ProgramPropertyItem constants from a Spring Environment. getProperties returns the live object,
 * so setter calls made after it still show up in what the caller holds.
 */
package com.renvavex.hydrocarbon.setup;

import com.renvavex.hydrocarbon.bond.dto.ProgramPropertyItem;

import java.lang.reflect.Field;
import java.util.Properties;

import org.springframework.core.env.Environment;

public final class ProgramPropertiesBuilder {

    private final Long programCode;
    /**
     * Every value is stored as a string; numbers and booleans go through toString.
     */
    private Properties properties;

    /**
     * programCode must be non-null, because toString is called on it here.
     */
    public ProgramPropertiesBuilder(Long programCode) {
        this.programCode = programCode;
        this.properties = new Properties();
        properties.setProperty("hydrocarbon.programCode", programCode.toString());
    }

    public final Properties getProperties() {
        return properties;
    }

    public final void setMetadataKey(String metadataKey) {
        // Most setters return on null, which leaves any earlier value for the key in place rather
        // than clearing it.
        if (metadataKey == null) {
            return;
        }
        properties.setProperty("hydrocarbon.metadata.hc-metadata-key", metadataKey);
    }

    public final void setRunningMode(String runningMode) {
        if (runningMode == null) {
            return;
        }
        properties.setProperty("hydrocarbon.authority.running-mode", runningMode);
    }

    public final void setBusinessServiceUrl(String businessServiceUrl) {
        if (businessServiceUrl == null) {
            return;
        }
        properties.setProperty("hydrocarbon.business.service-url", businessServiceUrl);
    }

    public final void setLogVisit(Long logVisit) {
        if (logVisit != null) {
            properties.setProperty("hydrocarbon.devops.log-visit", logVisit.toString());
        }
    }

    public final void setSameUserConcurrency(Integer sameUserConcurrency) {
        if (sameUserConcurrency != null) {
            properties.setProperty("hydrocarbon.authority.same-user-concurrency", sameUserConcurrency.toString());
        }
    }

    public final void setTokenTimeout(Long tokenTimeout) {
        if (tokenTimeout != null) {
            // Stored in decimal form; for example, a timeout of 1800 becomes "1800".
            properties.setProperty("hydrocarbon.authority.token-timeout", tokenTimeout.toString());
        }
    }

    public final void setAnonymousAccess(Boolean anonymousAccess) {
        if (anonymousAccess == null) {
            return;
        }
        properties.setProperty("hydrocarbon.authority.anonymous-access", anonymousAccess.toString());
    }

    public final void setDatasourceUrl(String datasourceUrl) {
        if (datasourceUrl == null) {
            return;
        }
        properties.setProperty("spring.datasource.url", datasourceUrl);
    }

    public final void setDriverClassName(String driverClassName) {
        if (driverClassName == null) {
            return;
        }
        properties.setProperty("spring.datasource.driver-class-name", driverClassName);
    }

    public final void setDatasourceUsername(String datasourceUsername) {
        if (datasourceUsername == null) {
            return;
        }
        properties.setProperty("spring.datasource.username", datasourceUsername);
    }

    public final void setDatasourcePassword(String datasourcePassword) {
        if (datasourcePassword == null) {
            return;
        }
        properties.setProperty("spring.datasource.password", datasourcePassword);
    }

    public final void setDataFileMode(Integer dataFileMode) {
        if (dataFileMode != null) {
            properties.setProperty("hydrocarbon.data.file-mode", dataFileMode.toString());
        }
    }

    public final void setDataFilePath(String dataFilePath) {
        if (dataFilePath == null) {
            return;
        }
        properties.setProperty("hydrocarbon.data.file-path", dataFilePath);
    }

    public final void setIdentifyMode(Integer identifyMode) {
        if (identifyMode == null) {
            return;
        }
        if (identifyMode != null) {
            properties.setProperty("hydrocarbon.authority.identify-mode", identifyMode.toString());
        }
    }

    public final void setIdentifyMark(String identifyMark) {
        if (identifyMark == null) {
            return;
        }
        properties.setProperty("hydrocarbon.authority.identify-mark", identifyMark);
    }

    public final void setDevopsUsername(String devopsUsername) {
        // Properties extends Hashtable, so passing null here or to setDevopsPassword throws
        // NullPointerException instead of being skipped as in most setters.
        properties.setProperty("hydrocarbon.devops.username", devopsUsername);
    }

    public final void setDevopsPassword(String devopsPassword) {
        properties.setProperty("hydrocarbon.devops.password", devopsPassword);
    }

    public final void setProgramName(String programName) {
        if (programName == null) {
            return;
        }
        properties.setProperty("hydrocarbon.programName", programName);
    }

    public final void copyPropertyItems(Environment env) {
        // getFields returns only public fields, inherited ones included; a field qualifies when
        // its name ends in "Prop", and its value is taken as the property key.
        Field[] fields = ProgramPropertyItem.class.getFields();
        for (Field field : fields) {
            if (field.getName().endsWith("Prop")) {
                try {
                    // get(null) reads a static field's value; a non-static field or a null value
                    // throws, and the catch prints it and moves on to the next field.
                    String propName = field.get(null).toString();
                    // Only keys that the Environment defines are copied, and they overwrite any
                    // value a setter wrote earlier.
                    if (env.containsProperty(propName)) {
                        properties.setProperty(propName, env.getProperty(propName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
