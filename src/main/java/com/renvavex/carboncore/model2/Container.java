/*
 * Pairs the filter groups (Dimension) with the filter condition items (FieldInfo). Both lists
 * start null and are stored and returned by reference.
 */
package com.renvavex.carboncore.model2;

import java.util.List;

public final class Container {

    private List<Dimension> dimensions;

    private List<FieldInfo> fields;

    public final List<Dimension> getDimensions() {
	return dimensions;
    }

    public final void setDimensions(List<Dimension> dimensions) {
	this.dimensions = dimensions;
    }

    public final List<FieldInfo> getFields() {
	return fields;
    }

    public final void setFields(List<FieldInfo> fields) {
	this.fields = fields;
    }
}
