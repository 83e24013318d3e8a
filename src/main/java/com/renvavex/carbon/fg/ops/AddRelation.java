package com.renvavex.carbon.fg.ops;

/**
 * A relation being added.
 */
public interface AddRelation extends OpsRelation {
}
