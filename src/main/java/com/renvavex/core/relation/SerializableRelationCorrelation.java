package com.renvavex.core.relation;

import com.renvavex.core.correlation.MutableRelationCorrelation;

/**
 * A changeable relation correlation that can also be written to and read from JSON.
 */
public interface SerializableRelationCorrelation extends MutableRelationCorrelation {
}
