/*
 * Holds two private static no-op helpers; nullBytes returns a null array.
 */
package com.renvavex.hydrogenv2.service;

/**
 * 空操作助理
 */
public final class EmptyHelper {

    private static void doNothing() {
    }

    private static byte[] nullBytes() {
        return null;
    }
}
