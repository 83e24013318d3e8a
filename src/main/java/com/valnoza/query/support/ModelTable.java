/*
 * Plain holder of a model's code and title. The no-argument constructor allows filling it through
 * setters, and the two-argument constructor allows building it directly.
 */
package com.valnoza.query.support;

/**
 * The table of a model as the templates name it: the model code, from which the system column
 * names are made (code + "_" + suffix), and the model title, from which their display names are
 * made.
 */
public class ModelTable {

    private String code;
    private String title;

    public ModelTable() {
    }

    /**
     * Neither value is checked here, so either may be null.
     */
    public ModelTable(String code, String title) {
        this.code = code;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
