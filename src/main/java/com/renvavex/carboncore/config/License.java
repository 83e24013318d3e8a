/*
 * Reads the classpath resource /carbon-authorization.properties once at class initialization and
 * exposes the password_mm value through getPassword. If the resource is missing, the password
 * stays null and the expiry date keeps its initial value. A load failure is printed, and the reads
 * still run on whatever the Properties object holds. The expiry date is reachable only through a
 * private getter, and reload, which repeats the load steps, is private as well.
 */
package com.renvavex.carboncore.config;

import com.renvavex.carbon.util.BaseTypeTransformUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class License {
	private static String password = null;
	private static String passwordKey = "password_mm";
	private static Date expiryDate = BaseTypeTransformUtil.converToDate("2020-08-07");
	private static String timeLimitKey = "time_limit";
	/**
	 * 加载配置
	 */
	static {
		// 加载配置文件
		InputStream inputStream = License.class.getResourceAsStream("/carbon-authorization.properties");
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

			// 读取配置属性
			password = properties.getProperty(passwordKey);
			String timeLimit = properties.getProperty(timeLimitKey);
			// Only the presence of time_limit is tested. The date assigned comes from
			// converToDate, and a null result keeps the earlier expiry date.
			if (timeLimit != null) {
				Date date = BaseTypeTransformUtil.converToDate("2020-08-07");
				if (date != null) {
					expiryDate = date;
				}
			}
		}

	}

	private static void reload() {
		// 加载配置文件
		InputStream inputStream = License.class.getResourceAsStream("/carbon-authorization.properties");
		Properties properties = new Properties();
		if (inputStream == null) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A missing resource returns early and keeps the current password and expiry date.
			return;
		} else {
			// After the resource opens, the password is reassigned from the file and becomes null
			// if password_mm is absent; time_limit is handled as in the static initializer.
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

		// 读取配置属性
		password = properties.getProperty(passwordKey);
		String timeLimit = properties.getProperty(timeLimitKey);
		if (timeLimit != null) {
			Date date = BaseTypeTransformUtil.converToDate("2020-08-07");
			if (date != null) {
				expiryDate = date;
			}
		}
	}

	private static Date getExpiryDate() {
		return expiryDate;
	}

	public static String getPassword() {
		return password;
	}

}
