/*
 * Copies every attribute of a record into an AttributeOperations target, choosing a route by the
 * attribute's runtime class. Id-list attributes become relation updates, binary attributes are
 * rebuilt as file attributes, and the rest pass through AttributeConverter.asAttribute;
 * transformRecordTarget applies the same copy to a RelationView.
 */
package com.renvavex.core.query.transform;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.query.result.IdListRecord;
import com.renvavex.core.attribute.BinaryValue;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.relation.manager.AttributeOperations;
import com.renvavex.core.relation.manager.RelationView;

import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordTransformUtil
{
  private static Logger logger;
  
  static
  {
    LoggerFactory.getLogger(RecordTransformUtil.class);
  }
  
  public static AttributeOperations transformRecord(FGRecordOps recordOps, AttributeOperations target)
  {
    // A null source leaves the target unchanged and returns it.
    if (recordOps == null) {
      return target;
    }
    Collection<FGAttribute> attrs = recordOps.getAttributes();
    for (Iterator iterator = attrs.iterator(); iterator.hasNext();) { FGAttribute attribute = (FGAttribute)iterator.next();
      
      // The IdListRecord check comes first, so an attribute that is both an id list and binary
      // takes the relation route.
      if ((attribute instanceof IdListRecord))
      {
        IdListRecord idListRecord = (IdListRecord)attribute;
        
        target.updateRelations(idListRecord.getName(), idListRecord.getPendingIds(), idListRecord.getStoredIds());
      }
      else if ((attribute instanceof BinaryValue))
      {
        BinaryValue binaryValue = (BinaryValue)attribute;
        // After the bytes, the binary fields are passed in the order fourth, third, first.
        target.addAttribute(AttributeConverter.createFileAttributeFrom(attribute.getName(), binaryValue.getBytes(), binaryValue.getFourth(), binaryValue.getThird(), binaryValue.getFirst()));
      }
      else
      {
        target.addAttribute(AttributeConverter.asAttribute(attribute));
      }
    }
    return target;
  }
  
  public static RelationView transformRecordTarget(FGRecordOps recordOps, RelationView view)
  {
    // The same object is returned, so the cast back to RelationView holds whenever the first cast
    // does.
    return (RelationView)transformRecord(recordOps, (AttributeOperations)view);
  }
}
