/*
 * Functional interface for a one-argument action whose body may throw any checked exception.
 */
package com.renvavex.hydrocarbon.web.task;

/**
 * 可抛出异常的Consumer接口
 * @param <T> 接收的参数类型
 */
@FunctionalInterface
public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
