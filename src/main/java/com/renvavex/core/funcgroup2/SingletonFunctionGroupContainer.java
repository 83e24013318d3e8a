/*
 * Holds one eagerly built instance, backed by an empty HashMap, which is reachable only through
 * the private getInstance. putFunctionGroup is overridden with an empty body, so groups cannot be
 * added through it; removal and lookups keep the inherited lowercase-key behavior.
 */
package com.renvavex.core.funcgroup2;

import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.FunctionGroupContainer;

import java.util.HashMap;

public final class SingletonFunctionGroupContainer extends AbstractFunctionGroupContainer {

    @Override
    public final void putFunctionGroup(String key, FunctionGroup functionGroup) {
    }

    private static FunctionGroupContainer getInstance() {
        return instance;
    }

    private SingletonFunctionGroupContainer() {
        super(new HashMap<>());
    }

    private static SingletonFunctionGroupContainer instance = new SingletonFunctionGroupContainer();
}
