package com.renvavex.carbonmodel.adapter;

import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

/**
 * 选择项配置.
 */
public class SelectOption {
    
    // ======================================================================
    // fields
    // ======================================================================
    private static String CODE_14293 = "hkua14293";
    /**
     * These private strings are not read in this class. CODE_14294_SCNT differs from CODE_14294
     * only by its suffix, so keep the two distinct.
     */
    private static String CODE_14294 = "hkua14294";
    private static String CODE_14294_SCNT = "hkua14294_scnt";
    private static String CODE_14295 = "hkua14295";
    
    /** The name. */
    private String name;
    
    /** The order. */
    private Integer order;
    
    /** The select config. */
    private SelectConfig selectConfig;
    
    // ======================================================================
    // constructors
    // ======================================================================
    /**
     * Instantiates a new select option.
     */
    public SelectOption() {
    }
    
    /**
     * Instantiates a new select option.
     *
     * @param name
     *            the name
     * @param order
     *            the order
     * @param selectConfig
     *            the select config
     */
    public SelectOption(final String name, final Integer order, final SelectConfig selectConfig) {
        // Values are stored as given, with no null checks. The SelectConfig reference is shared
        // with the caller, so later changes to it show here.
        this.name = name;
        this.order = order;
        this.selectConfig = selectConfig;
    }
    
    // ======================================================================
    // standard accesssor methods
    // ======================================================================
    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Sets the name.
     *
     * @param name
     *            the new name
     */
    public void setName(final String name) {
        this.name = name;
    }
    
    /**
     * Gets the order.
     *
     * @return the order
     */
    public Integer getOrder() {
        // order is an Integer and may be null. Code that sorts options by it must handle null.
        return this.order;
    }
    
    /**
     * Sets the order.
     *
     * @param order
     *            the new order
     */
    public void setOrder(final Integer order) {
        this.order = order;
    }
    
    /**
     * Gets the select config.
     *
     * @return the select config
     */
    public SelectConfig getSelectConfig() {
        return this.selectConfig;
    }
    
    /**
     * Sets the select config.
     *
     * @param selectConfig
     *            the new select config
     */
    public void setSelectConfig(final SelectConfig selectConfig) {
        this.selectConfig = selectConfig;
    }
    
}
