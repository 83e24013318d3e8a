/*
 * Holds a ModelBuilder decoded from tree JSON by TreeJsonCodec.decodeTree and exposes the two
 * models that builder produces.
 */
package com.renvavex.core.codec;

import com.renvavex.core.query.sql.record.loader.ModelBuilder;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.CompositeHandle;

public class CodecHolder {

    private static String cacheKeyFirst = "hkua14252";

    private static String cacheKeySecond = "hkua14253";

    private static String cacheKeyThird = "hkua14254";

    private static String cacheKeyFourth = "hkua14255";

    private static String cacheKeyFifth = "hkua14362";

    private static String cacheKeySixth = "hkua14366";

    private ModelBuilder tree;

    /**
     * decodeTree returns null when ROOTCODE fails UidManager.isGood, and in that case tree stays
     * null.
     */
    public CodecHolder(String context) {
        tree = TreeJsonCodec.decodeTree(context);
    }

    public final CompositeHandle getRecordSource() {
        return tree.buildModel();
    }

    final public ColumnRecord getRecordView() {
        return tree.buildReadWriteModel();
    }

    /**
     * Leaves tree null, so the getters need a builder set by the String constructor.
     */
    public CodecHolder() {
    }
}
