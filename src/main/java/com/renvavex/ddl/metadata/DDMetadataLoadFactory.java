/*
 * Holds one eagerly built instance with an ordered list of metadata readers. load asks each reader
 * in turn and returns the first non-null result for the program, or null if every reader returns
 * null.
 */
package com.renvavex.ddl.metadata;

import com.renvavex.ddl.util.ApiMarker;
import com.renvavex.ddl.util.ServiceComponent;
import com.renvavex.ddl.vo.DDMetadataVO;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ServiceComponent
public class DDMetadataLoadFactory {

	private final static Logger logger = LoggerFactory.getLogger(DDMetadataLoadFactory.class);

	private static DDMetadataLoadFactory instance;

	private List<DDMetadataReader> loaders = new ArrayList<DDMetadataReader>();

	static {
		instance = new DDMetadataLoadFactory();
	}

	private DDMetadataLoadFactory() {
		// 按列表顺序依次尝试，返回第一个非空结果
		this.loaders.add(new DatabaseDDMetadataReader());
		this.loaders.add(new LocalFileDDMetadataReader());
	}

	@ApiMarker
	public static DDMetadataLoadFactory getInstance() {
		return instance;
	}

	@ApiMarker
	public DDMetadataVO load(Long programCode) {
		// Readers after the first non-null result are never called.
		for (DDMetadataReader loader : this.loaders) {
			DDMetadataVO vo = loader.readMetadata(programCode);
			if (vo != null) {
				return vo;
			}
		}
		return null;
	}

	@ApiMarker
	public String register(DDMetadataReader metadataLoader) {
		// 新注册的读取器优先于已有的读取器
		this.loaders.add(0, metadataLoader);
		return null;
	}
}
