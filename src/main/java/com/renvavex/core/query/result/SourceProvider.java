/*
 * Supplies the Attribute2 from the dao model package that acts as a source.
 */
package com.renvavex.core.query.result;

import com.renvavex.core.dao.model.Attribute2;

public interface SourceProvider {

    public Attribute2 getSource();
}
