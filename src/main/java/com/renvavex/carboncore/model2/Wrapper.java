package com.renvavex.carboncore.model2;

import com.valnoza.aftersale.rule.AfterSaleOrder;

/**
 * Carries an AfterSaleOrder together with its metadata and structures. All three fields are null
 * until set.
 */
public final class Wrapper {

    private AfterSaleOrder source;

    /**
     * 维度和属性元数据.
     */
    private Container container;

    private AttributeSet structures;

    public final AfterSaleOrder getSource() {
	return source;
    }

    public final void setSource(AfterSaleOrder source) {
	this.source = source;
    }

    public final Container getContainer() {
	return container;
    }

    public final void setContainer(Container container) {
	this.container = container;
    }

    public final AttributeSet getStructures() {
	return structures;
    }

    public final void setStructures(AttributeSet structures) {
	this.structures = structures;
    }
}
