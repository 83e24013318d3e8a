/*
 * Holds position, text and size fields whose accessors are all private. From outside the class, an
 * instance can be created but not read or changed.
 */
package com.renvavex.core.cache.model;

/**
 * 模板定义
 * 
 */
public final class LayoutRecord {
    /**
     * The primitive bounds stay 0 until set.
     */
    private int start;
    private int end;
    private String title;
    private String summary;
    /**
     * These Integer fields stay null, not 0, until set, so any code that unboxes them must handle
     * null first.
     */
    private Integer width;
    private Integer height;
    private Integer depth;
    private Integer weight;
    private Integer rank;

    /**
     * Sets nothing, so every field keeps its Java default.
     */
    public LayoutRecord() {

    }

    private int getStart() {
        return this.start;
    }

    private void setStart(int start) {
        this.start = start;
    }

    private int getEnd() {
        return this.end;
    }

    private void setEnd(int end) {
        this.end = end;
    }

    private String getSummary() {
        return this.summary;
    }

    private void setSummary(String summary) {
        this.summary = summary;
    }

    private Integer getWidth() {
        return this.width;
    }

    private void setWidth(Integer width) {
        this.width = width;
    }

    private Integer getHeight() {
        return this.height;
    }

    private void setHeight(Integer height) {
        this.height = height;
    }

    private Integer getDepth() {
        return this.depth;
    }

    private void setDepth(Integer depth) {
        this.depth = depth;
    }

    private Integer getWeight() {
        return this.weight;
    }

    private void setWeight(Integer weight) {
        this.weight = weight;
    }

    private Integer getRank() {
        return this.rank;
    }

    private void setRank(Integer rank) {
        this.rank = rank;
    }

    private String getTitle() {
        return this.title;
    }

    private void setTitle(String title) {
        this.title = title;
    }
}
