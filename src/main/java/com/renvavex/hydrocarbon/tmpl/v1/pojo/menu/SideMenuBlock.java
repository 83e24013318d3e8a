/*
 * Holds one menu block with its title, order, authority keys and level-1 menus. clone gives a copy
 * whose menu list can be reordered or trimmed without touching the original, though the menus
 * inside it and the authority set stay shared.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 块级菜单: a block of level-1 menus, reached through its authority keys.
 */
public class SideMenuBlock implements Cloneable {

    private Long id;
    private String title;
    private Integer order;
    private Set<String> authoritySet;
    /**
     * Unlike the level-2 list of a level-1 menu, this list starts null, so test for null before
     * iterating it.
     */
    private List<SideMenuLevel1Menu> l1Menus;

    /**
     * A shallow copy whose level-1 list is a new list holding the same menus.
     */
    @Override
    public SideMenuBlock clone() {
        try {
            // Object.clone copies every field by reference, authoritySet included.
            SideMenuBlock c = (SideMenuBlock) super.clone();
            c.l1Menus = l1Menus == null ? null : new ArrayList<>(l1Menus);
            return c;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; the exception is wrapped so
            // that clone needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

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

    public Set<String> getAuthoritySet() {
        return authoritySet;
    }

    public void setAuthoritySet(Set<String> authoritySet) {
        this.authoritySet = authoritySet;
    }

    public List<SideMenuLevel1Menu> getL1Menus() {
        return l1Menus;
    }

    public void setL1Menus(List<SideMenuLevel1Menu> l1Menus) {
        this.l1Menus = l1Menus;
    }

}
