/*
 * Compresses bytes with LZ4 from the fastest available factory into a buffer headed by a short
 * type tag and the int original length, and reverses this using that stored length. A single
 * shared instance is built at class load. Two private helpers handle a string form made of the
 * decimal original length followed by the hex of the compressed bytes.
 */
package com.renvavex.carboncore.codec;

import com.renvavex.carbon.util.BaseTypeTransformUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4FastDecompressor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lz4Compressor implements Compressor {
	private static Logger logger = LoggerFactory.getLogger(Lz4Compressor.class);
	private static LZ4Factory factory;

	public static Compressor instance;
	static {
		factory = LZ4Factory.fastestInstance();
		instance = new Lz4Compressor();
	}

	private static boolean appendCompressed(StringBuilder sb, String input) {
		try {
			byte[] dataArr = input.getBytes("UTF-8");
			int originalLen = dataArr.length;

			LZ4Compressor compressor = factory.fastCompressor();

			// Sizing the output for the worst case means compress never runs out of room.
			int maxCompressedLen = compressor.maxCompressedLength(originalLen);

			byte[] compressArr = new byte[maxCompressedLen];

			int compressedLen = compressor.compress(dataArr, 0, originalLen, compressArr, 0, maxCompressedLen);

			sb.append(originalLen);
			BaseTypeTransformUtil.conver2HexStringBuilder(sb, compressArr, compressedLen);
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public final ByteBuffer compress(byte[] rowData) {
		int originalLen = rowData.length;
		LZ4Compressor compressor = factory.fastCompressor();
		int maxCompressedLen = compressor.maxCompressedLength(originalLen);
		byte[] compressArr = new byte[maxCompressedLen];
		int compressedLen = compressor.compress(rowData, 0, originalLen, compressArr, 0, maxCompressedLen);

		// Two bytes for the tag and four for the length: 100 compressed bytes need a 106-byte
		// buffer.
		int byteBufferLen = compressedLen + 2 + 4;
		ByteBuffer buf = ByteBuffer.allocate(byteBufferLen);
		buf.putShort(Compressor.TYPE_LZ4);
		buf.putInt(rowData.length);
		buf.put(compressArr, 0, compressedLen);
		return buf;
	}

	@Override
	public final ByteBuffer decompress(ByteBuffer buf) {
		LZ4FastDecompressor d = factory.fastDecompressor();
		// Absolute reads ignore the buffer position, so callers may pass a buffer already read
		// past the tag.
		int originalLen = buf.getInt(2);

		ByteBuffer out = ByteBuffer.allocate(originalLen);

		// The fast decompressor needs the exact original length and starts after the six header
		// bytes.
		d.decompress(buf, 6, out, 0, originalLen);
		return out;
	}

	private static String readCompressedHex(StringBuilder input) {
		LZ4FastDecompressor d = factory.fastDecompressor();

		int sizeSymbolIndex = input.indexOf("0x");
		String sizeStr = input.substring(0, sizeSymbolIndex);

		int originalLen = Integer.parseInt(sizeStr);
		// Deleting through the "0x" leaves only hex digits for decoding.
		input.delete(0, sizeSymbolIndex + 2);// +2=0x
		byte[] compressArr = BaseTypeTransformUtil.hexStringToBytes(input);
		byte[] restored = new byte[originalLen];

		d.decompress(compressArr, 0, restored, 0, originalLen);

		return BaseTypeTransformUtil.conver2UTF8String(restored);
	}
}
