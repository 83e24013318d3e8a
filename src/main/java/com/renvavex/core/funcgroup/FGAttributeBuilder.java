/*
 * Fluent contract for assembling attribute changes: each with or without call returns a builder
 * for chaining, and getRecordOps yields the accumulated record operations.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGAttribute;

import java.util.Collection;

public interface FGAttributeBuilder {

	FGRecordOps getRecordOps();

	FGAttributeBuilder withAttributes(Collection<FGAttribute> atts);

	FGAttributeBuilder withAttribute(FGAttribute att);

	FGAttributeBuilder withoutAttribute(FGAttribute att);

	FGAttributeBuilder withAttributeUpdate(FGAttribute att);

}
