/*
 * Tracks a row's attributes, queues the persistent ones that change, and packages them as a
 * ChangeRecord whose action is DELETE, INSERT or UPDATE. addItem keeps every changed attribute in
 * the inherited items but queues only persistent ones outside primary-key and edit-time columns.
 * The deleted flag is set by clearChanges and cleared by saveChanges. insertMode starts true for a
 * new row and false when an existing record is wrapped, and refresh turns it back on while
 * requeuing every item.
 */
package com.renvavex.core.attribute2;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.metadata.action.ChangeAction;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.u.change.ChangeTracker;
import com.renvavex.core.query.relation.ValueHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>跟踪记录属性的变更，收集需要保存的属性并生成对应的变更操作。</p>
 */
public class ChangeSet extends BaseChangeRecord implements ChangeTracker
{

    private static Logger logger;

    /**
     * Attributes queued for saving, keyed by code; a later attribute with the same code replaces
     * the earlier entry.
     */
    private Map<String,Attribute2> attributes =new HashMap<>();
    private boolean dirty=false;//由setFlag置位
    private boolean insertMode =true;//是否需要INSERT操作
    private boolean deleted=false;// 是否需要DELETE

    static
    {
        LoggerFactory.getLogger(ChangeSet.class);
    }

    /**
     * The row key (getModelCode) is added as an attribute through addItem, so it is queued only if it is
     * persistent and its name carries neither excluded suffix.
     */
    public ChangeSet(String tableName,String rowKey)
    {
        super(tableName,rowKey);
        String itemDefName= sqlHelper.getItemFormat(tableName);
        this.addItem(new AttributeCell(itemDefName,this.getModelCode(),ValueHolder.createWithKind(sqlHelper.getItemValueType(tableName),sqlHelper.getItemKind(tableName))));
    }
    public ChangeSet(BaseChangeRecord record,boolean writable)
    {
        super(record.getRecordCode(),record.getModelCode());
        // Wrapping an existing record starts in update mode and shares that record's items map by
        // reference; the save queue starts empty.
        this.insertMode =false;
        this.items=record.items;
    }

    /**
     * A delete carries only the locating attribute: the multi-enum column when the item is
     * required, else the primary key when it has an enum item. A delete yields a record even without that
     * attribute. Otherwise the queued map is shared, and null is returned when it is empty.
     */
    @Override
    public final ChangeItem getChange()
    {
        BaseChangeRecord tmpChange=new BaseChangeRecord(this.getRecordCode(),this.getModelCode());
        if(deleted)
        {
            //删除时只携带用于定位记录的属性
            String modelTip=this.sqlHelper.getItemTip(tableName);
            Attribute2 _tmp=null;
            if(this.sqlHelper.isMultiEnumType(tableName))
            {
                _tmp=this.getItem(ColumnNames.multiEnumName(modelTip));
            }else if(this.sqlHelper.hasEnumItem(tableName))
            {
                _tmp=this.getItem(ColumnNames.primaryKeyName(modelTip));
            }
            if(_tmp!=null)
            {
                tmpChange.items.put(_tmp.getCode(),_tmp);
            }
        }else{
            tmpChange.items=attributes;
        }
        // isValid relies on this null to report that nothing is pending.
        if(!deleted && tmpChange.items.isEmpty())
        {
            return null;
        }else {
            return new ChangeRecord(tmpChange,this.changeType());
        }
    }
    private ChangeAction changeType ()
    {
        // Deletion takes precedence: a deleted set reports DELETE even while insertMode is still
        // true.
        ChangeAction changeType=null;
        if(deleted)
        {
            changeType= ChangeAction.DELETE;
        }else if(insertMode)
        {
            changeType= ChangeAction.INSERT;
        }else {
            changeType= ChangeAction.UPDATE;
        }
        return changeType;
    }
    @Override
    public final boolean isDirty()
    {
        return this.insertMode;
    }
    @Override
    public final boolean isLocked()
    {
        return this.deleted;
    }
    @Override
    public final void reset()
    {

    }
    @Override
    public final void setFlag(boolean isDirty)
    {
        this.dirty=true;
    }
    @Override
    public final boolean isEnabled()
    {
        return this.dirty;
    }
    @Override
    public final void clearChanges()
    {
        // After this, getChange returns a DELETE carrying only the locating attribute instead of
        // the queued map.
        this.deleted=true;
    }
    @Override
    public final void saveChanges()
    {
        this.deleted=false;
    }
    @Override
    public final void refresh ()
    {
        // Unlike addItem, this requeues every current item, including key and edit-time columns
        // and non-persistent ones. Entries already queued stay unless replaced by the same code.
        this.insertMode = true;
        Collection<Attribute2> _tmps=null;
        if((_tmps=this.getItems())!=null)
        {
            for(Attribute2 _tmp:_tmps)
            {
                attributes.put(_tmp.getCode(),_tmp);
            }
        }
    }
    @Override
    public final boolean isValid(){
        if(this.getChange()!=null)
        {
            return true;
        }else
        {
            return false;
        }
    }

    @Override
    public final void addItem (Attribute2 property)
    {
        if(property==null)
        {
            return;
        }
        Attribute2 _prev=this.getItem(property.getCode());
        // A new attribute is taken only if its value is non-null, and a replacement only if equals
        // says it differs. For example, re-adding a BinaryAttribute with the same code and digest
        // does nothing.
        if((_prev==null && property.getValue()!=null) || (_prev!=null && !_prev.equals(property)))
        {
            super.addItem(property);
            String name=property.getCode();
            // Key and edit-time columns are stored in the record but never queued for saving.
            if(name.endsWith(ColumnNames.primaryKeySuffix) || name.endsWith(ColumnNames.editTimeSuffix))
            {
                return;
            }else if(property.isPersistent())
            {
                attributes.put(name,property);
            }
        }
    }
}
