/*
 * Wraps a value as text for comparison. Two instances are equal when both convert to the same
 * integer through TypeConverter, or when their texts match exactly. hashCode returns 0 for every
 * value that converts to an integer and the text hash otherwise, so values that are equal as
 * integers also hash alike.
 */
package com.renvavex.core.query.result;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.TypeConverter;

//值对比都用这个对象
public class IdValue {

    private String text;

    public IdValue(Integer value) {
        // A null Integer becomes the text "null" through String.valueOf.
        this.text = String.valueOf(value);
    }

    public IdValue(String value) {
        this.text = value;
    }

    private String getText() {
        return text;
    }

    private Integer asInteger() {
        return (Integer) TypeConverter.convert(text, AttributeValueType.INT);
    }

    @Override
    public int hashCode() {

        Integer code = 0;
        // The text hash is used only when conversion yields null and text is non-null; any
        // integer-readable value falls through to 0.
        if ((code = asInteger()) == null && text != null) {
            return text.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {

        // A null text makes this unequal to everything, itself included, because this check runs
        // before the identity test.
        if (text == null || obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof IdValue) {

            IdValue other = (IdValue) obj;
            if (this.asInteger() != null && this.asInteger().equals(other.asInteger())) {

                return true;
            }
            if (this.text.equals(other.text)) {
                return true;
            }
        }

        return false;
    }
}
