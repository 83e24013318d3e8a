/*
 * Plain bean naming one custom control by id and title; it holds data only.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

/**
 * 自定义控件: a custom input control by name.
 */
public class TmplCusControl {

    private Long id;
    private String title;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
