/*
 * Turns three kinds of input into lists of facts through overloaded transfer methods: a record
 * into attribute facts, record operations into operation attribute facts, and relation operations
 * into relation facts.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.OpsAttribute;
import com.renvavex.carbon.fg.ops.OpsRelation;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;

import java.util.List;

/**
 * Turns records and operations into flat facts (attributes, relations) for rule engines.
 */
public interface BizzAttributeTransfer {

    List<FuseAttribute> transfer(FGRecord record);

    List<OpsAttribute> transfer(FGRecordOps recordOps);

    List<OpsRelation> transfer(RelationOps relationOps);
}
