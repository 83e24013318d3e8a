/*
 * Groups the lists that together describe one metadata set: property items, main model objects,
 * table info, relations and relation groups, numeric fields, and physical indexes with their
 * items. It holds no logic. Each list has a getter and setter that read or replace the field
 * directly, and every field stays null until its setter is called.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.ApiMarker;

import java.util.List;

@ApiMarker
public class DDMetadataVO {
    /**
     * 属性项列表
     */
    private List<DDModelItem> modelItemList;
    /**
     * 元对象（方案主对象）
     */
    private List<DDMiModel> metaModelList;
    /**
     * 数据表信息
     */
    private List<DDMiRdbMetadata> miRdbMetadata;
    /**
     * 对象间关系
     */
    private List<DDModelRelation> modelRelation;
    /**
     * 关系分组
     */
    private List<DDModelRelationGroup> modelRelationGroup;
    /**
     * 数值字段
     */
    private List<DDCasenumItem> casenumItemList;
    /**
     * 模型物理索引
     */
    private List<DDMiRdbIndex> rdbIndexList;
    /**
     * 模型物理索引选项
     */
    private List<DDMiRdbIndexItem> rdbIndexItemList;

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen through
     * this object; the same holds for every getter here.
     */
    public List<DDModelItem> getModelItemList() {
        return modelItemList;
    }

    /**
     * Replaces the whole list reference rather than merging entries; passing null puts the field
     * back to its unset state.
     */
    public void setModelItemList(List<DDModelItem> modelItemList) {
        this.modelItemList = modelItemList;
    }

    public List<DDMiModel> getMetaModelList() {
        return metaModelList;
    }

    public void setMetaModelList(List<DDMiModel> metaModelList) {
        this.metaModelList = metaModelList;
    }

    public List<DDMiRdbMetadata> getMiRdbMetadata() {
        return miRdbMetadata;
    }

    public void setMiRdbMetadata(List<DDMiRdbMetadata> miRdbMetadata) {
        this.miRdbMetadata = miRdbMetadata;
    }

    public List<DDModelRelation> getModelRelation() {
        return modelRelation;
    }

    public void setModelRelation(List<DDModelRelation> modelRelation) {
        this.modelRelation = modelRelation;
    }

    public List<DDModelRelationGroup> getModelRelationGroup() {
        return modelRelationGroup;
    }

    public void setModelRelationGroup(List<DDModelRelationGroup> modelRelationGroup) {
        this.modelRelationGroup = modelRelationGroup;
    }

    public List<DDCasenumItem> getCasenumItemList() {
        return casenumItemList;
    }

    public void setCasenumItemList(List<DDCasenumItem> casenumItemList) {
        this.casenumItemList = casenumItemList;
    }

    public List<DDMiRdbIndex> getRdbIndexList() {
        return rdbIndexList;
    }

    public void setRdbIndexList(List<DDMiRdbIndex> rdbIndexList) {
        this.rdbIndexList = rdbIndexList;
    }

    public List<DDMiRdbIndexItem> getRdbIndexItemList() {
        return rdbIndexItemList;
    }

    public void setRdbIndexItemList(List<DDMiRdbIndexItem> rdbIndexItemList) {
        this.rdbIndexItemList = rdbIndexItemList;
    }
}
