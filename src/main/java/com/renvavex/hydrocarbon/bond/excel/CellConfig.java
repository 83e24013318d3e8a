/*
 * Mutable holder of a name, a text and an enabled flag. Every setter except setText returns this,
 * so calls can be chained.
 */
package com.renvavex.hydrocarbon.bond.excel;

/**
 * Excel配置
 */
public final class CellConfig {
    private String name;

    private String text;

    private boolean enabled = false;

    public CellConfig(boolean enabled, String name) {
    	// 构造时按参数enabled设置启用状态
    	this.enabled = enabled;
        this.name = name;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final CellConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final String getName() {
        return name;
    }

    public final CellConfig setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Sets the flag and the text together, leaving the name as set by the constructor or setName.
     */
    public final CellConfig setEnabledAndText(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
        return this;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
