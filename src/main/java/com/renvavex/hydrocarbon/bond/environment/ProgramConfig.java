/*
 * Holds one program's settings as a single map, published as a Spring property source and read
 * through a PropertySourcesPropertyResolver, so most getters resolve one key and supply a default.
 * The constructor makes sure hydrocarbon.programCode is present. mergeProperties overlays new
 * entries on a copy of the current map and swaps it into the property source. When the new entries
 * carry spring.datasource.url, the held DataSource is closed if Closeable and cleared, and a new
 * one must be supplied through setDataSource. The class also keeps runtime state: timestamps, an
 * initialized flag and a default user token.
 */
package com.renvavex.hydrocarbon.bond.environment;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.StringHelper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySourcesPropertyResolver;

// 环境配置,区分multi-program
public class ProgramConfig {

	/**
	 * Name of the only property source; replaceProperties looks it up by this name to swap in a
	 * new map.
	 */
	private static String basePropertyName="baseProperty";

	private static String invalidMarker="invalid";

	/**
	 * Value returned by getMetadataKey when hydrocarbon.metadata.hc-metadata-key is not
	 * configured.
	 */
	private static String latestMetadataKey="lastest";//默认使用元数据的最新版本

	/**
	 * Appended to the working directory to build the default data file path in getDataFilePath.
	 */
	private static final String dataDirName = "/examplecorp";

	private static Logger logger = LoggerFactory.getLogger(ProgramConfig.class);

	/**
	 * The given map is stored, not copied, and the programCode entry is put into it, so the
	 * caller's map changes too. An existing hydrocarbon.programCode entry wins over the
	 * programCode argument.
	 */
	public ProgramConfig(Long programCode,Map properties) {
		propertySources=new MutablePropertySources();

		if(programCode==null) {
			logger.error("ProgramCode must be configured");
		}

		if(!properties.containsKey("hydrocarbon.programCode")) {
			properties.put("hydrocarbon.programCode",programCode.toString());
		}

		this.properties = properties;
		// The source list starts empty, so addLast leaves the base map as the only source the
		// resolver reads.
		propertySources.addLast(new MapPropertySource(basePropertyName,properties));
		resolver= new PropertySourcesPropertyResolver(propertySources);
	}

	/**
	 * Entries in newProperties override existing ones with the same key. Example: current {a=1,
	 * spring.datasource.url=x} merged with {a=2} gives {a=2, spring.datasource.url=x}, and the
	 * DataSource is kept because the url key was not in the new entries. The merged map is built
	 * on the side, so the resolver never sees a half-filled map.
	 */
	public final synchronized void mergeProperties(Map newProperties) {
		if (this.properties != null) {
			Map tempProperties = new HashMap<>();
			tempProperties.putAll(this.properties);
			tempProperties.putAll(newProperties);
			replaceProperties(tempProperties, newProperties.containsKey("spring.datasource.url"));
		}
	}

	private Map<String, String> copyProperties(){
		if (this.properties != null) {
			HashMap<String, String> temp=new HashMap<>();
			temp.putAll(this.properties);
		}
		return null;
	}

	/**
	 * The field is always reassigned, but only a non-empty map is pushed into the property source.
	 */
	private synchronized void replaceProperties(Map newProperties, boolean urlConfigured) {
		this.properties = newProperties;
		if(this.properties.size()>0) {
			// replace keeps the source at its position; addFirst only runs if no source with the
			// base name is present.
			if(propertySources.contains(basePropertyName)) {
				propertySources.replace(basePropertyName, new MapPropertySource(basePropertyName, this.properties));
			}else{
				propertySources.addFirst(new MapPropertySource(basePropertyName,
						this.properties));
			}
			//a newly configured datasource url invalidates the current DataSource
			if(this.properties.get("spring.datasource.url")!=null && !StringHelper.isEmpty(this.properties.get("spring.datasource.url"))
					&& urlConfigured) {
				// A DataSource that is not Closeable is just dropped. An IOException on close is
				// printed and the reference is still cleared below.
				if((this.dataSource!=null) && (this.dataSource instanceof Closeable)) {
					try {
						((Closeable)this.dataSource).close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// From here getDataSource returns null until a caller sets a DataSource built for
				// the new url.
				this.dataSource=null;
			}
		}
	}
	
	//===============================================System Environment Properties
	private PropertySourcesPropertyResolver resolver;
	
	/**
	 * Holds the single source named basePropertyName; resolver reads only from it.
	 */
	private MutablePropertySources propertySources;

	/**
	 * The live map currently inside the property source; mergeProperties replaces it rather than
	 * editing it.
	 */
	private Map properties =null;

	/**
	 * Returns null when the key is absent, since no default is passed.
	 */
	public final String getProperty(String key) {
		return resolver.getProperty(key);
	}
	
	//===============================================Radical Program Properties
	public final String getMetadataKey() {
		String metadataKey= resolver.getProperty("hydrocarbon.metadata.hc-metadata-key", latestMetadataKey);
		logger.debug("The current hcMetadataKey is {}", metadataKey);
		return metadataKey;
	}

	public final Long getProgramCode() {
		// The resolver converts the stored string to Long; the constructor stores the code as a
		// string.
		return resolver.getProperty("hydrocarbon.programCode",Long.class);
	}
	
	public final String getProgramName() {
		return resolver.getProperty("hydrocarbon.programName");
	}

	public final String getRunningMode() {
		// Defaults to "local" when unset.
		return resolver.getProperty("hydrocarbon.authority.running-mode","local");
	}

	/**
	 * Value is in seconds; the default is 15*60 = 900.
	 */
	private Long getTokenTimeout() {
		//默认15 minutes
		return resolver.getProperty("hydrocarbon.authority.token-timeout",Long.class,new Long(15*60));
	}

	/**
	 * Example: the default 900 s becomes 900 * 1000 = 900000 ms.
	 */
	public final Long getTokenTimeoutMillis() {
		return this.getTokenTimeout()*1000;
	}

	public final Integer getSameUserConcurrency() {
		// Defaults to 2 when unset.
		return resolver.getProperty("hydrocarbon.authority.same-user-concurrency",Integer.class,new Integer(2));
	}

	public final String getBusinessServiceUrl() {
		return resolver.getProperty("hydrocarbon.business.service-url");
	}
	//===============================================DataSource & DevOps Properties

	private DataSource dataSource;

	public final DataSource getDataSource() {return this.dataSource;}

	public final void setDataSource(DataSource dataSource) {this.dataSource=dataSource;}

	public final Long getLogVisit() {
		// Defaults to -1 when unset.
		return resolver.getProperty("hydrocarbon.devops.log-visit",Long.class,new Long(-1));
	}

	public final String getDevopsUsername() {
		return resolver.getProperty("hydrocarbon.devops.username");
	}

	public final String getDevopsPassword() {
		return resolver.getProperty("hydrocarbon.devops.password");
	}

	private String getDatasourceUrl() {
		return resolver.getProperty("spring.datasource.url");
	}

	private String getDatasourceDriverClassName() {
		// Falls back to the SQLite JDBC driver class when no driver is configured.
		return resolver.getProperty("spring.datasource.driver-class-name","org.sqlite.JDBC");
	}

	private String getDatasourceUsername() {
		return resolver.getProperty("spring.datasource.username");
	}

	private String getDatasourcePassword() {
		return resolver.getProperty("spring.datasource.password","123456");
	}

	public final DBConnectionInfo getConnectionInfo() {
		// Built fresh on each call, so values merged in later are picked up.
		return new DBConnectionInfo(this.getDatasourceUrl(),this.getDatasourceDriverClassName(),this.getDatasourceUsername(),this.getDatasourcePassword());
	}
	
	//===============================================Identification Properties

	public final int getIdentifyMode() {
		// Defaults to 1; getIdentifyId only yields an id when this is 2.
		return resolver.getProperty("hydrocarbon.authority.identify-mode",Integer.class,1);
	}

	public final String getIdentifyMark() {
		String identifyMark= resolver.getProperty("hydrocarbon.authority.identify-mark");
		// The literal "mainprogram" is replaced by the default program's code held in
		// ProgramEnvironment, not by this config's own code.
		if("mainprogram".equals(identifyMark)) {
			identifyMark= ProgramEnvironment.INSTANCE.getProgramCode().toString();
		}
		return identifyMark;
	}

	/**
	 * Example: mode 2 with mark "1024" gives 1024L. A non-numeric or absent mark makes parseLong
	 * throw, which is caught and turned into null.
	 */
	public final Long getIdentifyId() {
		if(this.getIdentifyMode()==2) {
			try {
				return Long.parseLong(this.getIdentifyMark());
			}catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public final String getDataFilePath() {
		// Example: working directory "/home/u" gives "/home/u/examplecorp" when no path is
		// configured.
		return resolver.getProperty("hydrocarbon.data.file-path", new File(ProgramEnvironment.INSTANCE.getWorkingDirectory(),dataDirName).getPath());
	}

	public final int getDataFileMode() {
		// Defaults to 2 when unset.
		return resolver.getProperty("hydrocarbon.data.file-mode",Integer.class,2);
	}

	public final boolean isAnonymousAccess() {
		// Anonymous access is on unless explicitly configured off.
		return resolver.getProperty("hydrocarbon.authority.anonymous-access",Boolean.class,Boolean.TRUE);
	}
	
	//===============================================DataVersion Properties
	private Date createTime;

	public final Date getCreateTime() {return createTime;}

	private void setCreateTime(Date dbNow) {this.createTime=dbNow;}

	private Date updateTime;

	public final Date getUpdateTime() {return this.updateTime;}

	/**
	 * The first call also fixes createTime; later calls only move updateTime.
	 */
	public final void setUpdateTime(Date dbNow) {
		this.updateTime=dbNow;
		if(this.createTime==null) {
			this.setCreateTime(dbNow);
		}
	}
	//===============================================FinalVersion Properties
	private boolean initialized=false;
	
	public final boolean isInitialized() {return this.initialized;}
	
	public final void markInitialized(boolean initialized) {this.initialized=true;}

	private String defaultUserToken=null;

	public final String getDefaultUserToken() {return defaultUserToken;}

	public final void setDefaultUserToken(String defaultUserToken) {
		this.defaultUserToken = defaultUserToken;
	}
	//===============================================DefaultAuth
	public final String getDefaultUsername() {return resolver.getProperty("hydrocarbon.authority.default-username");}

	public final String getDefaultPassword() {return resolver.getProperty("hydrocarbon.authority.default-password");}

	/**
	 * Both values must be non-blank; one blank value is enough to return false.
	 */
	public final boolean hasDefaultCredentials() {
		if(StringHelper.isNotBlank(this.getDefaultUsername()) && StringHelper.isNotBlank(this.getDefaultPassword())) {
			return true;
		}
		return false;
	}
}
