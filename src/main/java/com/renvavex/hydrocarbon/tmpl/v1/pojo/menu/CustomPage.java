/*
 * Holds one custom page as a plain bean with no logic: an id, its title, the path it is reached
 * at, and the raw tmplGroup text.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo.menu;

/**
 * 自定义页面: a page at a path; tmplGroup lists, comma separated, the template ids it uses.
 */
public class CustomPage {

    private Long id;
    private String title;
    private String path;
    /**
     * Kept as one unsplit string, so splitting it on commas and reading the ids is left to
     * callers.
     */
    private String tmplGroup;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTmplGroup() {
        return tmplGroup;
    }

    public void setTmplGroup(String tmplGroup) {
        this.tmplGroup = tmplGroup;
    }

}
