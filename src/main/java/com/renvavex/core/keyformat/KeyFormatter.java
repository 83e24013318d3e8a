/*
 * Contract that maps a name to a formatted key string, through one method.
 */
package com.renvavex.core.keyformat;

public interface KeyFormatter {
    String format(String name);
}
