/*
 * Parses stored layout text into an EntityJsonMeta and gives the parser a lookup that turns a
 * field id into its structure id through the TmplCache; an id with no field config yields null.
 */
package com.renvavex.hydrocarbon.converter.v2.meta;

import com.renvavex.hydrocarbon.converter.v2.service.template.TmplCache;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;

/**
 * Builds the JSON layout of a karui service from its stored layout text (see
 * {@link EntityJsonMeta#parse}), resolving structure fields through the field configs of a
 * TmplCache.
 */
public final class ServMetaConverter {

    private ServMetaConverter() {
    }

    public static EntityJsonMeta convert(final TmplCache cache, String metaText) {
        return EntityJsonMeta.parse(metaText, id -> {
            TmplFieldConfig field = cache.getFieldConfig(id);
            return field == null ? null : field.getMstrucId();
        });
    }
}
