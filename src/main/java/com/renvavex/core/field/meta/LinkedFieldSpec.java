/*
 * Holds a linked field's name, title, code and id, on top of the model descriptor that SourcedBase
 * keeps. All three text values are lowercased when they are stored. The constructor and every
 * accessor are private.
 */
package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;

public final class LinkedFieldSpec extends SourcedBase {
    private String name;
    private Long id;
    private String code;
    private String title;

    private String getTitle() {
        return this.title;
    }

    private void setTitle(String title) {
        this.title = title.toLowerCase();
    }

    private String getCode() {
        return this.code;
    }

    private void setCode(String code) {
        this.code = code.toLowerCase();
    }

    private Long getId() {
        return this.id;
    }

    private void setId(Long id) {
        this.id = id;
    }

    private String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name.toLowerCase();
    }

    /**
     * The name, title and code must be non-null, or toLowerCase throws a NullPointerException. The
     * id is stored as given, and null is allowed.
     */
    private LinkedFieldSpec(ModelDescriptor modelDescriptor, String name, String title, String code, Long id) {
        super(modelDescriptor);
        this.name = name.toLowerCase();
        this.code = code.toLowerCase();
        this.title = title.toLowerCase();
        this.id = id;
    }


}
