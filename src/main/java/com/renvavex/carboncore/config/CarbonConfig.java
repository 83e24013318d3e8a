/*
 * Holds process-wide configuration in static fields. The static initializer fills them once from
 * the classpath resource /carbon-core.properties, and static getters read them. Each value starts
 * from its field default and is replaced only when its key is present and passes the matching
 * setter's check, so a missing or rejected key keeps the earlier value. setProperty lets callers
 * overwrite a subset of these values at runtime by key name, ignoring case. getLevel and
 * applyLevelProperty keep a per-code map of Level objects, each holding a storage level and a root
 * directory, and run under the class lock that guards that map.
 */
package com.renvavex.carboncore.config;

import com.valnoza.aftersale.rule.NamedProperty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 存储的配置
 */
public class CarbonConfig {
	private static int queryListDistinct = 1;
	private static String queryListDistinctKey = "query_list_distinct";

	private static String storageFileModeKey = "storage_file_mode";
	private static String storageFileRootDirectoryKey = "storage_file_root_directory";
	/**
	 * Holds one Level per program code. getLevel creates each entry lazily and hands it out by
	 * reference, so changes made through applyLevelProperty are seen by every later getLevel
	 * caller with the same code. The map is only touched inside synchronized static methods.
	 */
	private static Map<Long, Level> entries = new HashMap<Long, Level>();

	// 元数据本地配置文件
	private static String metadataJdbcFile = null;
	private static String metadataJdbcKey = "carbon_metadata_jdbc";

	private static String metadataBasePath = null;
	private static String metadataBasePathKey = "carbon_metadata_basepath";

	private static String systemLogger = "NOM";
	private static String systemLoggerKey = "carbon_system_logger";
	private static String systemLoggerAllModel = "0";
	private static String systemLoggerAllModelKey = "carbon_system_logger_allmodel";

	private static int compressBytes = 1;
	private static String compressBytesKey = "carbon_compress_bytes";

	// 20位的 工作ID
	private static int workId20 = 101;
	private static String workId20Key = "work_id_20";
	// 16位的 工作ID
	private static int workId16 = 101;
	private static String workId16Key = "work_id_16";

	private static String mongoUri = null;
	private static String mongoUriKey = "mongdb_uri";
	private static String mongoDatabase = null;
	private static String mongoDatabaseKey = "mongdb_database";

	private static long programCode = 0;
	private static String programCodeKey = "program_code";

	// 加载配置
	static {
		// If the resource is not on the classpath, the else branch is skipped and every field
		// keeps its declared default.
		InputStream inputStream = CarbonConfig.class.getResourceAsStream("/carbon-core.properties");
		Properties properties = new Properties();

		if (inputStream == null) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				// If loading throws, the exception is printed and the reads below still run on
				// whatever the Properties object holds, so missing keys fall back to defaults.
				properties.load(inputStream);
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

			setQueryListDistinct(properties.getProperty(queryListDistinctKey));

			// 获取元数据本地配置文件
			String metadataJdbcValue = properties.getProperty(metadataJdbcKey);
			if (metadataJdbcValue != null) {
				metadataJdbcFile = metadataJdbcValue;
				// The suffix test has no dot: "meta" becomes "meta.properties", while both
				// "meta.properties" and "metaproperties" stay as given.
				if (!metadataJdbcValue.endsWith("properties")) {
					metadataJdbcFile = metadataJdbcFile + "." + "properties";
				}
			}

			setMetadataBasePath(properties.getProperty(metadataBasePathKey));

			setSystemLogger(properties.getProperty(systemLoggerKey));
			setSystemLoggerAllModel(properties.getProperty(systemLoggerAllModelKey));

			String compressBytesString = properties.getProperty(compressBytesKey);
			// The parse is not caught here. A non-numeric value throws NumberFormatException
			// inside the static initializer, so the class fails to initialize.
			compressBytes = compressBytesString == null ? compressBytes : Integer.parseInt(compressBytesString);

			setWorkId20(properties.getProperty(workId20Key));
			setWorkId16(properties.getProperty(workId16Key));

			// No validation is done, and the value is null when the key is absent.
			mongoUri = properties.getProperty(mongoUriKey);
			mongoDatabase = properties.getProperty(mongoDatabaseKey);
			setProgramCode(properties.getProperty(programCodeKey));
		}

	}

	/**
	 * 设置列表是否去除重复记录
	 * 
	 * @param queryListDistinctString
	 *            去除重复记录字符串
	 */
	private static void setQueryListDistinct(String queryListDistinctString) {
		// Only the exact strings "1" and "0" are accepted. Anything else, including null, " 1" or
		// "2", leaves the current value.
		int temp = 1;
		if (queryListDistinctString != null
				&& (queryListDistinctString.equals("1") || queryListDistinctString.equals("0"))) {
			try {
				temp = Integer.parseInt(queryListDistinctString);
				queryListDistinct = temp;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取列表是否去除重复记录的值
	 * 
	 * @return 去除重复记录的值
	 */
	public static int getQueryListDistinct() {
		return queryListDistinct;
	}

	/**
	 * 根据编号取得级别，不存在时新建
	 * 
	 * @param programCode
	 *            编号
	 * @return 级别
	 */
	public synchronized static Level getLevel(Long programCode) {
		// Creates and stores a Level for an unknown code, so this never returns null, and later
		// calls with an equal Long return the same instance. A null code is stored as its own
		// HashMap key.
		if (!entries.containsKey(programCode)) {
			Level level = new Level();
			entries.put(programCode, level);
		}
		return entries.get(programCode);
	}

	/**
	 * 设置元数据本地配置文件
	 * 
	 * @param metadataJdbcValue
	 *            元数据本地配置文件
	 */
	private static void setMetadataJdbc(String metadataJdbcValue) {
		// Follows the same suffix rule as the static initializer; null leaves the current file
		// name.
		if (metadataJdbcValue != null) {
			metadataJdbcFile = metadataJdbcValue;
			if (!metadataJdbcValue.endsWith("properties")) {
				metadataJdbcFile = metadataJdbcFile + "." + "properties";
			}
		}
	}

	/**
	 * 获取元数据本地配置文件
	 * 
	 * @return 元数据本地配置文件
	 */
	public static String getMetadataJdbc() {
		return metadataJdbcFile;
	}

	/**
	 * 设置元数据根文件夹
	 * 
	 * @param metadataBasePathValue
	 *            元数据根文件夹
	 */
	private static void setMetadataBasePath(String metadataBasePathValue) {
		// Null keeps the current path. The subdirectory is appended to the given value, not to the
		// stored path, so repeated calls do not nest it.
		if (metadataBasePathValue != null) {
			// Appends a "renvavex" subdirectory. On Unix, "/data" becomes "/data/renvavex".
			File file = new File(metadataBasePathValue, "renvavex");
			metadataBasePath = file.getPath();
		}
	}

	/**
	 * 获取元数据根文件夹
	 * 
	 * @return 元数据根文件夹
	 */
	public static String getMetadataBasePath() {
		return metadataBasePath;
	}

	private static void setSystemLogger(String systemLoggerValue) {
		// Null keeps the current value; any other string, including an empty one, replaces it.
		if (systemLoggerValue != null) {
			systemLogger = systemLoggerValue;
		}
	}

	public static String getSystemLogger() {
		return systemLogger;
	}

	private static void setSystemLoggerAllModel(String systemLoggerAllModelValue) {
		// Null keeps the current value; any other string replaces it without checks.
		if (systemLoggerAllModelValue != null) {
			systemLoggerAllModel = systemLoggerAllModelValue;
		}
	}

	public static String getSystemLoggerAllModel() {
		return systemLoggerAllModel;
	}

	/**
	 * 设置压缩字节数
	 * 
	 * @param compressBytesValue
	 *            压缩字节数
	 */
	private static void setCompressBytes(String compressBytesValue) {
		if (compressBytesValue != null) {
			// The parse is not caught, so a non-numeric value throws NumberFormatException to the
			// caller.
			compressBytes = Integer.parseInt(compressBytesValue);
		}
	}

	/**
	 * 获取压缩字节数
	 * 
	 * @return 压缩字节数
	 */
	public static int getCompressBytes() {
		return compressBytes;
	}

	private static void setWorkId20(String workId20Value) {
		try {
			int temp = 0;
			if (workId20Value != null) {
				temp = Integer.parseInt(workId20Value);
				// Accepts 101 to 999 or 10001 to 29999; any other number leaves the current value.
				// For example, 500 and 20000 are stored, but 1000 is ignored. A non-numeric string
				// is caught below and also keeps the current value.
				if ((temp < 101 || temp > 999) && (temp < 10001 || temp > 29999)) {

				} else {
					workId20 = temp;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public static int getWorkId20() {
		return workId20;

	}

	public static int getExtendedWorkId20() {
		// Offsets the stored ID by 1000, so the default 101 gives 1101 and 20000 gives 21000.
		return 1000 + workId20;

	}

	private static void setWorkId16(String workId16Value) {
		try {
			int temp = 0;
			if (workId16Value != null) {
				temp = Integer.parseInt(workId16Value);
				// Accepts 101 to 149 only. For example, 120 is stored, while 100 or 150 keep the
				// current value. A parse failure is caught and printed.
				if (temp < 101 || temp > 149) {

				} else {
					workId16 = temp;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public static int getWorkId16() {
		return workId16;

	}

	private static void setMongoUri(String mongoUri) {
		CarbonConfig.mongoUri = mongoUri;

	}

	public static String getMongoUri() {
		return mongoUri;

	}

	private static void setMongoDatabase(String mongoDatabase) {
		CarbonConfig.mongoDatabase = mongoDatabase;

	}

	public static String getMongoDatabase() {
		return mongoDatabase;

	}

	private static void setProgramCode(String programCodeValue) {
		if (programCodeValue != null) {
			// Parse errors are not caught. A non-numeric value throws NumberFormatException, which
			// fails class initialization when reached from the static block and reaches the caller
			// when reached through setProperty.
			programCode = Long.parseLong(programCodeValue);
		}
	}

	public static long getProgramCode() {
		return programCode;
	}

	/**
	 * 重新加载配置
	 */
	private static void reload() {
		// 加载配置文件
		InputStream inputStream = CarbonConfig.class.getResourceAsStream("/carbon-core.properties");
		Properties properties = new Properties();

		if (inputStream == null) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// When the resource is missing, the method returns and leaves every current value in
			// place.
			return;
		} else {
			try {
				properties.load(inputStream);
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

		// Repeats the initializer's steps, but routes compress_bytes and carbon_metadata_jdbc
		// through setCompressBytes and setMetadataJdbc.
		setQueryListDistinct(properties.getProperty(queryListDistinctKey));

		setMetadataJdbc(properties.getProperty(metadataJdbcKey));

		setMetadataBasePath(properties.getProperty(metadataBasePathKey));

		setSystemLogger(properties.getProperty(systemLoggerKey));
		setSystemLoggerAllModel(properties.getProperty(systemLoggerAllModelKey));

		setCompressBytes(properties.getProperty(compressBytesKey));

		setWorkId20(properties.getProperty(workId20Key));
		setWorkId16(properties.getProperty(workId16Key));
		// Direct assignment means a key absent from the file resets these two to null, while the
		// other values keep their previous settings when their key is absent.
		mongoUri = properties.getProperty(mongoUriKey);
		mongoDatabase = properties.getProperty(mongoDatabaseKey);
		setProgramCode(properties.getProperty(programCodeKey));

	}

	/**
	 * 应用配置
	 * 
	 * @param tableId
	 *            编号
	 * @param configItem
	 *            配置项目
	 */
	private synchronized static void applyConfig(Long tableId, NamedProperty configItem) {
		// A null item is ignored. Because getLevel creates a Level when none exists, the item goes
		// to that code's Level through applyLevelProperty.
		if (configItem == null) {
			return;
		}
		String key = configItem.getName();
		String value = configItem.getValue();
		Level level = getLevel(tableId);
		if (level != null) {
			applyLevelProperty(level, key, value);
		} else {
			setProperty(key, value);
		}
	}

	/**
	 * 应用配置属性
	 * 
	 * @param level
	 *            级别信息
	 * @param key
	 *            配置的键
	 * @param value
	 *            配置值
	 */
	private synchronized static void applyLevelProperty(Level level, String key, String value) {
		if (key == null || value == null) {
			return;
		}
		// Keys match ignoring case. storage_file_mode goes through parseLevel, which accepts only
		// "1" to "3", and storage_file_root_directory sets the Level name. Other keys, a null key
		// or a null value are ignored.
		if (storageFileModeKey.equalsIgnoreCase(key)) {
			level.parseLevel(value);
		} else if (storageFileRootDirectoryKey.equalsIgnoreCase(key)) {
			level.setName(value);
		}
	}

	/**
	 * 设置系统属性
	 * 
	 * @param key
	 *            配置的键
	 * @param value
	 *            配置值
	 */
	public synchronized static void setProperty(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		// Keys match ignoring case, so "WORK_ID_20" updates the same value as "work_id_20".
		// Unknown keys are ignored, and compress_bytes and carbon_metadata_jdbc are not among the
		// handled keys. Most branches reuse the loading validation, so a rejected value keeps the
		// current setting.
		if (queryListDistinctKey.equalsIgnoreCase(key)) {
			setQueryListDistinct(value);
		} else if (systemLoggerKey.equalsIgnoreCase(key)) {
			setSystemLogger(value);
		} else if (systemLoggerAllModelKey.equalsIgnoreCase(key)) {
			setSystemLoggerAllModel(value);
		} else if (workId20Key.equalsIgnoreCase(key)) {
			setWorkId20(value);
		} else if (workId16Key.equalsIgnoreCase(key)) {
			setWorkId16(value);
		} else if (mongoUriKey.equalsIgnoreCase(key)) {
			mongoUri = value;
		} else if (mongoDatabaseKey.equalsIgnoreCase(key)) {
			mongoDatabase = value;
		} else if (programCodeKey.equalsIgnoreCase(key)) {
			setProgramCode(value);
		} else if (metadataBasePathKey.equalsIgnoreCase(key)) {
			setMetadataBasePath(value);
		}
	}

}
