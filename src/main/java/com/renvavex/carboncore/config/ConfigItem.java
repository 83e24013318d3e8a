/*
 * Holds one named configuration value as a mutable name and value pair.
 */
package com.renvavex.carboncore.config;

import com.renvavex.carbon.util.StringHelper;

/**
 * 配置项目
 */
public final class ConfigItem {
	/**
	 * 配置属性名
	 */
	private String name;
	/**
	 * 配置值
	 */
	private String value;

	public ConfigItem(String name, String value) {
		// Throws RuntimeException when StringHelper.isEmpty reports either argument as empty. The
		// setters do not repeat this check, so later values are stored unchecked.
		if (StringHelper.isEmpty(name) || StringHelper.isEmpty(value)) {
			throw new RuntimeException("配置属性名和值不能为Empty");
		}
		this.name = name;
		this.value = value;
	}

	/**
	 * @return 获取配置属性名属性的值
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            需要设置的name属性的值
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return 获取配置值属性的值
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            需要设置的value属性的值
	 */
	public final void setValue(String value) {
		this.value = value;
	}

}
