package com.renvavex.carbon.fg.ops;

/**
 * All changes of one record: its attribute changes and its relation changes.
 */
public interface ProRecordOps extends FGRecordOps, RelationOps {
}
