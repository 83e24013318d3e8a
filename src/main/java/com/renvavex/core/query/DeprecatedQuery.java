/*
 * Deprecated condition builder that adds no state or behaviour to AbstractConditionBuilder.
 */
package com.renvavex.core.query;

import com.renvavex.core.dao.model.AbstractConditionBuilder;

@Deprecated
public final class DeprecatedQuery extends AbstractConditionBuilder {
}
