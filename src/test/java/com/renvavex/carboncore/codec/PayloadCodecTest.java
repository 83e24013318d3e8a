/*
 * Checks both paths of PayloadCodec: an LZ4-tagged payload is decoded back, and any other data is
 * returned unchanged.
 */
package com.renvavex.carboncore.codec;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    @Test
    void lz4PayloadCarriesItsHeaderAndDecodesBack() {
        byte[] raw = "元数据 metadata metadata metadata metadata".getBytes(StandardCharsets.UTF_8);
        ByteBuffer packed = Lz4Compressor.instance.compress(raw);
        // Wrapping the backing array reads the header from byte 0: first a short type tag, then
        // the int length of the uncompressed data.
        ByteBuffer header = ByteBuffer.wrap(packed.array());
        assertThat(header.getShort()).isEqualTo(Compressor.TYPE_LZ4);
        assertThat(header.getInt()).isEqualTo(raw.length);

        assertThat(PayloadCodec.decodeBytes(packed.array(), null)).isEqualTo(raw);
        assertThat(PayloadCodec.decodeToString(packed.array(), null))
                .isEqualTo(new String(raw, StandardCharsets.UTF_8));
    }

    @Test
    void anyOtherTagIsRawDataReturnedUnchanged() {
        byte[] raw = {0, 9, 1, 2, 3};
        // isSameAs requires the very same array back, not an equal copy.
        assertThat(PayloadCodec.decodeBytes(raw, null)).isSameAs(raw);
        // an empty or one-byte value is stored untagged, as raw data
        assertThat(PayloadCodec.decodeToString(new byte[0], null)).isEmpty();
        assertThat(PayloadCodec.decodeToString("a".getBytes(StandardCharsets.UTF_8), null)).isEqualTo("a");
    }
}
