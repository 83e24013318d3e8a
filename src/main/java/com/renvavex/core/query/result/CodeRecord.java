/*
 * Composite record that additionally exposes a string code.
 */
package com.renvavex.core.query.result;

public interface CodeRecord extends CompositeRecord {

    String getCode();

}
