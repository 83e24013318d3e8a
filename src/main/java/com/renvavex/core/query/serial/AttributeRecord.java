/*
 * Holds one record's attributes keyed by item name plus file contents keyed by a record code, and
 * round-trips both through a JSON form whose keys serialize writes and deserialize reads back.
 * Items the metadata facade flags as multi-enum are kept as id-list values that accumulate ids
 * through addAttribute, removeAttribute and modifyAttribute, while addAttribute simply replaces
 * any other item under its name. Only removeAttribute and modifyAttribute raise the changed flag.
 * The typed getters all read the attributes map through getAttribute, and getString and
 * getFileBody link an item that has an option to a file body through the string stored for it.
 */
package com.renvavex.core.query.serial;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.query.result.IdListRecord;
import com.renvavex.core.attribute.DeltaValue;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.funcgroup.codec.builder.CodeMapBuilder;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query2.AttributeOps;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttributeRecord implements AttributeOps
{
  private static Logger logger;
  
  static
  {
    LoggerFactory.getLogger(AttributeRecord.class);
  }
  
  private String recordCode;
  private String modelCode;
  /**
   * Keyed by the attribute's name; a name flagged multi-enum must map to an IdListRecord, because
   * removeAttribute and modifyAttribute cast the stored value to that type.
   */
  private Map<String, FGAttribute> attributes = new HashMap();
  /**
   * File contents keyed by the record code that getFileBody finds by reading an item's string
   * value; in this class only deserialize fills it.
   */
  private Map<String, byte[]> fileBodies = new HashMap();
  private MetadataFacade registry = MetadataFacade.newFacade();
  
  /**
   * Set by every call to removeAttribute or modifyAttribute, a null argument included, and
   * reported by hasChangedMEFGAttr; nothing in this class resets it, and deserialize leaves it
   * untouched.
   */
  private boolean changed = false;
  
  @Override
  public String serialize()
  {
    JsonObjectBuilder objBuilder = new JsonObjectBuilder();
    
    // Writes a version marker 1 under VS, the record and model codes under c and m, and the
    // attribute map and file map each as a nested JSON string under pam and abm.
    objBuilder.putValue("VS", Integer.valueOf(1));
    objBuilder.putValue("c", this.recordCode);
    objBuilder.putValue("m", this.modelCode);
    String pamStr = CodeMapBuilder.serializeMap(this.attributes).toJsonString();
    objBuilder.putValue("pam", pamStr);
    JsonObjectBuilder fileJsonBuilder = new JsonObjectBuilder();
    // Each file body is written under its record code, so the keys under abm are the ones
    // getFileBody looks up.
    for (String recCode : this.fileBodies.keySet()) {
      fileJsonBuilder.putValue(recCode, this.fileBodies.get(recCode));
    }
    String fileBodyStr = fileJsonBuilder.toJsonString();
    objBuilder.putValue("abm", fileBodyStr);
    return objBuilder.toJsonString();
  }
  
  @Override
  public void deserialize(JSONObject jsonObject)
  {
    // A null object leaves this record as it is; otherwise entries are merged into the current
    // maps without clearing them first, and every key other than c, m, pam and abm, VS included,
    // is ignored.
    if (jsonObject == null) {
      return;
    }
    Set<String> keys = jsonObject.keySet();
    keys.forEach(key -> 
    {
      if ("VS".equals(key)) {
        return;
      }
      if ("c".equals(key))
      {
        this.recordCode = jsonObject.getString(key);
        return;
      }
      if ("m".equals(key))
      {
        this.modelCode = jsonObject.getString(key);
        return;
      }
      if ("pam".equals(key))
      {
        JSONObject pamJsonObj = jsonObject.getJSONObject(key);
        if (pamJsonObj == null) {
          return;
        }
        
        pamJsonObj.keySet().forEach(itemName -> 
        {
          // The multi-enum check picks the value class, so removeAttribute and modifyAttribute can
          // later cast the stored item back to IdListRecord.
          if (MetadataFacade.newFacade().isMultiEnumType(itemName))
          {
            DeltaValue idVal = new DeltaValue(itemName);
            idVal.deserialize(pamJsonObj.getJSONObject(itemName));
            this.attributes.put(itemName, idVal);
            return;
          }
          SimpleValue val = new SimpleValue();
          val.deserialize(pamJsonObj.getJSONObject(itemName));
          this.attributes.put(itemName, val);
        });
        
        return;
      }
      if ("abm".equals(key))
      {
        JSONObject fileJsObj = jsonObject.getJSONObject(key);
        if (fileJsObj == null) {
          return;
        }
        fileJsObj.keySet().forEach(fileId -> this.fileBodies.put(fileId, fileJsObj.getBytes(fileId)));
      }
      
    });
  }
  
  public AttributeRecord() {}

  public AttributeRecord(String modelCode, String recordCode)
  {
    // The model code is stored lower-cased, so a null modelCode throws NullPointerException here;
    // the no-argument constructor leaves both codes null until deserialize sets them.
    this.modelCode = modelCode.toLowerCase();
    this.recordCode = recordCode;
  }
  
  @Override
  public final void addAttribute(FGAttribute attribute)
  {
    // A null attribute is ignored; for any other item a second call with the same name overwrites
    // the first, while a multi-enum item goes through removeAttribute and so also sets the changed
    // flag.
    if (attribute == null) {
      return;
    }
    String itemCode = attribute.getName();
    // items flagged by the facade are merged as id lists instead of being replaced
    if (MetadataFacade.newFacade().isMultiEnumType(itemCode)) {
      removeAttribute(attribute);
    } else {
      this.attributes.put(itemCode, attribute);
    }
  }
  
  @Override
  public Collection<FGAttribute> getAttributes()
  {
    // Returns the map's live values view, so it reflects later additions and replacements.
    return this.attributes.values();
  }
  
  @Override
  public String getRecordCode()
  {
    return this.recordCode;
  }
  
  @Override
  public String getModelCode()
  {
    return this.modelCode;
  }
  
  @Override
  public boolean isUseful()
  {
    // A record counts as useful once it holds at least one attribute, whatever its value; file
    // bodies alone do not count.
    if (this.attributes.isEmpty()) {
      return false;
    }
    return true;
  }


  @Override
  public FGAttribute getAttribute(String itemCode)
  {
    return this.attributes.get(itemCode);
  }
  
  private void setLongValuesInternal(FGAttribute attribute)
  {
    removeAttribute(attribute);
  }
  
  @Override
  public final void removeAttribute(FGAttribute attribute)
  {
    // The flag is raised before the null check, so even a null argument marks the record changed.
    this.changed = true;
    
    if (attribute == null) {
      return;
    }
    String itemCode = attribute.getName();
    // Only multi-enum items are accepted; any other name throws CoreException.
    if (!MetadataFacade.newFacade().isMultiEnumType(itemCode)) {
      throw new CoreException("非枚舉多选属性不走此法");
    }
    // A missing entry is created as an empty DeltaValue and stored before any ids are applied, so
    // an input that carries no ids still leaves an entry under its name.
    IdListRecord idListAttribute = (IdListRecord)this.attributes.get(itemCode);
    if (idListAttribute == null)
    {
      idListAttribute = new DeltaValue(itemCode);
      this.attributes.put(itemCode, idListAttribute);
    }
    
    // An id-list input is folded in by adding its pending ids and then removing its stored ids
    // from the accumulated list.
    if ((attribute instanceof IdListRecord))
    {
      idListAttribute.addIds(((IdListRecord)attribute).getPendingIds());
      
      idListAttribute.removeIds(((IdListRecord)attribute).getStoredIds());
      
      return;
    }
    
    // A plain attribute is read as a string and split by the library's connector; a null or empty
    // string adds nothing, each piece converted to a Long is added, and pieces whose conversion
    // gives null are skipped, so pieces 5 and 7 add ids 5 and 7.
    String itemValue = attribute.getString();
    if ((itemValue == null) || (itemValue.equals(""))) {
      return;
    }
    String[] valueArray = BaseTypeTransformUtil.transStrToArrayByvconnector(itemValue);
    for (String item : valueArray)
    {
      Long id = (Long)TypeConverter.convert(item, AttributeValueType.LONG);
      if (id != null) {
        idListAttribute.addId(id);
      }
    }
  }
  

  @Override
  public final void modifyAttribute(FGAttribute attribute)
  {
    // Same gatekeeping and entry creation as removeAttribute, but the ids parsed from the value
    // are removed from the list instead of added, and an id-list input gets no special handling:
    // only its string form is read.
    this.changed = true;
    if (attribute == null) {
      return;
    }
    String itemCode = attribute.getName();
    if (!MetadataFacade.newFacade().isMultiEnumType(itemCode)) {
      throw new CoreException("非枚舉多选属性不走此法");
    }
    IdListRecord idListAttribute = (IdListRecord)this.attributes.get(itemCode);
    if (idListAttribute == null)
    {
      idListAttribute = new DeltaValue(itemCode);
      this.attributes.put(itemCode, idListAttribute);
    }
    
    String itemValue = attribute.getString();
    if ((itemValue == null) || (itemValue.equals(""))) {
      return;
    }
    String[] valueArray = BaseTypeTransformUtil.transStrToArrayByvconnector(itemValue);
    for (String item : valueArray)
    {
      Long id = (Long)TypeConverter.convert(item, AttributeValueType.LONG);
      if (id != null) {
        idListAttribute.removeId(id);
      }
    }
  }
  

  @Override
  public String getString(String itemCode)
  {
    // For an item with an option, the value stored under ColumnNames.fileKeyName(itemCode) is
    // preferred, falling back to the item's own entry when that key has none; a missing attribute
    // yields null.
    FGAttribute attribute = null;
    if (this.registry.hasItemOption(itemCode)) {
      attribute = getAttribute(ColumnNames.fileKeyName(itemCode));
    }
    if (attribute == null) {
      attribute = getAttribute(itemCode);
    }
    if (attribute == null) {
      return null;
    }
    return attribute.getString();
  }
  

  @Override
  public Integer getInteger(String itemCode)
  {
    // This and the other boxed getters return null for an absent item, whereas the primitive
    // getters below return 0 or false, which cannot be told apart from a stored zero or false.
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return null;
    }
    return attribute.getInteger();
  }
  
  @Override
  public Long getLong(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return null;
    }
    return attribute.getLong();
  }
  
  @Override
  public Float getFloat(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return null;
    }
    return attribute.getFloat();
  }
  
  @Override
  public Double getDouble(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return null;
    }
    return attribute.getDouble();
  }
  
  @Override
  public Boolean getBoolean(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return null;
    }
    return attribute.getBoolean();
  }
  
  @Override
  public BigInteger getBigInteger(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return null;
    }
    return attribute.getBigInteger();
  }
  
  @Override
  public BigDecimal getBigDecimal(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return null;
    }
    return attribute.getBigDecimal();
  }
  
  @Override
  public int getIntValue(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return 0;
    }
    return attribute.getIntValue();
  }
  
  @Override
  public long getLongValue(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return 0L;
    }
    return attribute.getLongValue();
  }
  
  @Override
  public float getFloatValue(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return 0.0F;
    }
    return attribute.getFloatValue();
  }
  
  @Override
  public double getDoubleValue(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return 0.0D;
    }
    return attribute.getDoubleValue();
  }
  
  @Override
  public boolean getBooleanValue(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return false;
    }
    return attribute.getBooleanValue();
  }
  
  @Override
  public Date getDate(String itemCode)
  {
    FGAttribute attribute = getAttribute(itemCode);
    if (attribute == null) {
      return null;
    }
    return attribute.getDate();
  }
  
  @Override
  public boolean hasChangedMEFGAttr()
  {
    return this.changed;
  }


  @Override
  public byte[] getFileBody(String fileItem)
  {
    // Only items with an option resolve to a file: their string value, found as in getString, is
    // the key into fileBodies, and an item without an option, without a value, or whose value has
    // no stored body gives null.
    if (this.registry.hasItemOption(fileItem)) {
      String recCode = getString(fileItem);
      if (recCode == null) {
        return null;
      }
      if (this.fileBodies.containsKey(recCode)) {
        return this.fileBodies.get(recCode);
      }
    }
    return null;
  }
}
