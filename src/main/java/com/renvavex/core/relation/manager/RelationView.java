/*
 * Attribute operations that also return a host dated record holder.
 */
package com.renvavex.core.relation.manager;

import com.renvavex.core.query.result.DatedRecordHolder;

/**
 * 代理view
 */
public interface RelationView extends AttributeOperations {


	DatedRecordHolder getHostView();


}
