package com.renvavex.carbon.fg.ops;

/**
 * An id removed from a multi-valued attribute.
 */
public interface RemoveMEAttribute extends OpsMEAttribute {
}
