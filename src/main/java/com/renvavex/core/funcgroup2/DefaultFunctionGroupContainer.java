/*
 * A function group container backed by its own new HashMap, so instances never share entries.
 */
package com.renvavex.core.funcgroup2;

import java.util.HashMap;

/**
 * 默认的实例中的服务组.
 */
public final class DefaultFunctionGroupContainer extends AbstractFunctionGroupContainer {
    public DefaultFunctionGroupContainer() {
        super(new HashMap<>());
    }
}
