/*
 * Converts stored layout text into an EntityJsonMeta by handing EntityJsonMeta.parse a lookup from
 * detail-field id to structure field id, read through the given TemplateCache; the class offers
 * only this static method.
 */
package com.renvavex.hydrocarbon.tmpl.convert;

import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;
import com.renvavex.hydrocarbon.tmpl.service.impl.TemplateCache;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailField;

/**
 * Builds the JSON layout of a karui service from the layout text stored with the service (see
 * {@link EntityJsonMeta#parse}), resolving structure fields through the detail fields of a
 * TemplateCache.
 */
public final class ServMetaConverter {

    /**
     * Private, so the class is never instantiated.
     */
    private ServMetaConverter() {
    }

    public static EntityJsonMeta toMetaConfig(final TemplateCache cache, String metaText) {
        return EntityJsonMeta.parse(metaText, id -> {
            TemplateDetailField field = cache.getDetailField(id);
            // An id the cache has no detail field for maps to null rather than throwing.
            return field == null ? null : field.getMStrucFieldId();
        });
    }
}
