package com.renvavex.carbon.fg.ops;

/**
 * A relation being removed.
 */
public interface RemoveRelation extends OpsRelation {
}
