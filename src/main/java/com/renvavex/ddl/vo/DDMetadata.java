/*
 * Carries one stored metadata block as a serializable bean. The four-argument constructor fills
 * everything but the id and stamps createTime. The no-argument constructor leaves every field null
 * until the setters fill it. getContent and setContent hand over the same array without copying,
 * so a caller that changes the array changes the block.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.ApiMarker;

import java.io.Serializable;
import java.util.Date;

/**
 * One stored block of a program's DDL metadata (a row of t_cc_ddmetadata): the type code says
 * which list it holds (see DDMetadataType), the content is that list as encoded JSON.
 */
@ApiMarker
public class DDMetadata implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long programCode;
    private Date createTime;
    private Integer type;
    /**
     * Encoded JSON bytes; their decoding is not done in this class.
     */
    private byte[] content;
    private String description;

    public DDMetadata() {
    }

    /**
     * A new block, stamped with the current time.
     */
    public DDMetadata(Integer type, byte[] content, String description, Long programCode) {
        this.type = type;
        this.content = content;
        this.description = description;
        this.programCode = programCode;
        // The time is taken when the object is built, not when it is stored; the id stays null
        // here until setId is called.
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
