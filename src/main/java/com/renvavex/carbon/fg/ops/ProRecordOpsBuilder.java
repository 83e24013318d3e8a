/*
 * Declares a fluent builder: each put, add and remove returns the builder for chaining, and
 * getProRecordOps yields the collected changes.
 */
package com.renvavex.carbon.fg.ops;

/**
 * Collects the changes of one record.
 */
public interface ProRecordOpsBuilder {

    ProRecordOpsBuilder putAttribute(String itemCode, Object value);

    ProRecordOpsBuilder addRelation(Long relationType, String guestRecordCode);

    ProRecordOpsBuilder removeRelation(Long relationType, String guestRecordCode);

    ProRecordOps getProRecordOps();
}
