/*
 * Bean of a block-menu record forming a tree. Each block names its parent by id and its sub-blocks
 * by a list of ids, while level-2 menus are held as full objects. Sub-blocks are referenced rather
 * than nested, so building the tree means looking each id up. level1Menus carries no annotation,
 * unlike the other collections.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel1Menu;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel2Menu;

import java.util.List;

/**
 * 块级菜单: a block of level-2 menus and sub-blocks (by id). parent is the enclosing block's id,
 * null for a top-level block.
 */
@CarbonRecord("hgvbe5484")
public class TmplBlockMenu {

    @RecordCode
    private Long id;
    @Attribute("hgvb5485")
    private String title;
    @Attribute("hgvb5486")
    private String tip;
    /**
     * Integer, so an unset order is null rather than 0, and sorting blocks by it has to handle
     * null.
     */
    @Attribute("hgvb5586")
    private Integer order;
    /**
     * parent and subBlockMenus describe the same tree from both ends; the bean does not keep them
     * in step, so changing one leaves the other as it was.
     */
    @Relation(311399132701696003L)
    private Long parent;
    @Relation(311399132701696002L)
    private List<Long> subBlockMenus;
    private List<TmplLevel1Menu> level1Menus;
    @Relation(311405010364440578L)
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

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public List<Long> getSubBlockMenus() {
        return subBlockMenus;
    }

    public void setSubBlockMenus(List<Long> subBlockMenus) {
        this.subBlockMenus = subBlockMenus;
    }

    public List<TmplLevel1Menu> getLevel1Menus() {
        return level1Menus;
    }

    public void setLevel1Menus(List<TmplLevel1Menu> level1Menus) {
        this.level1Menus = level1Menus;
    }

    public List<TmplLevel2Menu> getLevel2Menus() {
        return level2Menus;
    }

    public void setLevel2Menus(List<TmplLevel2Menu> level2Menus) {
        this.level2Menus = level2Menus;
    }

}
