/*
 * Mutable record of a title, creation date and id.
 */
package com.renvavex.core.cache.model;

import java.util.Date;

/**
 * 历史记录定义
 * 
 */
public final class HistoryRecord {
    private String title;
    private Date createdAt;
    private Long id;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Date getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * The id has a public setter but a private getter, so outside code can set it and only this
     * class can read it.
     */
    private Long getId() {
        return this.id;
    }

    public final void setId(Long id) {
        this.id = id;
    }
}
