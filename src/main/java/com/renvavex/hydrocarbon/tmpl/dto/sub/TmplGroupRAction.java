/*
 * Describes one rule action of a template group: id, title, order, where it shows, the rule action
 * template it runs and its auth flag.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

/**
 * A rule (cascade) action of a template group. face lists the ids of where it shows.
 */
public class TmplGroupRAction {

    private Long id;
    private String title;
    private Integer order;
    /**
     * Unlike TmplGroupAction's single Long face, this keeps several place ids in one string; this
     * class never parses it.
     */
    private String face;
    private Long ratmplId;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean needAuth;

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

    public Long getRatmplId() {
        return ratmplId;
    }

    public void setRatmplId(Long ratmplId) {
        this.ratmplId = ratmplId;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

}
