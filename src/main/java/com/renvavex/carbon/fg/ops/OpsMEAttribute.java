package com.renvavex.carbon.fg.ops;

/**
 * One id of a multi-valued (multi enum) attribute that is being changed.
 */
public interface OpsMEAttribute extends OpsAttribute {
}
