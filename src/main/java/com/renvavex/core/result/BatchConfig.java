/*
 * Plain holder of three strings: a model code, a record code and a category. They are set through
 * the three-argument constructor or the setters, and the no-argument constructor leaves all three
 * null.
 */
package com.renvavex.core.result;

/**
 * One record taken into a fusion: its model, its code and the category it was sorted into.
 */
public class BatchConfig {

    private String modelCode;

    private String recordCode;

    private String category;

    public BatchConfig() {
    }

    /**
     * Stores the three values as given, nulls included, with no checks.
     */
    public BatchConfig(String modelCode, String recordCode, String category) {
        this.modelCode = modelCode;
        this.recordCode = recordCode;
        this.category = category;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getRecordCode() {
        return recordCode;
    }

    public void setRecordCode(String recordCode) {
        this.recordCode = recordCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
