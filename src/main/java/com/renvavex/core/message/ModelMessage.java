/*
 * Final subclass of DefaultMessage whose only constructor is private and passes on a model code
 * that must not be null.
 */
package com.renvavex.core.message;

public final class ModelMessage extends DefaultMessage {
    private ModelMessage(String modelCode) {
        super(modelCode);
    }
}
