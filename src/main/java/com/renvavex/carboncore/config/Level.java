/*
 * Holds a storage root directory name and a storage level that setLevel and parseLevel keep within
 * 1 to 3, starting at 1.
 */
package com.renvavex.carboncore.config;

/**
 * 级别
 */
public final class Level {
	/**
	 * 存储文件根目录
	 */
	private String name;
	/**
	 * 存储级别，取值1到3
	 */
	private int level = 1;

	/**
	 * @return 获取存储文件根目录
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            需要设置的存储文件根目录
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return 获取级别
	 */
	public final int getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            属性的值
	 */
	public final void setLevel(int level) {
		// Out-of-range values such as 0 or 4 are ignored, and the current level stays.
		if (level > 0 && level <= 3) {
			this.level = level;
		}
	}

	/**
	 * @param levelString
	 *            属性的值
	 */
	public final void parseLevel(String levelString) {
		// Only the exact strings "1", "2" or "3" are accepted, so " 2" or "02" leave the level
		// unchanged and accepted input always parses.
		if (levelString != null && (levelString.equals("1") || levelString.equals("2") || levelString.equals("3"))) {
			int temp = 0;
			try {
				temp = Integer.parseInt(levelString);
				level = temp;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
