/*
 * Menu node that holds level-one menus and generic menu items and points back to a parent block,
 * so blocks can form a tree. All three fields are null until set, so callers must check before
 * iterating.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import java.util.List;

public class BlockMenu extends MenuBase {
    private List<Level1Menu> l1Menus;
    private BlockMenu parent;
    private List<MenuBase> items;

    public List<Level1Menu> getL1Menus() {
        return l1Menus;
    }

    public void setL1Menus(List<Level1Menu> l1Menus) {
        this.l1Menus = l1Menus;
    }

    public BlockMenu getParent() {
        return parent;
    }

    public void setParent(BlockMenu parent) {
        this.parent = parent;
    }

    public List<MenuBase> getItems() {
        return items;
    }

    public void setItems(List<MenuBase> items) {
        this.items = items;
    }
}
