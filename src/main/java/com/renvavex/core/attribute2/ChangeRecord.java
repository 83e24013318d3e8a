/*
 * Wraps a change record with a ChangeAction and moves that action between states as the update and
 * insert accessors are called. Both of those getters rewrite the stored action. When the wrapped
 * record is a ChangeTracker, they also reset its flags through clearChanges, or through refresh
 * and saveChanges, before returning. getCode serialises the model code, the record code, the items
 * and the current action through TreeJsonCodec.
 */
package com.renvavex.core.attribute2;

import com.renvavex.core.codec.TreeJsonCodec;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.metadata.action.ChangeAction;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.u.change.ChangeTracker;
import com.renvavex.core.service.ConstantProvider;
import com.renvavex.core.service.relation.RelationServiceImpl;

import java.util.Collection;

/**
 * 更新记录。
 *
 */
public class ChangeRecord implements ChangeItem
{
    private com.renvavex.core.u.change.ChangeRecord attribute;
    private ChangeAction changeType;

    public ChangeRecord(com.renvavex.core.u.change.ChangeRecord item)
    {
        this.attribute=item;
        this.changeType=ChangeAction.INSERT;
    }
    public ChangeRecord(com.renvavex.core.u.change.ChangeRecord item,ChangeAction changeType)
    {
        this.attribute=item;
        this.changeType=changeType;
    }

    @Override
    public final boolean isDirty ()
    {
        // Only a DELETE action counts as dirty.
        if(this.changeType==ChangeAction.DELETE)
        {
            return true;
        }else{
            return false;
        }
    }
    @Override
    public final ChangeAction getUpdateAction ()
    {
        // INSERT or DONOTHING becomes DONOTHING; any other action, such as UPDATE or DELETE,
        // becomes DELETE.
        switch (changeType){
            case INSERT:
            case DONOTHING:
                this.changeType= ChangeAction.DONOTHING;
                break;
            default:
                this.changeType=ChangeAction.DELETE;
        }
        // Runs after the action is chosen; on a ChangeSet, clearChanges marks the row deleted.
        if(attribute instanceof ChangeTracker)
        {
            ChangeTracker changeTracker=(ChangeTracker)attribute;
            changeTracker.clearChanges();
        }
        return this.changeType;
    }
    @Override
    public final ChangeAction getInsertAction ()
    {
        // INSERT, DONOTHING and DELETE all become INSERT; any other action, such as UPDATE,
        // becomes UPDATE.
        switch (changeType)
        {
            case INSERT:
            case DONOTHING:
                this.changeType=ChangeAction.INSERT;
                break;
            case DELETE:
                this.changeType=ChangeAction.INSERT;
                // Only a DELETE being reversed triggers refresh, which puts the tracker back in
                // insert mode and requeues its items.
                if(attribute instanceof ChangeTracker)
                {
                    ChangeTracker changeTracker = (ChangeTracker) attribute;
                    changeTracker.refresh();
                }
                break;
            default:
                this.changeType=ChangeAction.UPDATE;
        }
        // saveChanges runs on every branch, so the tracker's deleted flag is cleared whatever
        // action results.
        if(attribute instanceof ChangeTracker)
        {
            ChangeTracker changeTracker=(ChangeTracker)attribute;
            changeTracker.saveChanges();
        }
        return this.changeType;

    }
    @Override
    public final ChangeItem getParent ()
    {
        // The tracker builds a new change from its current state on each call; a record that is
        // not a tracker yields null.
        if(this.attribute instanceof ChangeTracker)
        {
            ChangeTracker changeTracker=(ChangeTracker)attribute;
            return changeTracker.getChange();
        }else
        {
            return null;
        }
    }

    @Override
    public final void setParent(ChangeItem parent)
    {
        // A null parent is ignored. Otherwise the parent's current action is adopted, since
        // getDeleteAction only returns it, and the parent's record is merged into this one.
        if(parent!=null)
        {
            this.changeType=parent.getDeleteAction();
            attribute.merge(parent.getRecord());
        }
    }

    @Override
    public final ChangeAction getDeleteAction ()
    {
        return this.changeType;
    }
    @Override
    public final com.renvavex.core.u.change.ChangeRecord getRecord()
    {
        return this.attribute;
    }

    @Override
    public final String getCode ()
    {
        String mCode=this.attribute.getModelCode();
        String rCode=this.attribute.getRecordCode();
        Collection<Attribute2> items=this.attribute.getItems();
        // The encoded string carries the action at call time, so it changes once the update or
        // insert getter has rewritten changeType.
        return TreeJsonCodec.encodeRowChange(mCode,rCode,items,changeType);
    }

    public ChangeRecord()
    {
    }

    private static ConstantProvider createService()
    {
        return new RelationServiceImpl();
    }
}
