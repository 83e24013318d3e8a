/*
 * Keeps one static FunctionGroupContainer, shared across the process and keyed by model code.
 * FuncGroupLookup reads it through getFunctionGroup before asking Spring. putFunctionGroup returns
 * the model code it stored under, and removeFunctionGroup returns what the container removed.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.FunctionGroupContainer;
import com.renvavex.core.funcgroup2.DefaultFunctionGroupContainer;

/**
 * <p>
 * 功能组件注册方法类
 * </p>
 *
 */
public final class FuncGroupRegistry {
	/**
	 * 模型和功能组件容器
	 */
	private static FunctionGroupContainer registry = new DefaultFunctionGroupContainer();

    private static String putFunctionGroup(final String modelCode, final FunctionGroup functionGroup) {
        registry.putFunctionGroup(modelCode, functionGroup);
        return modelCode;
    }

    private static FunctionGroup removeFunctionGroup(final String modelCode) {
        return registry.removeFunctionGroup(modelCode);
    }

    public static <T> T getFunctionGroup(final String modelCode, final Class<T> type) {
        return registry.getFG(modelCode, type);
    }
	
}
