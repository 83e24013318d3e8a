/*
 * Declares a timestamped definition that also carries a collection of alias strings.
 */
package com.renvavex.core.schema.base;

import java.util.Collection;

public interface Aliased extends Definition, Stamped {
	
	Collection<String> getAliases();
}
