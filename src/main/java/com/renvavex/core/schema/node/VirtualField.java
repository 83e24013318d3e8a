/*
 * Marker subtype of IndexSchema with no members of its own; RcFieldNode implements it.
 */
package com.renvavex.core.schema.node;

public interface VirtualField extends IndexSchema {
}
