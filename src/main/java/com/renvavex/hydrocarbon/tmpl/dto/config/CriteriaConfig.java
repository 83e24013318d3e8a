/*
 * A FieldConfig subtype that adds no fields or methods of its own.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

public class CriteriaConfig extends FieldConfig {
}
