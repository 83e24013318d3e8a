package com.renvavex.carbon.fg;

/**
 * One id of a multi-valued (multi enum) attribute, as its own attribute fact.
 */
public interface FuseMEAttribute extends FuseAttribute {
}
