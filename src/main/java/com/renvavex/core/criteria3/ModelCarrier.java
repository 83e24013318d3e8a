/*
 * Marker with no methods, carried by ModelSingleValueCriterion and ModelMultiValueCriterion.
 */
package com.renvavex.core.criteria3;

public interface ModelCarrier
{
}
