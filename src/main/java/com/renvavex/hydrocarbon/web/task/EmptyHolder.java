package com.renvavex.hydrocarbon.web.task;

/**
 * 占位用的空类。
 */
public final class EmptyHolder {
}
