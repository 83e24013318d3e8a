/*
 * Record node whose items are Attribute2 values. It accepts any FGAttribute and converts
 * attributes of other kinds before storing them, so each added attribute yields exactly one item.
 */
package com.renvavex.core.query.result;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.convert.ErrorFactory;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordNode;

import java.util.Collection;

public interface AttributeRecord extends RecordNode, RecordGroup<Attribute2> {

    default void addAttribute(FGAttribute attribute) {

        if (attribute instanceof Attribute2) {

            this.addItem((Attribute2) attribute);
        } else {
            // An attribute of another kind is stored as an error attribute with the same name and
            // value. A null argument also reaches this branch and fails on getName().
            this.addItem(ErrorFactory.createError(attribute.getName(), attribute.getValue()));
        }
    }

    default void addAttributes(Collection<FGAttribute> attributes) {

        // A null collection adds nothing; otherwise each element goes through addAttribute in
        // iteration order.
        if (attributes != null) {

            attributes.forEach(attribute -> addAttribute(attribute));
        }
    }

    public void setFlag(Boolean flag);
}
