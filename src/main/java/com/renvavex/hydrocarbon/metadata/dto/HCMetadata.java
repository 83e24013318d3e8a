/*
 * A mutable row bean for one chunk. The no-argument constructor starts a new bundle version with a
 * fresh uid key and the current time, while the full constructor rebuilds a chunk from stored
 * columns without touching key or time. Content arrays are kept and returned as given.
 */
package com.renvavex.hydrocarbon.metadata.dto;

import com.renvavex.carbon.uid.model.UidManager;

import java.util.Date;

/**
 * One chunk of a program's encoded metadata bundle: a row of t_hc_metadata. The chunks of one key,
 * joined in order, make up the whole bundle.
 */
public class HCMetadata {
    private Long id;
    private String key;
    private Long programCode;
    private Date createTime;
    private byte[] content;
    /**
     * Position of this chunk when the chunks of one key are joined; nothing in this class checks
     * that positions are distinct.
     */
    private Integer order;
    private String description;

    /** A new bundle chunk: its key (the bundle's version) is a new uid, its create time now. */
    public HCMetadata() {
        // Every instance built this way gets its own key, so chunks meant for one bundle must be
        // given a shared key through setKey.
        this.key = UidManager.getStringUID();
        this.createTime = new Date();
    }

    /**
     * Copies every column as given; a null key or create time stays null.
     */
    public HCMetadata(Long id, String key, Long programCode, Date createTime, byte[] content, Integer order,
            String description) {
        this.id = id;
        this.key = key;
        this.programCode = programCode;
        this.createTime = createTime;
        this.content = content;
        this.order = order;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
