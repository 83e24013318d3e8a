/*
 * A final class with no fields, so its instances carry no data.
 */
package com.renvavex.common;

/**
 * 内容：空容器
 */

public final class EmptyHolder {

    public EmptyHolder() {
}
}
