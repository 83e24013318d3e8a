/*
 * Menu level holding a list of Level2Menu entries.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import java.util.ArrayList;
import java.util.List;

public class Level1Menu extends MenuBase {
    /**
     * Starts as an empty list, but setL2Menus can replace it with null.
     */
    private List<Level2Menu> l2Menus = new ArrayList<>();

    public List<Level2Menu> getL2Menus() {
        return l2Menus;
    }

    public void setL2Menus(List<Level2Menu> l2Menus) {
        this.l2Menus = l2Menus;
    }
}
