/*
 * Holds one first-level menu with its id, title, order and the level-2 menus under it, as a plain
 * bean.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

import java.util.List;

/**
 * 一级菜单 holding level-2 menus.
 */
public class TmplLevel1Menu {

    private Long id;
    private String title;
    private Integer order;
    /**
     * Kept in the caller's order; this class does not sort it by the menus' order values.
     */
    private List<TmplLevel2Menu> level2Menus;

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

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public List<TmplLevel2Menu> getLevel2Menus() {
        return level2Menus;
    }

    public void setLevel2Menus(List<TmplLevel2Menu> level2Menus) {
        this.level2Menus = level2Menus;
    }

}
