/*
 * Describes one load: the relation store to read, the names to load, and the lookup options.
 */
package com.renvavex.core.loader;

import com.renvavex.core.lookup.RecordLookup;
import com.renvavex.core.source.store.RelationStore;

import java.util.List;

public interface LoadRequest {
	
	RelationStore getSource();
	
	List<String> getNames();
	
	RecordLookup getOptions();

}
