/*
 * A shortcut menu bean: an id, a title and the ids of the menus it lists, with no logic beyond
 * getters and setters.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

import java.util.List;

/**
 * 快捷菜单: a named list of menu ids.
 */
public class FastMenu {

    private Long id;
    private String title;
    /**
     * Menu ids in the order set; the list starts null.
     */
    private List<Long> menuItems;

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

    public List<Long> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<Long> menuItems) {
        this.menuItems = menuItems;
    }

}
