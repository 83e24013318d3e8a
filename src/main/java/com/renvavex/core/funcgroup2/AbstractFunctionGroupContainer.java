/*
 * Stores named FunctionGroup instances in a map supplied by the subclass and lowercases every key
 * on put, remove and lookup, so "Foo" and "foo" reach the same entry. Lookups return null for
 * absent keys, and the typed lookup also returns null when the stored group is not an instance of
 * the requested class.
 */
package com.renvavex.core.funcgroup2;

import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.FunctionGroupContainer;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务实例的公用方法.
 */
public abstract class AbstractFunctionGroupContainer implements FunctionGroupContainer {
    private Map<String, FunctionGroup> functionGroups;
    private static final Logger logger = LoggerFactory.getLogger(AbstractFunctionGroupContainer.class);

    public AbstractFunctionGroupContainer(Map<String, FunctionGroup> functionGroups) {
        this.functionGroups = functionGroups;
    }

    @Override
    public void putFunctionGroup(final String key, final FunctionGroup functionGroup) {
        functionGroups.put(key.toLowerCase(), functionGroup);
    }

    @Override
    public FunctionGroup removeFunctionGroup(String key) {
        return functionGroups.remove(key.toLowerCase());
    }

    @Override
    public FunctionGroup getFG(String fgCode) {
        // fgCode要转化为小写
        return functionGroups.get(fgCode.toLowerCase());
    }

    /**
     * Any exception, such as the one a null fgCode causes, is logged at warn level and turned into
     * a null result.
     */
    @Override
    public <T> T getFG(String fgCode, Class<T> fgType) {
        try {
            Object obj = functionGroups.get(fgCode.toLowerCase());
            if (obj != null && fgType.isInstance(obj)) {
                return (T) obj;
            }
        } catch (Exception e) {
            logger.warn("Error info:{}", e.getMessage());
        }
        return null;
    }

    @Override
    public Map<String, FunctionGroup> getFunctionGroupMap() {
        // Returns the backing map itself, so entries put into it directly skip the key
        // lowercasing.
        return this.functionGroups;
    }
}
