/*
 * Supplies a list of OpsAttribute operations; OpsAttributeCollector implements it from one
 * FGRecordOps input.
 */
package com.renvavex.core.provide;

import com.renvavex.carbon.fg.ops.OpsAttribute;

import java.util.List;

public interface OpsAttributeProvider {

	List<OpsAttribute> getAttributes();

}
