/*
 * Loads JSON objects from disk or the classpath and saves them back. loadWithFallback drives
 * lookup: with no custom directory it tries the configured metadata base path, then
 * src/main/resources or the classpath under renvavex/; otherwise it tries
 * directories/metadataName/name, then directories/name. File paths pass through resolveFile, which
 * creates missing folders and files, so reads can leave empty files behind. Most methods are
 * static synchronized, but loadWithFallback is not, so its two attempts run under separate locks.
 */
package com.renvavex.carboncore.jdbc;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.config.CarbonConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

/**
 * 提供Metadata和Json字符串或字节数据加载和保存的存储服务.
 * 
 */
public class MetadataStore {

	private static final Logger logger = LoggerFactory.getLogger(MetadataStore.class);
	/**
	 * Prefix for both the source resources folder and the classpath lookup.
	 */
	private static final String rootDir = "renvavex/";

	/**
	 * 从配置的metadata根目录读取Json文件, 读取路径为{pathName}/metadata/{fileName}.
	 * 
	 * @param pathName
	 * metadata所在的目录名.
	 * @param key
	 * key如果提供, Json中不包含该key时返回null.
	 * @param fileName
	 * 文件名.
	 * @return JSONObject对象, 没有配置根目录或读取失败返回null.
	 */
	private static synchronized JSONObject loadFromDirectory(String pathName, String key, String fileName) {
		// With no configured base path nothing is read and the caller falls back to resources.
		String metadataBasePath = CarbonConfig.getMetadataBasePath();
		if (StringHelper.isBlank(metadataBasePath)) {
			return null;
		} else {
			JSONObject ret = null;
			// Base /data, pathName 42 and a.json resolve to /data/42/metadata/a.json.
			ret = readJson(metadataBasePath, key, new File(pathName + "/" + "metadata", fileName).getPath());
			return ret;
		}
	}

	/**
	 * 加载Json对象.
	 * 
	 * @param path
	 * 本地目录或文件路径.
	 * @param fileName
	 * path是目录时的文件名.
	 * @return 读取到的JSONObject, 失败返回null.
	 */
	public static synchronized JSONObject loadJson(String path, String fileName) {
		// A null key skips the key check, so any parsed object is returned.
		return readJson(path, null, fileName);
	}

	/**
	 * 使用二进制方式读取Json文件
	 * 
	 * @param metadataBasePath
	 * 本地目录或文件路径.
	 * @param key
	 * key如果提供, Json中不包含该key时返回null.
	 * @param fileName
	 * metadataBasePath是目录时的文件名.
	 * @return 读取到的JSONObject, 失败返回null.
	 */
	private static synchronized JSONObject readJson(String metadataBasePath, String key, String fileName) {
		JSONObject retJson = null;
		InputStream in = null;
		ByteArrayOutputStream bout = null;
		File file = null;
		try {
			if (metadataBasePath != null) {
				// For a name with an extension resolveFile creates the file if absent, so a
				// missing file opens as empty instead of throwing.
				file = resolveFile(metadataBasePath, fileName);
				in = new FileInputStream(file);
				bout = new ByteArrayOutputStream();
				byte[] cache = new byte[4096];
				int len;
				while ((len = in.read(cache)) != -1) {
					bout.write(cache, 0, len);
				}
				byte[] b = bout.toByteArray();
				// Bytes are decoded with the platform default charset.
				retJson = JSONObject.parseObject(new String(b));
				// A non-blank key filters: the object is returned only if it holds that top-level
				// key, e.g. key 42 needs a "42" entry.
				if (StringHelper.isNotBlank(key) && retJson != null) {
					if (retJson.containsKey(key)) {
						return retJson;
					} else {
						return null;
					}
				} else {
					return retJson;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any failure, parse errors included, is logged against the base path and ends in the
			// null below.
			logger.warn("File not found:{}", metadataBasePath);
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (bout != null) {
				try {
					bout.close();
				} catch (IOException e) {
				}
			}
		}
		return null;

	}

	/**
	 * 从源码resources目录或classpath下的kuangkie/{pathName}/metadata读取Json.
	 * 
	 * @param pathName
	 * metadata所在的目录名, 为空时不读取.
	 * @param key
	 * key如果提供, Json中不包含该key时返回null.
	 * @param fileName
	 * 文件名.
	 * @return JSONObject对象, 读取失败返回null.
	 */
	private static synchronized JSONObject loadFromResources(String pathName, String key, String fileName) {
		JSONObject retJson = null;
		InputStream in = null;
		ByteArrayOutputStream bout = null;
		try {
			if (fileName != null) {
				String filePath = fileName;
				// The slash lets the name follow metadata directly, e.g. a.json becomes /a.json.
				if (!fileName.startsWith("/")) {
					filePath = "/" + fileName;
				}
				if (StringHelper.isNotBlank(pathName)) { // 先从源码resources目录读取, 没有再从classpath读取.
					String resourceDirectory = resourceDirectory();
					File cofigFile = null;
					// The source-tree file is used only when resourceDirectory found a folder and
					// the file exists; otherwise the classpath is tried.
					if (resourceDirectory != null && (cofigFile = new File(resourceDirectory, rootDir + pathName + "/" + "metadata" + filePath)).exists()) {
						in = new FileInputStream(cofigFile);
					}
					if (in == null) {
						in = MetadataStore.class.getResourceAsStream("/" + rootDir + pathName + "/" + "metadata" + filePath);
					}
				}
				// Also reached for a blank pathName, since then neither source is opened.
				if (in == null) {
					logger.info("[FAIL]File not found in Resource path: {}", rootDir + pathName + "/" + "metadata" + filePath);
					return null;
				}
				bout = new ByteArrayOutputStream();
				byte[] cache = new byte[4096];
				int len;
				while ((len = in.read(cache)) != -1) {
					bout.write(cache, 0, len);
				}
				byte[] b = bout.toByteArray();
				retJson = JSONObject.parseObject(new String(b));
				if (StringHelper.isNotBlank(key) && retJson != null) {
					if (retJson.containsKey(key)) {
						return retJson;
					} else {
						return null;
					}
				} else {
					return retJson;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			logger.warn("File not found in Resource path: {},fileName is {}", rootDir + pathName + "/" + "metadata", fileName);
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (bout != null) {
				try {
					bout.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * 获取资源文件目录.
	 * 
	 * @return 资源文件目录
	 */
	private static String resourceDirectory() {
		try {
			// Two levels up from the classpath root, so project/target/classes maps to
			// project/src/main/resources; when that folder is absent, null sends lookups to the
			// classpath.
			File file = new File(ResourceUtils.getURL("classpath:").getPath()).getParentFile().getParentFile();
			File resDir = new File(file.getPath(), "src/main/resources/");
			if (!resDir.exists()) {
				return null;
			}
			return resDir.getPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 确认文件或目录存在, 如果不存在自动创建.
	 * 
	 * @param oFile
	 * oFile需要确认的文件
	 */
	private static void ensureFileExists(File oFile) {
		String fileExtension = null;
		String fileName = oFile.getName();
		// A dot at index 0 doesn't count, so .config is made a directory and a.json a file.
		if ((fileName.lastIndexOf(".") != -1) && (fileName.lastIndexOf(".") != 0)) {
			fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
		}
		if (fileExtension != null) { // 如果带有扩展名.认为是文件
			if (!oFile.getParentFile().exists()) {
				oFile.getParentFile().mkdirs();
			}
			if (!oFile.exists()) {
				try {
					oFile.createNewFile();
				} catch (IOException e) {
					logger.warn("Create new File Exception.{}", e.getMessage());
					// If the file can't be created the path is made a directory instead.
					oFile.mkdirs();
				}
			}
		} else { // 如果不带扩展名认为是目录
			if (!oFile.exists()) {
				oFile.mkdirs();
			}
		}
	}

	/**
	 * 保存Json对象.
	 * 
	 * @param metadataBasePath
	 * 本地目录或文件路径.
	 * @param fileName
	 * metadataBasePath是目录时的文件名.
	 * @param json
	 * 要保存的Json对象.
	 * @return 是否保存成功.
	 */
	public static synchronized boolean saveJson(String metadataBasePath, String fileName, JSONObject json) {
		// Serialised with toString in the default charset; writeBytes replaces the target's
		// contents.
		return writeBytes(metadataBasePath, fileName, json.toString().getBytes());
	}

	/***
	 * 写入文件
	 */
	private static boolean writeBytes(String path, String file, byte[] data) {
		// Null path or data writes nothing and returns false.
		if (path != null && data != null) {
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(resolveFile(path, file));
				os.write(data);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	/**
	 * parent是目录时返回其下的fileName文件, 否则返回parent本身. 不存在的文件或目录会被创建.
	 */
	public static File resolveFile(String parent, String fileName) {
		File metadatafolder = new File(parent);
		// A missing parent is created first, as an empty file if its name has an extension, else
		// as a directory, which picks the branch below.
		if (metadatafolder.exists() == false) {
			ensureFileExists(metadatafolder);
		}
		File cofigFile = null;
		if (metadatafolder.isDirectory()) {
			cofigFile = new File(metadatafolder, fileName);
			ensureFileExists(cofigFile);
			if (logger.isDebugEnabled()) {
				logger.debug("File path conbine:{} and {} to {}", parent, fileName, cofigFile.getPath());
			}
		} else {
			cofigFile = metadatafolder;
		}
		return cofigFile;
	}

	/**
	 * 以id作为metadata目录名和key查找Json并返回对应的JSONObject.
	 * 
	 * @param id
	 * metadata的id, 为null时目录名和key都为null.
	 * @param directories
	 * 自定义根目录, 为空时从配置的metadata目录和resources中查找.
	 * @param name
	 * 文件名.
	 * @return id对应的JSONObject.
	 */
	public static JSONObject loadByLongId(Long id, String directories, String name) {
		// The id's decimal text is both folder name and required key, e.g. 42; null gives null for
		// both, which skips the key check.
		String metadataName = id == null ? null : id.toString();

		return loadDefault(metadataName, directories, name);
	}

	/**
	 * 以metadataName作为目录名和key查找Json并返回对应的JSONObject. 由directories定义加载路径.
	 * 
	 * @param metadataName
	 * metadata目录名, 同时作为key.
	 * @param directories
	 * 自定义根目录, 为空时从配置的metadata目录和resources中查找.
	 * @return metadataName对应的JSONObject.
	 */
	private static JSONObject loadDefault(String metadataName, String directories, String name) {
		return loadWithFallback(metadataName, metadataName, directories, name);
	}

	/**
	 * 加载metadata文件.
	 * 
	 * @param metadataName
	 * metadata目录名.
	 * @param key
	 * key如果提供, Json中不包含该key时返回null.
	 * @param directories
	 * 自定义根目录, 先读取directories/metadataName/name, 再读取directories/name.
	 * @param name
	 * 文件名.
	 * @return metadata对象加载不成功返回null.
	 */
	public static JSONObject loadWithFallback(String metadataName, String key, String directories, String name) {
		JSONObject metadata = null;
		if (StringHelper.isBlank(directories)) { // 如果directories为空, 先从配置的metadata目录查找, 再从resources查找.
			metadata = loadFromDirectory(metadataName, key, name);
			if (metadata == null) {
				metadata = loadFromResources(metadataName, key, name);
			}
		} else {
			// A null metadataName makes new File(metadataName, name) just name, so both attempts
			// then read the same path.
			metadata = readJson(directories, key, new File(metadataName, name).getPath());
			if (metadata == null) {
				metadata = readJson(directories, key, name);
			}

		}
		return metadata;
	}

}
