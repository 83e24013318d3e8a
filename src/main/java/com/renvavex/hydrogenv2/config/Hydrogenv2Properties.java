/*
 * Holds the development settings read from hydrocarbon.develop properties, each with a fallback
 * default in its @Value expression. getServerConfig packs the program template source settings
 * into a ServerConfig. The static helpers build per-program datasource property names for callers
 * to look up. Only the two URL fields and devHydrogen have setters, so only they can be changed
 * after injection.
 */
package com.renvavex.hydrogenv2.config;

import com.renvavex.hydrocarbon.rmi.ServerConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 类说明:Hydrogenv2Properties
 *
 */
@Component
@ConfigurationProperties(prefix = "hydrocarbon")
public class Hydrogenv2Properties {

    /**
     * The empty initializer is overwritten at injection; when the property is unset, the default
     * inside the expression is used instead.
     */
    @Value("${hydrocarbon.develop.carbonthinking-url:https://platform.example}")
    private String carbonthinkingUrl = "";

    @Value("${hydrocarbon.develop.carbonmodel-url:https://site.example/carbonmodel}")
    private String carbonmodelUrl = "";

    @Value("${hydrocarbon.develop.program-tmpl-source.url:https://platform.example}")
    private String programTmplSourceUrl;

    @Value("${hydrocarbon.develop.program-tmpl-source.programCode:282877560559017986}")
    private Long programTmplSourceProgramCode;

    /**
     * #{null} is a SpEL null, so an unset username stays null rather than empty, and the same
     * holds for the password and devProgramCode below.
     */
    @Value("${hydrocarbon.develop.program-tmpl-source.username:#{null}}")
    private String programTmplSourceUsername;

    @Value("${hydrocarbon.develop.program-tmpl-source.password:#{null}}")
    private String programTmplSourcePassword;

    @Value("${hydrocarbon.develop.programCode:#{null}}")
    private String devProgramCode;

    public static final String DevMode_ZMZC = "zmzc";

    @Value("${hydrocarbon.develop.mode:local}")
    private String devMode;

    @Value("${hydrocarbon.develop.database.type:sqlite}")
    private String devDBType;

    @Value("${hydrocarbon.develop.database.host:localhost}")
    private String devDBHost;

    /**
     * Kept as a String, so the port text is passed on unparsed and non-numeric values are not
     * rejected here.
     */
    @Value("${hydrocarbon.develop.database.port:3306}")
    private String devDBPort;

    @Value("${hydrocarbon.develop.database.username:root}")
    private String devDBUsername;

    @Value("${hydrocarbon.develop.database.password:root}")
    private String devDBPassword;

    /**
     * Defaults to false when hydrocarbon.develop.hydrogen is absent; setDevHydrogen can flip it at
     * runtime.
     */
    @Value("${hydrocarbon.develop.hydrogen:false}")
    private boolean devHydrogen;

    public String getCarbonthinkingUrl() {
        return this.carbonthinkingUrl;
    }

    public void setCarbonthinkingUrl(String carbonthinkingUrl) {
        this.carbonthinkingUrl = carbonthinkingUrl;
    }

    public String getCarbonmodelUrl() {
        return this.carbonmodelUrl;
    }

    public void setCarbonmodelUrl(String carbonmodelUrl) {
        this.carbonmodelUrl = carbonmodelUrl;
    }

    public ServerConfig getServerConfig() {
        // Only the URL decides: a set URL yields a ServerConfig even when the username and
        // password are null.
        if (this.programTmplSourceUrl != null) {
            return new ServerConfig(this.programTmplSourceUrl, this.programTmplSourceProgramCode, this.programTmplSourceUsername, this.programTmplSourcePassword);
        }
        // Callers must handle null, which happens only when the source URL resolved to null.
        return null;
    }

    public String getDevProgramCode() {
        return this.devProgramCode;
    }

    public String getDevMode() {
        return this.devMode;
    }

    public String getDevDBType() {
        return this.devDBType;
    }

    public String getDevDBHost() {
        return this.devDBHost;
    }

    public String getDevDBPort() {
        return this.devDBPort;
    }

    public String getDevDBUsername() {
        return this.devDBUsername;
    }

    public String getDevDBPassword() {
        return this.devDBPassword;
    }

    public boolean isDevHydrogen() {
        return this.devHydrogen;
    }

    public void setDevHydrogen(boolean devHydrogen) {
        this.devHydrogen = devHydrogen;
    }

    public static String getDevDatasourceUsernameProp(Long programCode) {
        // A null program code yields null instead of a property name, so callers must check the
        // result before using it as a key.
        if (programCode == null) {
            return null;
        }
        // For programCode 42 this gives hydrocarbon.develop.42.datasource.username; the three
        // helpers below differ only in the final segment.
        return "hydrocarbon.develop." + programCode.toString() + ".datasource.username";
    }

    public static String getDevDatasourcePasswordProp(Long programCode) {
        if (programCode == null) {
            return null;
        }
        return "hydrocarbon.develop." + programCode.toString() + ".datasource.password";
    }

    public static String getDevDatasourceDriverClassNameProp(Long programCode) {
        if (programCode == null) {
            return null;
        }
        return "hydrocarbon.develop." + programCode.toString() + ".datasource.driver-class-name";
    }

    public static String getDevDatasourceUrlProp(Long programCode) {
        if (programCode == null) {
            return null;
        }
        return "hydrocarbon.develop." + programCode.toString() + ".datasource.url";
    }
}
