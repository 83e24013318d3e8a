/*
 * A final, fieldless class; every instance it builds is empty.
 */
package com.renvavex.common;

/**
 * 空表示器
 *
 */
public final class EmptyMarker {

    public EmptyMarker() {
}
}
