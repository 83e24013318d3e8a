/*
 * Describes one module entry as a mutable bean made of annotated attributes, a relation id to a
 * structure record and a value named through a relation attribute. A new instance already has an
 * id from UidManager and cEnumMappingId set to 1, so getRecordCode works before any setter is
 * called. Some fields are exposed through two accessor spellings that share one field.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;
import com.renvavex.carbon.uid.model.UidManager;

@CarbonRecord("hkuae14171")
public class ConfigModule implements Updatable {
    /**
     * Filled once per instance at construction; setId replaces it.
     */
    @RecordCode
    private Long id = UidManager.getLongUID();
    /**
     * Carries no annotation, unlike the fields around it, and starts at 1 rather than null.
     */
    private Long cEnumMappingId = 1L;

    @Attribute("hkua14175")
    private Long cOrder;
    @Attribute("hkua14178")
    private String title;
    @Attribute("hkua14180")
    private boolean usable;
    @Attribute("hkua14325")
    private String moduleName;

    @Relation(343234330095296515L)
    private Long strucId;

    /**
     * Its item code is the same code that StrucField.title is bound to, under the relation type
     * given here.
     */
    @RelationAttribute(type = 343375243677310978L, itemCode ="hkua13805")
    private String titleFieldTitle;

    /**
     * Returns the same field as isUsable below.
     */
    public boolean getUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    /**
     * getCOrder/setCOrder and getcOrder/setcOrder read and write the same cOrder field, so a write
     * through one pair is seen by the other.
     */
    public Long getCOrder() {
        return cOrder;
    }

    public void setCOrder(Long cOrder) {
        this.cOrder = cOrder;
    }

    public Long getcEnumMappingId() {
        return cEnumMappingId;
    }

    public void setcEnumMappingId(Long cEnumMappingId) {
        this.cEnumMappingId = cEnumMappingId;
    }

    public Long getcOrder() {
        return cOrder;
    }

    public void setcOrder(Long cOrder) {
        this.cOrder = cOrder;
    }

    public boolean isUsable() {
        return usable;
    }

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

    public Long getStrucId() {
        return strucId;
    }

    public void setStrucId(Long strucId) {
        this.strucId = strucId;
    }

    public String getTitleFieldTitle() {
        return titleFieldTitle;
    }

    public void setTitleFieldTitle(String titleFieldTitle) {
        this.titleFieldTitle = titleFieldTitle;
    }

    @Override
    public String getRecordCode() {
        return this.id.toString();
    }
}
