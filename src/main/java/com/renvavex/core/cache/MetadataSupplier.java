/*
 * Turns a fixed list of text lines for one app type into a single CCMetadata through
 * MetadataGenerator.buildMetadata.
 */
package com.renvavex.core.cache;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.metadata.MetadataCreator;
import com.renvavex.core.metadata.types.AppType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************************
 ** Wraps the given lines of an app source into a single
 ** CCMetadata.
 *************************************************************/
public class MetadataSupplier implements MetadataCreator<CCMetadata> {

	private static Logger logger = LoggerFactory.getLogger(MetadataSupplier.class);
	private AppType source;
	private List<String> lines;

	public MetadataSupplier(AppType source,List<String> lines) {
		this.source=source;
		this.lines=lines;
	}

	@Override
	public List<CCMetadata> create(Long serverCode) {
		// The type is the AppType default code and the label is the source's code, the label
		// CCMetadataCleaner uses to choose its JSON key; programName is null for encoding. Null
		// lines throw unless that label equals the DBINDEX code.
		CCMetadata ccMetadata = MetadataGenerator.buildMetadata(serverCode, lines, AppType.getDefault().getCode(), source.getCode(), null);
		List<CCMetadata> list = new ArrayList<CCMetadata>();
		list.add(ccMetadata);
		return list;
	}
	
}
