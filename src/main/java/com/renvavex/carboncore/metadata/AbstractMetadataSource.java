/*
 * Turns the raw CCMetadata rows from a subclass's loadMetadata into a Wrapper through
 * ModelMetadataParser. A null program code, or a null or empty load, yields null rather than an
 * empty model.
 */
package com.renvavex.carboncore.metadata;

import java.util.List;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.carboncore.metadata.parser.ModelMetadataParser;

public abstract class AbstractMetadataSource implements MetadataSource {

	@Override
	public Wrapper getMetadata(Long programCode) {
		if(programCode == null){
			return null;
		}
		List<CCMetadata> metadata = loadMetadata(programCode);
		if(metadata == null || metadata.isEmpty()){
			return null;
		}
		return ModelMetadataParser.buildModelMetadata(programCode, metadata);
	}
	
	/**
	 * A null or empty list here makes getMetadata return null.
	 */
	public abstract List<CCMetadata> loadMetadata(Long programCode);

}
