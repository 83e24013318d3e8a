/*
 * A record-mapped configuration holding a title, description, module name, a list of criteria and
 * a separate primary criteria, exposed through ICriteriaTmplConfig and Updatable. Whenever the
 * criteria list is set, it is sorted by each entry's order, so getCriterias returns it in that
 * order. The Long id doubles as the record code, turned into text by getRecordCode.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;

import java.util.Comparator;
import java.util.List;

@CarbonRecord("hgvbe6084")
public class TmplCtmplConfig implements Updatable, ICriteriaTmplConfig {
    /**
     * fastjson's ToStringSerializer writes the id as a JSON string, not a number.
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    //标题
    @Attribute("hgvb6086")
    private String title;

    //说明
    @Attribute("hgvb6087")
    private String description;

    //默认
    @Attribute(value = "hgvb6747", optType = "\u8bfb\u5199")
    private long defaul;

    //模块
    @Relation(264138963991437314L)
    private String moduleName;

    //筛选
    @Relation(264138586034315266L)
    private List<TmplCriteriaConfig> criterias;

    /**
     * Kept apart from criterias: setCriterias neither sets nor reads it, so the two are filled
     * independently.
     */
    @Relation(264138682671079426L)
    private TmplCriteriaConfig primaryCriteria;

    @Override
    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public List<TmplCriteriaConfig> getCriterias() {
        return criterias;
    }

    /**
     * Sorts the passed list in place rather than a copy, so the caller's list is reordered too and
     * must be mutable; a null list is stored as is and left unsorted.
     */
    public void setCriterias(List<TmplCriteriaConfig> criterias) {
        this.criterias = criterias;
        if (this.criterias != null) {
            this.criterias.sort(Comparator.comparing(TmplCriteriaConfig::getOrder));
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TmplCriteriaConfig getPrimaryCriteria() {
        return primaryCriteria;
    }

    public void setPrimaryCriteria(TmplCriteriaConfig primaryCriteria) {
        this.primaryCriteria = primaryCriteria;
    }

    public long getDefaul() {
        return defaul;
    }

    public void setDefaul(long defaul) {
        this.defaul = defaul;
    }

    /**
     * Gives the id as decimal text, e.g. id 42 yields "42", and null while no id is set.
     */
    @Override
    public String getRecordCode() {
        if (id == null)
            return null;
        return String.valueOf(id);
    }
}
