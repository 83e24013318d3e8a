/*
 * Registry of function groups by key. It offers put, remove, an untyped lookup, a lookup that
 * checks the type, and access to the whole map.
 */
package com.renvavex.carbon.fg;

import java.util.Map;

/**
 * Holds the function groups of one fusion (or of the whole process), keyed by model code.
 */
public interface FunctionGroupContainer {

    void putFunctionGroup(String key, FunctionGroup functionGroup);

    FunctionGroup removeFunctionGroup(String key);

    FunctionGroup getFG(String fgCode);

    /**
     * The group under the code when it is of the given type, otherwise null.
     */
    <T> T getFG(String fgCode, Class<T> fgType);

    Map<String, FunctionGroup> getFunctionGroupMap();
}
