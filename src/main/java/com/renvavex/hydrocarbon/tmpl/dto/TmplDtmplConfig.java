/*
 * A record-mapped detail configuration with a title, module, field groups, tip, button position
 * and two default settings. setGroups sorts the groups by order. getBaseFields lazily gathers the
 * fields of groups with one fixed type id into a cached list sorted by field order. The cache is
 * rebuilt only while it is null or empty, so groups must be set before the first non-empty result;
 * a later setGroups leaves a filled cache unchanged.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldGroupConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@CarbonRecord("hgvbe5281")
public class TmplDtmplConfig implements Updatable {
    /**
     * fastjson's ToStringSerializer writes the id as a JSON string, not a number.
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    //标题
    @Attribute("hgvb5283")
    private String title;

    //模块
    @Relation(235978884213678083L)
    private String moduleName;

    //分组
    @Relation(233157464362360834L)
    List<TmplFieldGroupConfig> groups;

    //默认
    @Attribute(value = "hgvb6273", optType = "\u8bfb")
    private boolean isDefault;

    @Attribute("hgvb6766")
    private String tip;

    //按钮位置
    @Attribute("hgvb6570")
    private long buttonPosition;

    //默认
    @Attribute(value = "hgvb6273", optType = "\u8bfb\u5199")
    private long defaul;

    /**
     * Cache filled by getBaseFields; excluded from JSON output so the flattened fields are not
     * written alongside groups.
     */
    @JSONField(serialize = false)
    List<TmplFieldConfig> baseDetailFields;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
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

    public List<TmplFieldGroupConfig> getGroups() {
        return groups;
    }

    /**
     * Sorts the passed list in place by group order, so the caller's list must be mutable; null is
     * stored unsorted. The baseDetailFields cache is not cleared here.
     */
    public void setGroups(List<TmplFieldGroupConfig> groups) {
        this.groups = groups;
        if (this.groups != null) {
            this.groups.sort(Comparator.comparing(TmplFieldGroupConfig::getOrder));
        }
    }

    /**
     * Returns the cached list itself, not a copy, so callers that change it change the cache.
     */
    public List<TmplFieldConfig> getBaseFields() {
        if (baseDetailFields == null || baseDetailFields.isEmpty()) {
            baseDetailFields = new ArrayList<>();
            List<TmplFieldGroupConfig> groups;
            // Without groups the result stays an empty list, rebuilt on every call.
            if ((groups = getGroups()) != null) {
                TmplFieldGroupConfig group;
                for (TmplFieldGroupConfig config : groups) {
                    group = config;
                    // only groups of the base field type contribute their fields
                    if (group.getType().equals(232615020730294272L)
                            && group.getFields() != null)
                        baseDetailFields.addAll(group.getFields());
                }
            }
            // Sorting runs over all gathered fields together, so fields from different groups
            // interleave: group A with orders 1 and 3 plus group B with order 2 gives 1, 2, 3.
            baseDetailFields.sort(Comparator.comparing(TmplFieldConfig::getOrder));
        }
        // If no group matched, this is an empty list, and the next call rebuilds it.
        return baseDetailFields;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Bean-style name for the isDefault field; it does not touch defaul.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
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

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getButtonPosition() {
        return buttonPosition;
    }

    public void setButtonPosition(long buttonPosition) {
        this.buttonPosition = buttonPosition;
    }
}
