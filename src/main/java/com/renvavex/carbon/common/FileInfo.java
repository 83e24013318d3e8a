/*
 * Immutable, serializable bundle of three BytesInfoVO values, the file, its icon and its
 * thumbnail, set once in the constructor and read through getters.
 */
package com.renvavex.carbon.common;

import java.io.Serializable;

/**
 * A file together with its icon and its thumbnail; each part may be null.
 */
public class FileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private BytesInfoVO baseBytesInfo;
	private BytesInfoVO iconBytesInfo;
	private BytesInfoVO thnBytesInfo;

	/**
	 * No argument is checked, so readers test each getter's result before use.
	 */
	public FileInfo(BytesInfoVO baseBytesInfo, BytesInfoVO iconBytesInfo, BytesInfoVO thnBytesInfo) {
		this.baseBytesInfo = baseBytesInfo;
		this.iconBytesInfo = iconBytesInfo;
		this.thnBytesInfo = thnBytesInfo;
	}

	public BytesInfoVO getBaseBytesInfo() {
		return baseBytesInfo;
	}

	public BytesInfoVO getIconBytesInfo() {
		return iconBytesInfo;
	}

	public BytesInfoVO getThnBytesInfo() {
		return thnBytesInfo;
	}
}
