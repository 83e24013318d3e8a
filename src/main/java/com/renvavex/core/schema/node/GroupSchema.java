/*
 * Declares an entity schema that also exposes its index attributes as scalars.
 */
package com.renvavex.core.schema.node;

import java.util.Collection;

public interface GroupSchema extends EntitySchema {

	Collection<IndexSchema> getScalars();
}
