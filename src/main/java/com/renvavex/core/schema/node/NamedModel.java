/*
 * Declares a definition with a name and the ModelType lookup it is tied to.
 */
package com.renvavex.core.schema.node;

import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.schema.base.Definition;

public interface NamedModel extends Definition {

	String getName();
	
	ModelType getLookup();
}
