/*
 * Plain bean describing one auth as offered to users; it carries data only and enforces nothing.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

/**
 * An auth of a program as offered to users: id, title and description. An anonymous auth
 * needs no login.
 */
public class ProgramAuth {

    private Long id;
    private String title;
    /**
     * The field and accessors keep the spelling discribe, so the bean property goes by that name.
     */
    private String discribe;
    /**
     * Primitive, so an unset flag reads false rather than null.
     */
    private boolean anonymous;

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

    public String getDiscribe() {
        return discribe;
    }

    public void setDiscribe(String discribe) {
        this.discribe = discribe;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

}
