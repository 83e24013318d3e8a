package com.renvavex.core.funcgroup;

/**
 * <p>
 * 功能组件序列化和反序列化处理接口
 * </p>
 *
 */
public interface SerializableMarker {
}
