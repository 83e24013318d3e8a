package com.renvavex.function;

/**
 *         计算/ Evaluable
 */
public interface Evaluable {
    /**
     *  开始计算
     * @return result
     */
    Object evaluate();
}
