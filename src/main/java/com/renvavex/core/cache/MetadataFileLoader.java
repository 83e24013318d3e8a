/*
 * Base for loaders that read one metadata file per program, with the directory and file name fixed
 * at construction and the content parsing left to subclasses.
 */
package com.renvavex.core.cache;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.carboncore.metadata.MetadataLoader;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************************
 ** Load metadata from local files.
 *************************************************************/
public abstract class MetadataFileLoader<T> implements MetadataLoader<T>{
	
	private static final Logger logger = LoggerFactory.getLogger(MetadataFileLoader.class);
	private String path;
	private String fileName;

	protected MetadataFileLoader(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	/**
	 * Called by load only after the file was found for the program.
	 */
	protected abstract List<T> parse();

	@Override
	public final List<T> load(Long programCode) {
		// The loaded JSON serves only as a presence check: parse() takes no arguments, so
		// subclasses read the content themselves. A missing file gives a warning and null.
		JSONObject metadata = MetadataStore.loadByLongId(programCode, path, fileName);
		if (metadata != null) {
			return parse();
		}
		logger.warn("No {} found for program {} from metadata file. Metadata files are usually in path which configed in carbonConfig or the default resource path.", fileName, programCode);
		return null;
	}
	
}
