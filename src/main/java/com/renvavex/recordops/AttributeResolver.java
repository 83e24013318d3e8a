/*
 * Resolves an item code to a SimpleValue for one record. It first checks that the item belongs to
 * the record's model or is common. It then fetches the item's TemplateCondition from metadata and
 * evaluates its rendered scope with a fresh ExpressionEvaluator, built from the record and the
 * condition's junction.
 */
package com.renvavex.recordops;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.aviator.ExpressionEvaluator;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.field.meta.TemplateCondition;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.Attribute2;
import com.valnoza.aftersale.rule.PermissionScope;

import java.util.Date;

@Deprecated
public class AttributeResolver implements ValueResolver{
    private FGRecord record;
    private String modelCode;
    private String recordCode;
    private MetadataFacade service;
    public AttributeResolver(FGRecord record){
        service = MetadataFacade.newFacade();
        this.record =record;
        this.modelCode = record.getModelCode();
        this.recordCode = record.getRecordCode();
    }
    @Override
    public final Attribute2 resolve(String ref) {
        // Returns null for an item of another model unless metadata marks it common, so callers
        // receive null rather than an attribute.
        if(!modelCode.equals(service.getItemBelongModel(ref))&&!service.isCommonItem(ref)){
            return null;
        }
        // getItemRecord must return a condition for ref, or the next line throws
        // NullPointerException.
        TemplateCondition bond = service.getItemRecord(ref);
        PermissionScope rendered = bond.getRendered();
        ProConJunction expr = bond.getJunction();
        // A null rendered scope makes evaluate return null, so the attribute is built with a null
        // value.
        Object fuse = new ExpressionEvaluator(this.record,expr).evaluate(rendered);

        return new SimpleValue(
                ref,
                fuse
        );
    }

    /**
     * Leaves every field null; resolve on such an instance throws NullPointerException at the
     * model check.
     */
    public AttributeResolver(){
    }

    private static AttributeValueType toAttributeValueType(Class<?> c){
        if(c==String.class){
            return AttributeValueType.STRING;
        }
        if(c==Integer.class||c==int.class){
            return AttributeValueType.INT;
        }
        if(c==Long.class||c==long.class){
            return AttributeValueType.LONG;
        }
        if(c==Float.class||c==float.class){
            return AttributeValueType.FLOAT;
        }
        if(c==Double.class||c==double.class){
            return AttributeValueType.DOUBLE;
        }
        if(c==Date.class){
            return AttributeValueType.DATE;
        }
        if(c==Byte.class||c==byte.class){
            return AttributeValueType.FILE;
        }
        throw new IllegalArgumentException("无法转换class["+c+"]");
    }

}
