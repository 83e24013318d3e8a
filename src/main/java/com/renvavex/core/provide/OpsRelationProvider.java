/*
 * Supplies a list of OpsRelation operations; OpsRelationCollector implements it from one
 * RelationOps input.
 */
package com.renvavex.core.provide;

import com.renvavex.carbon.fg.ops.OpsRelation;

import java.util.List;

public interface OpsRelationProvider {

	List<OpsRelation> getRelations();

}
