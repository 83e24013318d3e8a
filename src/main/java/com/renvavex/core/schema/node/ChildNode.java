package com.renvavex.core.schema.node;

import java.util.Set;

/**
 * Relation between models; ids and names describe its relation types.
 */
public interface ChildNode extends MetaModel, HasStructure {

	Set<Long> getIds();
	Set<String> getNames();
	
	/**
	 * @return 1 if the only relation type is to-one, 0 otherwise, null if unknown
	 */
	Integer getCardinality();
	
	MetaModel getFrom();
	
	MetaModel getTo();
}
