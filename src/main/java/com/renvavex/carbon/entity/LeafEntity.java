/*
 * Entity of one structure whose field values are stored and read by field title. Values go in
 * through putValue. They come back as raw text, as a value converted to an attribute value type,
 * or as file info. The whole entity can also be given as JSON, and the title path places it under
 * the root entity.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.enun.AttributeValueType;

import java.util.Set;

/**
 * An entity of one structure with its field values, keyed by field title.
 */
public interface LeafEntity {

    /**
     * The title of the entity's structure.
     */
    String getTitle();

    /**
     * The path of structure titles from the root entity down to this one.
     */
    String getTitlePath();

    String getModelCode();

    void putValue(String title, Object value);

    boolean containsField(String title);

    Set<String> getFieldTitles();

    String getStringValue(String title);

    /**
     * The value of the field converted to the given type.
     */
    Object getTypeValue(String title, AttributeValueType type);

    /**
     * The file held in a file field, or null.
     */
    FileInfo getFileInfoVO(String title);

    String toJson();
}
