/*
 * Declares a definition carrying a second key string besides getKey.
 */
package com.renvavex.core.schema.node;

import com.renvavex.core.schema.base.Definition;

public interface KeyedDefinition extends Definition {

	String getKey2();
}
