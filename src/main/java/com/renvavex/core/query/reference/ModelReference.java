/*
 * Exposes the code of the model that a field belongs to.
 */
package com.renvavex.core.query.reference;

/**
 * The model that a field belongs to.
 */
public interface ModelReference {

    String getModelCode();
}
