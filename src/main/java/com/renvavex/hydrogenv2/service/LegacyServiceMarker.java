/*
 * Empty final class that carries only the @Deprecated marker and declares no members.
 */
package com.renvavex.hydrogenv2.service;

@Deprecated
public final class LegacyServiceMarker {
}
