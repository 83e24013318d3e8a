/*
 * Records relation additions and removals for one record in a RelationDeltaSet through the
 * RelationEditorApi chain, and offers static factories that build Message objects at a chosen
 * level. Edits go straight to the delta set with no history check. Every level-specific message
 * factory starts from newMessage or newCodedMessage and then sets a level.
 */
package com.renvavex.core.q.relation;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.enun.MessageLevel;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.message.DefaultMessage;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.query.serial.RelationDeltaSet;
import com.renvavex.core.query2.RelationChanges;
import com.renvavex.core.relation.store.RelationRecord;
import com.renvavex.core.relation3.ReversibleRelation;

import java.util.Collection;

public class RelationChain implements RelationEditorApi {

    public static RelationChain of(String modelCode, String recordCode){
        return new RelationChain(modelCode, recordCode);
    }

    /**
     * Package-visible and null after the no-argument constructor; of and the private constructor
     * are the paths that create it.
     */
    RelationChanges relationBuilder;

    private RelationChain(String entityCode, String outerCode) {

        relationBuilder = new RelationDeltaSet(entityCode, outerCode);
    }

    @Override
    public final RelationEditorApi addRelation(Long type, String outerCode){
        ReversibleRelation newOne = newRelation(type, outerCode);
        relationBuilder.addRelation(newOne);
        return this;
    }
    /**
     * The relation is stored as given, so its host code is not replaced by this record's code.
     */
    @Override
    public final RelationEditorApi addRelation(Relation relation){

        relationBuilder.addRelation(relation);
        return this;
    }
    /**
     * Null ops, or ops for a different record code, are ignored and the chain continues; for
     * example, ops for R2 applied to a chain for R1 change nothing. Adds are applied before
     * removes.
     */
    @Override
    public final RelationEditorApi applyRelations(RelationOps ops){
        if(ops == null || !relationBuilder.getRecordCode().equals(ops.getRecordCode())) return this;
        Collection<Relation> addRelations = ops.getAddRelations();
        if (addRelations != null) {
            addRelations.forEach(i -> relationBuilder.addRelation(i));
        }
        Collection<Relation> removeRelations = ops.getRemoveRelations();
        if (removeRelations != null) {
            removeRelations.forEach(i -> relationBuilder.removeRelation(i));
        }
        return this;
    }

    @Override
    public final RelationEditorApi removeRelation(final Long type, String outerCode) {

        ReversibleRelation newOne = newRelation(type, outerCode);
        relationBuilder.removeRelation(newOne);
        return this;
    }

    private ReversibleRelation newRelation(final Long type, String outerCode) {

        return new RelationRecord(relationBuilder.getRecordCode(), type, outerCode);
    }

    /**
     * Returns the live delta set, so later edits on this chain show in it.
     */
    @Override
    public final RelationOps getRelations(){
        return relationBuilder;
    }

    public RelationChain(){

    }
    /**
     * blockCode serves both as the DefaultMessage argument and as the model code; no level is set
     * here.
     */
    public static Message newMessage(String code, String name, String blockCode, String message) {
        Message msg = new DefaultMessage(blockCode);
        msg.setCode(code);
        msg.setName(name);
        msg.setModelCode(blockCode);
        msg.setContent(message);
        return msg;
    }
    private static Message newInfoMessage(String code, String name, String blockCode, String message) {
        Message msg = newMessage(code, name, blockCode, message);
        msg.setMessLevel(MessageLevel.INFO);
        return msg;
    }
    public static Message newWarnMessage(String code, String name, String blockCode, String message) {
        Message msg = newMessage(code, name, blockCode, message);
        msg.setMessLevel(MessageLevel.WARN);
        return msg;
    }
    public static Message newRefuseMessage(String code, String name, String blockCode, String message) {
        Message msg = newMessage(code, name, blockCode, message);
        msg.setMessLevel(MessageLevel.REFUSE);
        return msg;
    }
    private static Message newErrorMessage(String code, String name, String blockCode, String message) {
        Message msg = newMessage(code, name, blockCode, message);
        msg.setMessLevel(MessageLevel.ERROR);
        return msg;
    }
    /**
     * Takes code and name from the error code, then replaces the error code's own level with the
     * one given.
     */
    private static Message newLeveledMessage(ErrorCode errorCode, MessageLevel level, String blockCode, String message) {
        Message msg = newCodedMessage(errorCode, blockCode, message);
        msg.setMessLevel(level);
        return msg;
    }

    /**
     * Copies code, name and content from the error code but sets neither a level nor a model code.
     */
    public static Message newMessageFromCode(ErrorCode errorCode){
        Message msg = new DefaultMessage();
        msg.setCode(errorCode.getCode());
        msg.setName(errorCode.getName());
        msg.setContent(errorCode.getContent());
        return msg;
    }
    /**
     * The level comes from the error code, while the content is the caller's message rather than
     * the error code's content.
     */
    public static Message newCodedMessage(ErrorCode errorCode, String blockCode, String message) {

        Message msg = new DefaultMessage(blockCode);
        msg.setCode(errorCode.getCode());
        msg.setName(errorCode.getName());
        msg.setMessLevel(errorCode.getMessLevel());
        msg.setModelCode(blockCode);
        msg.setContent(message);
        return msg;
    }
}
