package com.renvavex.hydrocarbon.bond.sheetcopy;

/**
 * 占位用的空类
 */
public final class EmptyHolder {
}
