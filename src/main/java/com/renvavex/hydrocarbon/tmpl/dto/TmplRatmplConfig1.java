/*
 * Describes one record bound through the carbon record annotations. The id is the record code, the
 * title maps to a single attribute, and the other fields are filled from relations named by fixed
 * numeric type ids. The class only stores values through plain getters and setters. Loading and
 * saving the record is left to whatever code processes these annotations.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;

@CarbonRecord("hgvbe5434")
public class TmplRatmplConfig1 {

    /**
     * Marked as the record's code. Fastjson writes it with ToStringSerializer, so JSON output
     * carries the id as a string, not a number, and readers that parse numbers as doubles still
     * get every digit.
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    @Attribute("hgvb5436")
    private String title;

    /**
     * Read as an item of the related record reached through the given relation type, not from this
     * record itself.
     */
    @RelationAttribute(type = 239479879560372226L, itemCode = "hgvb5558")
    private String revRelationName;


    @Relation(232985191076634626L)
    private String moduleName;

    @Relation(239479645484654594L)
    private String mstrucGroupId;

    @Relation(239479795808509953L)
    private String revMstrucGroupId;


    /**
     * Held as a Long, unlike the other relation-backed fields, which are all Strings.
     */
    @Relation(232985343547973634L)
    private Long revGroupId;

    public String getMstrucGroupId() {
        return mstrucGroupId;
    }

    public void setMstrucGroupId(String mstrucGroupId) {
        this.mstrucGroupId = mstrucGroupId;
    }

    public String getRevMstrucGroupId() {
        return revMstrucGroupId;
    }

    public void setRevMstrucGroupId(String revMstrucGroupId) {
        this.revMstrucGroupId = revMstrucGroupId;
    }

    public String getRevRelationName() {
        return revRelationName;
    }

    public void setRevRelationName(String revRelationName) {
        this.revRelationName = revRelationName;
    }

    public Long getRevGroupId() {
        return revGroupId;
    }

    public void setRevGroupId(Long revGroupId) {
        this.revGroupId = revGroupId;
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

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
