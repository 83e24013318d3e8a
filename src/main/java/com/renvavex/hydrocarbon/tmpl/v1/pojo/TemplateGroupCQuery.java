/*
 * Holds one correlation query entry of a template group as a plain bean with no logic. groupId
 * names the owning group. correlationGroupId, correlationPath and correlationType describe the
 * group it opens and how that group is reached. title, order and face place the entry. All fields
 * start null, and the setters store values unchecked.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A correlation query of a template group: opens the correlated group through a path.
 */
public class TemplateGroupCQuery {

    private Long id;
    private Long groupId;
    private String title;
    /**
     * Boxed Integer, so an entry loaded without an order keeps null, not 0.
     */
    private Integer order;
    private String face;
    private Long correlationGroupId;
    /**
     * Kept as free text; nothing here parses or checks the path, so its format is settled by
     * whatever reads it.
     */
    private String correlationPath;
    private String correlationType;
    /**
     * Typed as String while the other ids are Long, so keep that in mind when matching it against
     * other ids.
     */
    private String mainCodeMstrucFieldId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public Long getCorrelationGroupId() {
        return correlationGroupId;
    }

    public void setCorrelationGroupId(Long correlationGroupId) {
        this.correlationGroupId = correlationGroupId;
    }

    public String getCorrelationPath() {
        return correlationPath;
    }

    public void setCorrelationPath(String correlationPath) {
        this.correlationPath = correlationPath;
    }

    public String getCorrelationType() {
        return correlationType;
    }

    public void setCorrelationType(String correlationType) {
        this.correlationType = correlationType;
    }

    public String getMainCodeMstrucFieldId() {
        return mainCodeMstrucFieldId;
    }

    public void setMainCodeMstrucFieldId(String mainCodeMstrucFieldId) {
        this.mainCodeMstrucFieldId = mainCodeMstrucFieldId;
    }

}
