/*
 * Holds one field group of a template as a generic JPA mapped superclass: FT fixes the field type,
 * so detail and action groups share these columns while keeping their own field classes. Fields
 * come in through setFields and are read either as the list itself or, through getFieldMap, as an
 * id-keyed map that is rebuilt on every call. The structure-metadata view in mStrucFieldGroup is
 * kept out of JSON in both directions, so it has to be set on the object after loading or parsing.
 * Everything else is plain state, and no setter checks its value.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.MappedSuperclass;

/**
 * 字段组基类: one field group of a detail or action template and its fields. isArray 1 marks an
 * array (relation) group; the display and button flags are only tested for presence.
 */
@MappedSuperclass
public class BasicDetailFieldGroup<FT extends BasicDetailField> extends Cachable {

    /**
     * Id of the template that owns this group; the group's own id, title, module name and
     * description come from Cachable.
     */
    private Long tmplId;
    /**
     * Boxed, so it may be null; nothing in this class sorts groups by it.
     */
    private Integer order;
    private String tip;
    private Integer isArray;
    private String mStrucGroupId;
    /**
     * Has no initializer, so it is null until setFields is called; getFieldMap treats null as no
     * fields, while getFields returns the null as it is.
     */
    private List<FT> fields;
    /**
     * Fastjson skips this field on both write and read, so a parsed group always has it null and a
     * serialized one never carries it.
     */
    @JSONField(serialize = false, deserialize = false)
    private MStrucFieldGroupVO mStrucFieldGroup;
    private String relationLabelAccess;
    private String additionRelationLabelAccess;
    /**
     * Null until set; being a Set, a subdomain name given twice is held once.
     */
    private Set<String> relationSubdomain;
    private Long rabcTemplateGroupId;
    /**
     * The rabc and unallowed flags are boxed Integers, so each one may be null as well as any
     * number.
     */
    private Integer rabcUncreatable;
    private Integer rabcUnupdatable;
    private Integer rabcUndetailable;
    private String dialogSelectType;
    private Integer unallowedCreate;
    private Integer unallowedDelete;
    private Integer unmodifiable;
    private Integer nonDataNonDisplayed;
    private Integer folded;
    private Integer listview;
    /**
     * minSize and maxSize are stored as given; nothing here checks that minSize is at most maxSize
     * or that either one is non-negative.
     */
    private Integer minSize;
    private Integer maxSize;

    /**
     * The fields keyed by their ids, in field order. Empty when the group has no fields.
     */
    @JSONField(serialize = false)
    public Map<Long, FT> getFieldMap() {
        // A new LinkedHashMap on each call: key order follows the fields list, and changes to the
        // map never reach the list, though both hold the same field objects.
        Map<Long, FT> map = new LinkedHashMap<>();
        if (fields != null) {
            for (FT field : fields) {
                // A repeated id keeps its first position but takes the later field, so ids 7, 3, 7
                // give keys 7 then 3, with 7 mapped to the third field; a null id becomes a null
                // key.
                map.put(field.getId(), field);
            }
        }
        return map;
    }

    public Long getTmplId() {
        return tmplId;
    }

    public void setTmplId(Long tmplId) {
        this.tmplId = tmplId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public Integer getIsArray() {
        return isArray;
    }

    public void setIsArray(Integer isArray) {
        this.isArray = isArray;
    }

    public String getMStrucGroupId() {
        return mStrucGroupId;
    }

    public void setMStrucGroupId(String mStrucGroupId) {
        this.mStrucGroupId = mStrucGroupId;
    }

    public List<FT> getFields() {
        return fields;
    }

    public void setFields(List<FT> fields) {
        this.fields = fields;
    }

    public MStrucFieldGroupVO getMStrucFieldGroup() {
        return mStrucFieldGroup;
    }

    public void setMStrucFieldGroup(MStrucFieldGroupVO mStrucFieldGroup) {
        this.mStrucFieldGroup = mStrucFieldGroup;
    }

    public String getRelationLabelAccess() {
        return relationLabelAccess;
    }

    public void setRelationLabelAccess(String relationLabelAccess) {
        this.relationLabelAccess = relationLabelAccess;
    }

    public String getAdditionRelationLabelAccess() {
        return additionRelationLabelAccess;
    }

    public void setAdditionRelationLabelAccess(String additionRelationLabelAccess) {
        this.additionRelationLabelAccess = additionRelationLabelAccess;
    }

    public Set<String> getRelationSubdomain() {
        return relationSubdomain;
    }

    public void setRelationSubdomain(Set<String> relationSubdomain) {
        this.relationSubdomain = relationSubdomain;
    }

    public Long getRabcTemplateGroupId() {
        return rabcTemplateGroupId;
    }

    public void setRabcTemplateGroupId(Long rabcTemplateGroupId) {
        this.rabcTemplateGroupId = rabcTemplateGroupId;
    }

    public Integer getRabcUncreatable() {
        return rabcUncreatable;
    }

    public void setRabcUncreatable(Integer rabcUncreatable) {
        this.rabcUncreatable = rabcUncreatable;
    }

    public Integer getRabcUnupdatable() {
        return rabcUnupdatable;
    }

    public void setRabcUnupdatable(Integer rabcUnupdatable) {
        this.rabcUnupdatable = rabcUnupdatable;
    }

    public Integer getRabcUndetailable() {
        return rabcUndetailable;
    }

    public void setRabcUndetailable(Integer rabcUndetailable) {
        this.rabcUndetailable = rabcUndetailable;
    }

    public String getDialogSelectType() {
        return dialogSelectType;
    }

    public void setDialogSelectType(String dialogSelectType) {
        this.dialogSelectType = dialogSelectType;
    }

    public Integer getUnallowedCreate() {
        return unallowedCreate;
    }

    public void setUnallowedCreate(Integer unallowedCreate) {
        this.unallowedCreate = unallowedCreate;
    }

    public Integer getUnallowedDelete() {
        return unallowedDelete;
    }

    public void setUnallowedDelete(Integer unallowedDelete) {
        this.unallowedDelete = unallowedDelete;
    }

    public Integer getUnmodifiable() {
        return unmodifiable;
    }

    public void setUnmodifiable(Integer unmodifiable) {
        this.unmodifiable = unmodifiable;
    }

    public Integer getNonDataNonDisplayed() {
        return nonDataNonDisplayed;
    }

    public void setNonDataNonDisplayed(Integer nonDataNonDisplayed) {
        this.nonDataNonDisplayed = nonDataNonDisplayed;
    }

    public Integer getFolded() {
        return folded;
    }

    public void setFolded(Integer folded) {
        this.folded = folded;
    }

    public Integer getListview() {
        return listview;
    }

    public void setListview(Integer listview) {
        this.listview = listview;
    }

    public Integer getMinSize() {
        return minSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }
}
