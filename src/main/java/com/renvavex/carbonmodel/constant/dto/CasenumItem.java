/*
 * Maps one cascade enum item to its record and attributes through the annotations, and derives the
 * record code from the id.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

/**
 * One item of a cascade enum (record hkuae13756): its name, its parent item and its order.
 */
@CarbonRecord("hkuae13756")
public class CasenumItem implements Updatable {

    /**
     * No default value, so unlike ModelAttrGroup and Struc a new instance has a null id until
     * setId is called.
     */
    @RecordCode
    private Long id;
    @Attribute("hkua13757")
    private String name;
    /**
     * Id of the parent item; nothing here checks that it names an existing item.
     */
    @Attribute("hkua13762")
    private Long parentId;
    @Attribute("hkua13764")
    private Long order;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    @Override
    public String getRecordCode() {
        // The id as decimal text, so 42L gives "42"; null while the id is unset.
        return id == null ? null : id.toString();
    }
}
