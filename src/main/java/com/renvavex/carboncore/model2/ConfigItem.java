package com.renvavex.carboncore.model2;

import java.util.Collection;

/**
 * 配置项
 *
 */
public final class ConfigItem {

    private String name;

    private String label;

    private Long order;

    private Long count;

    private String kind;

    private String unit;

    /**
     * The setter keeps the caller's collection itself, so later changes by the caller show through
     * getValues.
     */
    private Collection<String> values;

    /**
     * Nothing links minValue to maxValue. Either may be null, and the minimum may be set above the
     * maximum.
     */
    private Long minValue;

    private Long maxValue;

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final String getLabel() {
	return label;
    }

    public final void setLabel(String label) {
	this.label = label;
    }

    public final Collection<String> getValues() {
	return values;
    }

    public final void setValues(Collection<String> values) {
	this.values = values;
    }

    public final Long getCount() {
	return count;
    }

    public final void setCount(Long count) {
	this.count = count;
    }

    public final String getKind() {
	return kind;
    }

    public final void setKind(String kind) {
	this.kind = kind;
    }

    public final String getUnit() {
	return unit;
    }

    public final void setUnit(String unit) {
	this.unit = unit;
    }

    public final Long getMinValue() {
	return minValue;
    }

    public final void setMinValue(Long minValue) {
	this.minValue = minValue;
    }

    public final Long getMaxValue() {
	return maxValue;
    }

    public final void setMaxValue(Long maxValue) {
	this.maxValue = maxValue;
    }

    public final Long getOrder() {
	return order;
    }

    public final void setOrder(Long order) {
	this.order = order;
    }
}
