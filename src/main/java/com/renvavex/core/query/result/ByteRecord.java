/*
 * Handle record that also exposes four typed handle-record slots and returns its content as a byte
 * array.
 */
package com.renvavex.core.query.result;

public interface ByteRecord extends HandleRecord, TypedRecordHolder<HandleRecord> {

    @Override
    public byte[] getBytes();
}
