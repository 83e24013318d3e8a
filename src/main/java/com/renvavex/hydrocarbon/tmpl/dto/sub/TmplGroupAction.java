/*
 * Describes one action button of a template group as a plain bean: its own id, its group's id,
 * title, order, the id of where it shows, the action template it runs, and two flags. Nothing here
 * applies the auth rule; code offering the action must read needAuth itself.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

/**
 * An action button of a template group. face is the id of where it shows; an action that needs
 * auth is offered only to callers holding its id.
 */
public class TmplGroupAction {

    private Long id;
    private Long groupId;
    private String title;
    /**
     * Boxed, so an unset order is null rather than zero.
     */
    private Integer order;
    private Long face;
    private Long atmplId;
    /**
     * Primitive flag, so this and needAuth read false when never set.
     */
    private boolean multiple;
    private boolean needAuth;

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

    public Long getFace() {
        return face;
    }

    public void setFace(Long face) {
        this.face = face;
    }

    public Long getAtmplId() {
        return atmplId;
    }

    public void setAtmplId(Long atmplId) {
        this.atmplId = atmplId;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

}
