/*
 * Collects query conditions through chained add calls, each of which resolves a field against
 * metadata (MetadataFacade, AttributeCell) and appends a typed condition object to one ordered
 * list that getCriteria returns. String inputs are converted to the field's value type before the
 * condition is built. Multi-enum fields are redirected to a derived column name, and fields with
 * no value type are handled as the primary key of the model named by criteriaName. The mode fixed
 * at construction decides whether names come from attribute codes and a fixed key column or from
 * titles and item hints. Range upper bounds on date-time types are widened to the end of the
 * precision written in the input.
 */
package com.renvavex.core.criteria7;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.metadata.AttributeTypeMapper;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.query.meta.TableMeta;
import com.renvavex.core.query.clause.AlwaysFalseCondition;
import com.renvavex.core.query.clause.ComparisonCondition;
import com.renvavex.core.query.clause.InCondition;
import com.renvavex.core.query.clause.JunctionCriterion;
import com.renvavex.core.query.clause.NullCheckCondition;
import com.renvavex.core.query.clause.BetweenCondition;
import com.renvavex.core.query.clause.RelationCriterionCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriteriaBuilder {
   /**
    * Either 1 or 2 after construction; resolveColumnName and resolveFieldName read it on every
    * add, so one builder never mixes the two naming schemes.
    */
   private int mode;
   private MetadataFacade settings;
   /**
    * Conditions in call order; getCriteria may hand out this very list, so entries added later
    * still show up in a list already returned.
    */
   private List<TableMeta> criteria;
   /**
    * Its values are appended after the plain criteria by getCriteria.
    */
   private Map<String, JunctionCriterion> namedCriteria;
   private static final Logger logger = LoggerFactory.getLogger(CriteriaBuilder.class);

   public CriteriaBuilder(int mode) {
      this.mode = 1;
      this.settings = MetadataFacade.newFacade();
      this.criteria = new ArrayList();
      this.namedCriteria = new HashMap();
      // only mode 2 (native query) overrides the default
      if(mode == 2) {
         this.mode = mode;
      }

   }

   /**
    * A multi-enum field is renamed to its multiEnumName column before the null check is built, so
    * the check applies to that derived column.
    */
   public final CriteriaBuilder addWithOperator(String criteriaName, String fieldName, NullOperator operator) {
      if(this.settings.isMultiEnumType(fieldName)) {
         this.addOperatorEntry(criteriaName, ColumnNames.multiEnumName(fieldName), operator);
      } else {
         this.addOperatorEntry(criteriaName, fieldName, operator);
      }

      return this;
   }

   private void addOperatorEntry(String criteriaName, String fieldName, NullOperator operator) {
      // A cell with a null value is built only to read the description, the resolved name and the
      // value type from the field's metadata.
      Attribute2 attribute = new AttributeCell(fieldName, null);
      this.criteria.add(new NullCheckCondition(criteriaName, attribute.getDescription(), this.resolveFieldName(attribute), attribute.getItemType().getValueType(), operator));
   }

   /**
    * A blank key adds the empty criterion and returns early, so the query restricts to nothing
    * valid rather than dropping the key filter. A LONG key is parsed, for example "42" becomes
    * 42L, and a non-numeric string makes Long.parseLong throw; any other key type is compared as
    * the original string.
    */
   public final CriteriaBuilder addPrimaryKey(String modelCode, String pkString, CompareOperator operator) {
      DataType pkType = this.settings.getDataType(modelCode);
      AttributeValueType valueType = AttributeTypeMapper.toAttributeValueType(pkType);
      Object pkValue = pkString;
      if(StringUtils.isBlank(pkString)) {
         logger.warn("Model {} exist blank primary key value query", modelCode);
         this.addEmptyCriterion();
         return this;
      } else {
         if(pkType == DataType.LONG) {
            pkValue = Long.parseLong(pkString);
         }

         String columnName = this.resolveColumnName(modelCode);
         this.criteria.add(new ComparisonCondition(modelCode, null, columnName, pkValue, valueType, operator));
         return this;
      }
   }

   /**
    * In mode 2 the key column is a fixed name; otherwise the metadata item hint for the model
    * supplies it.
    */
   private String resolveColumnName(String modelCode) {
      String columnName;
      if(this.mode == 2) {
         columnName = "abp0001";
      } else {
         columnName = this.settings.getItemHint(modelCode);
      }

      return columnName;
   }

   /**
    * Mode 2 compares on the attribute code, any other mode on its title.
    */
   private String resolveFieldName(Attribute2 attribute) {
      String fieldName;
      if(this.mode == 2) {
         fieldName = attribute.getCode();
      } else {
         fieldName = attribute.getTitle();
      }

      return fieldName;
   }

   /**
    * criteriaName serves as the model code here. For a LONG key each value is trimmed and then
    * parsed, so " 7 " becomes 7L; other types pass the collection through unchanged.
    */
   public final CriteriaBuilder addInValues(String criteriaName, Collection<String> values, InOperator operator) {
      Object param = values;
      DataType dataType = this.settings.getDataType(criteriaName);
      if(dataType == DataType.LONG) {
         List<Long> valueLongs = new ArrayList();
         values.forEach((pkValue) -> {
            valueLongs.add(Long.parseLong(StringUtils.trim(pkValue)));
         });
         param = valueLongs;
      }

      String columnName = this.resolveColumnName(criteriaName);
      this.criteria.add(new InCondition(criteriaName, null, columnName, (Collection)param, operator));
      return this;
   }

   /**
    * A null value on a multi-enum field turns into an ISNULL check on the derived column instead
    * of a comparison with null. Stat-count fields are converted to INT first, so "5" is compared
    * as the number 5 rather than as text.
    */
   public final CriteriaBuilder addFieldValue(String criteriaName, String fieldName, String fieldValue, CompareOperator operator) {
      if(this.settings.isMultiEnumType(fieldName)) {
         if(fieldValue == null) {
            this.addWithOperator(criteriaName, ColumnNames.multiEnumName(fieldName), NullOperator.ISNULL);
         } else {
            this.addValueEntry(criteriaName, ColumnNames.multiEnumName(fieldName), fieldValue, operator);
         }
      } else if(ColumnNames.isStatCountName(fieldName)) {
         Object countValue = TypeConverter.convert(fieldValue, AttributeValueType.INT);
         this.addValueEntry(criteriaName, fieldName, countValue, operator);
      } else {
         this.addValueEntry(criteriaName, fieldName, fieldValue, operator);
      }

      return this;
   }

   private void addValueEntry(String criteriaName, String fieldName, Object fieldValue, CompareOperator operator) {
      Attribute2 attribute = new AttributeCell(fieldName, fieldValue);
      AttributeValueType valueType = attribute.getItemType().getValueType();
      // A field with no value type is taken to be the model's primary key; the value is turned
      // into a String, with null kept as null, which addPrimaryKey then turns into the empty
      // criterion.
      if(valueType == null) {
         this.addPrimaryKey(criteriaName, fieldValue == null ? null : String.valueOf(fieldValue), operator);
      } else {
         Object value = fieldValue;
         // For editable item types the compared value is the cell's getOldValue(), the same value
         // range bounds use, rather than the raw argument.
         if(attribute.getItemType().isEditable()) {
            value = attribute.getOldValue();
         }

         this.criteria.add(new ComparisonCondition(criteriaName, attribute.getDescription(), this.resolveFieldName(attribute), value, valueType, operator));
      }
   }

   /**
    * Both bounds go through cells of the same field, and the value type is taken from the lower
    * one. A null upper bound skips widening and reaches the BetweenCondition as null.
    */
   public final CriteriaBuilder addRangeValues(String criteriaName, String fieldName, String fromStr, String toStr, RangeOperator operator) {
      Attribute2 fromAttribute = new AttributeCell(fieldName, fromStr);
      Attribute2 toAttribute = new AttributeCell(fieldName, toStr);
      AttributeValueType valueType = fromAttribute.getItemType().getValueType();
      Object toValue = toAttribute.getOldValue();
      if(toValue != null) {
         Calendar cal;
         // extend the upper bound to the end of the precision given in toStr
         switch(valueType) {
         // A date-only bound at midnight becomes 23:59:59 of the same day, so the whole day is
         // included.
         case DATETIME:
            // A string that already parses with full date-time precision is left as it is;
            // otherwise the bound is widened by the smallest precision that does parse.
            if(BaseTypeTransformUtil.converWithDateTimeFormat(toStr) == null) {
               cal = Calendar.getInstance();
               cal.setTime((Date)toValue);
               if(BaseTypeTransformUtil.converWithDateTimeMMFormat(toStr) != null) {
                  // Minute precision: 10:30 becomes 10:30:59.
                  cal.add(Calendar.SECOND, 59);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateTimeHHFormat(toStr) != null) {
                  cal.add(Calendar.MINUTE, 59);
                  cal.add(Calendar.SECOND, 59);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateFormat(toStr) != null) {
                  cal.add(Calendar.HOUR, 23);
                  cal.add(Calendar.MINUTE, 59);
                  cal.add(Calendar.SECOND, 59);
                  toValue = cal.getTime();
               }
            }
            break;
         // TIMESTAMP also widens the milliseconds, so a date-only bound ends at 23:59:59.999 and a
         // bound given to the second gains 999 ms.
         case TIMESTAMP:
            if(BaseTypeTransformUtil.converWithTimestampFormat(toStr) == null) {
               cal = Calendar.getInstance();
               cal.setTime((Date)toValue);
               if(BaseTypeTransformUtil.converWithDateTimeFormat(toStr) != null) {
                  cal.add(Calendar.MILLISECOND, 999);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateTimeMMFormat(toStr) != null) {
                  cal.add(Calendar.SECOND, 59);
                  cal.add(Calendar.MILLISECOND, 999);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateTimeHHFormat(toStr) != null) {
                  cal.add(Calendar.MINUTE, 59);
                  cal.add(Calendar.SECOND, 59);
                  cal.add(Calendar.MILLISECOND, 999);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateFormat(toStr) != null) {
                  cal.add(Calendar.HOUR, 23);
                  cal.add(Calendar.MINUTE, 59);
                  cal.add(Calendar.SECOND, 59);
                  cal.add(Calendar.MILLISECOND, 999);
                  toValue = cal.getTime();
               }
            }
         }
      }

      this.criteria.add(new BetweenCondition(criteriaName, fromAttribute.getDescription(), this.resolveFieldName(fromAttribute), fromAttribute.getOldValue(), toValue, valueType, operator));
      return this;
   }

   /**
    * Builds the same widened BetweenCondition as addRangeValues, without returning the builder.
    */
   private void addRangeEntry(String criteriaName, String fieldName, String fromStr, String toStr, RangeOperator operator) {
      Attribute2 fromAttribute = new AttributeCell(fieldName, fromStr);
      Attribute2 toAttribute = new AttributeCell(fieldName, toStr);
      AttributeValueType valueType = fromAttribute.getItemType().getValueType();
      Object toValue = toAttribute.getOldValue();
      if(toValue != null) {
         Calendar cal;
         // extend the upper bound to the end of the precision given in toStr
         switch(valueType) {
         case DATETIME:
            if(BaseTypeTransformUtil.converWithDateTimeFormat(toStr) == null) {
               cal = Calendar.getInstance();
               cal.setTime((Date)toValue);
               if(BaseTypeTransformUtil.converWithDateTimeMMFormat(toStr) != null) {
                  cal.add(Calendar.SECOND, 59);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateTimeHHFormat(toStr) != null) {
                  cal.add(Calendar.MINUTE, 59);
                  cal.add(Calendar.SECOND, 59);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateFormat(toStr) != null) {
                  cal.add(Calendar.HOUR, 23);
                  cal.add(Calendar.MINUTE, 59);
                  cal.add(Calendar.SECOND, 59);
                  toValue = cal.getTime();
               }
            }
            break;
         case TIMESTAMP:
            if(BaseTypeTransformUtil.converWithTimestampFormat(toStr) == null) {
               cal = Calendar.getInstance();
               cal.setTime((Date)toValue);
               if(BaseTypeTransformUtil.converWithDateTimeFormat(toStr) != null) {
                  cal.add(Calendar.MILLISECOND, 999);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateTimeMMFormat(toStr) != null) {
                  cal.add(Calendar.SECOND, 59);
                  cal.add(Calendar.MILLISECOND, 999);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateTimeHHFormat(toStr) != null) {
                  cal.add(Calendar.MINUTE, 59);
                  cal.add(Calendar.SECOND, 59);
                  cal.add(Calendar.MILLISECOND, 999);
                  toValue = cal.getTime();
               } else if(BaseTypeTransformUtil.converWithDateFormat(toStr) != null) {
                  cal.add(Calendar.HOUR, 23);
                  cal.add(Calendar.MINUTE, 59);
                  cal.add(Calendar.SECOND, 59);
                  cal.add(Calendar.MILLISECOND, 999);
                  toValue = cal.getTime();
               }
            }
         }
      }

      this.criteria.add(new BetweenCondition(criteriaName, fromAttribute.getDescription(), this.resolveFieldName(fromAttribute), fromAttribute.getOldValue(), toValue, valueType, operator));
   }

   /**
    * A null or empty collection throws before anything is appended, so an IN list with no members
    * never reaches the criteria.
    */
   public final CriteriaBuilder addInFilter(String criteriaName, String fieldName, Collection<String> values, InOperator operator) {
      if(values != null && !values.isEmpty()) {
         if(this.settings.isMultiEnumType(fieldName)) {
            this.addInEntry(criteriaName, ColumnNames.multiEnumName(fieldName), values, operator);
         } else {
            this.addInEntry(criteriaName, fieldName, values, operator);
         }

         return this;
      } else {
         throw new RuntimeException("IncludeCriteria para values cannot be null or empty");
      }
   }

   private void addInEntry(String criteriaName, String fieldName, Collection<String> values, InOperator operator) {
      Attribute2 attribute = new AttributeCell(fieldName, null);
      AttributeValueType valueType = attribute.getItemType().getValueType();
      if(valueType == null) {
         // With no value type the values are treated as primary keys of the model named by
         // criteriaName.
         this.addInValues(criteriaName, values, operator);
      } else {
         List<Object> params = new ArrayList();
         Iterator iterator = values.iterator();

         // Each string is converted to the field's value type in iteration order, so the IN
         // parameters match the order of the input collection.
         while(iterator.hasNext()) {
            String value = (String)iterator.next();
            params.add(TypeConverter.convert(value, valueType));
         }

         this.criteria.add(new InCondition(criteriaName, attribute.getDescription(), this.resolveFieldName(attribute), params, operator));
      }
   }

   private CriteriaBuilder addCriterion(RelationCriterionCondition criterion) {
      this.criteria.add(criterion);
      return this;
   }

   /**
    * The junction is appended as given, with no name resolution or value conversion.
    */
   public final CriteriaBuilder addCustomCriterion(JunctionCriterion criterion) {
      this.criteria.add(criterion);
      return this;
   }

   /**
    * With no named criteria the internal list itself is returned; otherwise a new list holds the
    * plain criteria first and then the named ones, in the HashMap's own iteration order.
    */
   public final List<TableMeta> getCriteria() {
      List<TableMeta> resultCriteria;
      if(this.namedCriteria.isEmpty()) {
         resultCriteria = this.criteria;
      } else {
         resultCriteria = new ArrayList();
         resultCriteria.addAll(this.criteria);
         resultCriteria.addAll(this.namedCriteria.values());
      }

      return resultCriteria;
   }

   /**
    * addPrimaryKey also calls this for a blank key value.
    */
   public final CriteriaBuilder addEmptyCriterion() {
      this.criteria.add(new AlwaysFalseCondition());
      return this;
   }
}
