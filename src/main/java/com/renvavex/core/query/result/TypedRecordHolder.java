/*
 * Attribute that holds four typed attribute slots, first through fourth, together with a raw byte
 * array.
 */
package com.renvavex.core.query.result;

import com.renvavex.core.source.Attribute2;

public interface TypedRecordHolder<T extends Attribute2> extends Attribute2 {

    public T getFirst();

    public T getSecond();

    public T getThird();

    public T getFourth();

    public byte[] getBytes();
}
