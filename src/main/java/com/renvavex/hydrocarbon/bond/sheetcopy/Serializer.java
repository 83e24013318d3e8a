/*
 * Converts an object to bytes and back with standard Java object serialization through in-memory
 * streams.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化简单工具类，java内置序列化方式进行序列化
 */
public final class Serializer {

    /**
     * Returns null after printing the stack trace if writing fails, for example when the object
     * graph holds a value that is not Serializable.
     */
    private static byte[] serialize(Object o) {
        byte[] buffer = null;

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(o);
            out.flush();
            buffer = bos.toByteArray();
            out.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Failures here go to the caller; a class absent from the classpath surfaces as
     * ClassNotFoundException.
     */
    private static Object deserialize(byte[] buffer) throws IOException, ClassNotFoundException {
        final ByteArrayInputStream bin = new ByteArrayInputStream(buffer);
        ObjectInputStream oin = null;

        oin = new ObjectInputStream(bin);
        final Object o = oin.readObject();
        oin.close();
        bin.close();

        return o;
    }
}
