/*
 * Checked exception carrying no message or cause; its only constructor takes no arguments.
 */
package com.renvavex.hydrocarbon.metadata;

public final class MetadataException extends Exception {
    public MetadataException(){}
}
