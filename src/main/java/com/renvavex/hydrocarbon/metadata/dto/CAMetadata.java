/*
 * A mutable row bean with no behavior of its own. The three-argument constructor fills only
 * program, type and content and stamps the create time, leaving every other column to the setters
 * or to whatever loads the row. Arrays and dates are stored and returned as given, not copied.
 */
package com.renvavex.hydrocarbon.metadata.dto;

import java.util.Date;

/**
 * One stored piece of template (CA) metadata of a program: a row of t_ca_metadata. The content
 * is the encoded JSON of one template type, named by its type code.
 */
public class CAMetadata {
    private Long id;
    private Long programCode;
    private Integer type;
    private String label;
    private Date createTime;
    private String version;
    private byte[] content;
    /**
     * Keeps the underscore name of its column, so the bean accessors are getC_order and
     * setC_order.
     */
    private Integer c_order;
    private String description;

    public CAMetadata() {
    }

    /**
     * For a new row, id, label, version, order and description stay null, so a caller that needs
     * them must set them before the row is stored.
     */
    public CAMetadata(Long programCode, Integer type, byte[] content) {
        this.programCode = programCode;
        this.type = type;
        this.content = content;
        this.createTime = new Date();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public Integer getC_order() {
        return c_order;
    }

    public void setC_order(Integer c_order) {
        this.c_order = c_order;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
