/*
 * Base for condition sources that build an SQL fragment and its parameter list together. The
 * append helpers add a typed AttributeValue to values and write that value's alias into the
 * caller's StringBuilder, so the order of parameters follows the order of append calls. getSql
 * returns the name field whatever database type is passed.
 */
package com.renvavex.core.dao.model;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.meta.ColumnMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConditionBuilder implements ConditionSource{

    private Logger logger = LoggerFactory.getLogger(AbstractConditionBuilder.class);

    /**
     * Each instance creates its own MetadataFacade, which supplies item data types to the append
     * helpers.
     */
    protected MetadataFacade accessor = MetadataFacade.newFacade();

    protected String name;
    /**
     * Parameter objects in the order their aliases were written into the SQL; getValues hands out
     * this same list.
     */
    protected List<ColumnMeta> values = new ArrayList<>();


    @Override
    public final String getSql(DatabaseType databaseType) {
        return name;
    }

    @Override
    public final Collection<ColumnMeta> getValues() {
        return values;
    }

    protected final void appendWhereEqual(StringBuilder builder, String itemCode, String column, String value){
        ColumnMeta valueObject ;
        // Items whose metadata type is LONG get the string parsed, so "42" becomes Long 42 and a
        // non-numeric string throws NumberFormatException before anything is added.
        boolean isLong = accessor.getDataType(itemCode) ==  DataType.LONG;
        if(isLong){
            valueObject = new AttributeValue(Long.parseLong(value), AttributeValueType.LONG);
        }else{
            valueObject = new AttributeValue(value, AttributeValueType.STRING);
        }
        // The value is registered before its alias is written, which keeps each alias in the SQL
        // paired with its entry in values.
        this.values.add(valueObject);
        builder.append(" where "+column +" = ");
        builder.append(valueObject.getAlias());
    }

    protected final void appendWhereIn(StringBuilder builder, String itemCode, String column, Collection<String> value){
        ColumnMeta valueObject ;
        boolean isLong = accessor.getDataType(itemCode) ==  DataType.LONG;
        if(isLong){
            ArrayList<Long> longs = new ArrayList<>();
            // Every element is parsed; one non-numeric element throws and leaves values unchanged.
            value.forEach(e -> longs.add(Long.parseLong(e)));
            valueObject = new AttributeValue(longs, AttributeValueType.LIST);
        }else{
            valueObject = new AttributeValue(value, AttributeValueType.LIST);
        }
        this.values.add(valueObject);
        builder.append(" where "+column +" in ( ");
        builder.append(valueObject.getAlias());
        builder.append(" ) ");
    }


    /**
     * return a value object which point to the attribute's old value(the property include value and value type.)
     * @param attribute
     * @return
     */
    protected final ColumnMeta getOldValueObject(Attribute2 attribute){
        AttributeValueType valueType = attribute.getItemType().getValueType();
        Object value = attribute.getOldValue();
        DataType type = attribute.getItemType().getItemType();
        // A missing item type is only logged; the value object is still built from the value type
        // and the old value.
        if(type == null){
            logger.error("cell not found ItemValueType.item is {}",attribute.getCode());
        }
        if(logger.isDebugEnabled()){
            logger.debug("--{},{},{}--",attribute.getTitle(),value,valueType);
        }
        return new AttributeValue(value,valueType);
    }
}
