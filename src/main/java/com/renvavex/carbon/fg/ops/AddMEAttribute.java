package com.renvavex.carbon.fg.ops;

/**
 * An id added to a multi-valued attribute.
 */
public interface AddMEAttribute extends OpsMEAttribute {
}
