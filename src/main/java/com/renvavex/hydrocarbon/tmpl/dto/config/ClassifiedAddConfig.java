/*
 * Adds nothing to OrderableTmplBase and only serves as a distinct type.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

public class ClassifiedAddConfig extends OrderableTmplBase {
}
