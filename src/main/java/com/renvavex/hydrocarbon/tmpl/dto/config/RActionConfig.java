/*
 * Orderable template entry used for related-party actions in list templates.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

public class RActionConfig extends OrderableTmplBase {


}
