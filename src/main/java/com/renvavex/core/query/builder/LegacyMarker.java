package com.renvavex.core.query.builder;

/**
 * 兼容模式标记
 */
@Deprecated
public final class LegacyMarker {
}
