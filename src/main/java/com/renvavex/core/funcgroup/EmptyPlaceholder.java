package com.renvavex.core.funcgroup;

/**
 * <p>
 * 空空间占用符
 * </p>
 *
 */
public final class EmptyPlaceholder {
}
