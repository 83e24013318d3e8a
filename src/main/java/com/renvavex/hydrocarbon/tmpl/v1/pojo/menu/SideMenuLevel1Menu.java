/*
 * Holds one level-1 menu, tied to its block by blockId, with its title, description, order,
 * authority keys and level-2 menus. clone lets a caller filter or reorder the level-2 list of a
 * copy while the original list stays intact. The level-2 menus themselves and authoritySet remain
 * shared, since SideMenuLevel2Menu does not implement Cloneable.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 一级菜单 of a block, holding level-2 menus.
 */
public class SideMenuLevel1Menu implements Cloneable {

    private Long id;
    private Long blockId;
    private String title;
    private String describe;
    private Integer order;
    private Set<String> authoritySet;
    /**
     * Starts as an empty list, so a new menu can be iterated at once; if null is set later, clone
     * keeps it null.
     */
    private List<SideMenuLevel2Menu> level2s = new ArrayList<>();

    /**
     * A shallow copy whose level-2 list is a new list holding the same menus.
     */
    @Override
    public SideMenuLevel1Menu clone() {
        try {
            SideMenuLevel1Menu c = (SideMenuLevel1Menu) super.clone();
            // A fresh ArrayList, so removing a level-2 menu from the copy leaves this menu's list
            // unchanged.
            c.level2s = level2s == null ? null : new ArrayList<>(level2s);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBlockId() {
        return blockId;
    }

    public void setBlockId(Long blockId) {
        this.blockId = blockId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Set<String> getAuthoritySet() {
        return authoritySet;
    }

    public void setAuthoritySet(Set<String> authoritySet) {
        this.authoritySet = authoritySet;
    }

    public List<SideMenuLevel2Menu> getLevel2s() {
        return level2s;
    }

    public void setLevel2s(List<SideMenuLevel2Menu> level2s) {
        this.level2s = level2s;
    }

}
