/*
 * Renders EntityFile values through their own toString and returns null for any other input,
 * including null.
 */
package com.renvavex.hydrocarbon.bond.field.format;

import com.renvavex.hydrocarbon.bond.dto.EntityFile;

public final class EntityFileFormatter implements ValueFormatter {
    @Override
    public final String format(Object value) {
        if ((value instanceof EntityFile)) {
            EntityFile file = ((EntityFile) value);

            return file.toString();
        }
        
        return null;
    }

}
