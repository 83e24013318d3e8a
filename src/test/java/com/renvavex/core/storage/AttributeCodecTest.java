/*
 * Checks that AttributeCodec round-trips a NodeInfo: serializing one and deserializing the bytes
 * gives back at least its name and its parent id.
 */
package com.renvavex.core.storage;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carboncore.model2.NodeInfo;

import org.junit.jupiter.api.Test;

class AttributeCodecTest {

    @Test
    void deserializeReadsBackWhatSerializeWrote() {
        NodeInfo item = AttributeCodec.deserialize(AttributeCodec.serialize(new NodeInfo(7L, 3L, "north", 2L, null, null)));
        assertThat(item.getName()).isEqualTo("north");
        assertThat(item.getParentId()).isEqualTo(3L);
    }
}
