/*
 * Describes one classified add entry of a template group: its id, title, order, the detail
 * template it adds through and whether it needs auth.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

/**
 * A classified add of a template group: adds through its own detail template.
 */
public class TmplGroupAdd {

    private Long id;
    private String title;
    /**
     * Boxed, so it is null until set.
     */
    private Integer order;
    private Long dtmplId;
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

    public Long getDtmplId() {
        return dtmplId;
    }

    public void setDtmplId(Long dtmplId) {
        this.dtmplId = dtmplId;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

}
