package com.renvavex.core.attribute;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.query.result.ByteRecord;
import com.renvavex.core.query.result.TypedRecordHolder;
import com.renvavex.core.source.Attribute2;

import java.util.Base64;

/**
 * A file value: its content and four parts, the file name, the content key, the suffix and the
 * size in KB, each kept under the file item's derived column name. The stored form is
 * {"VS":1,"n":name,"b":base64 content,"fn":name,"fk":key,"fs":suffix,"fz":size}.
 */
public class BinaryValue extends DefaultAttribute implements TypedRecordHolder<Attribute2> {
	private Attribute2 fileName;
	private Attribute2 key;
	private Attribute2 suffix;
	private Attribute2 sizeKb;
	private byte[] bytes;

	/** Empty until deserialize fills it. */
	public BinaryValue() {
	}

	public BinaryValue(String name, Attribute2 fileName, Attribute2 key, Attribute2 suffix, Attribute2 sizeKb, byte[] bytes) {
		super(name, bytes);
		this.fileName = fileName;
		this.key = key;
		this.suffix = suffix;
		this.sizeKb = sizeKb;
		this.bytes = bytes;
	}

	/** The parts only, without content. */
	public BinaryValue(String name, Attribute2 fileName, Attribute2 key, Attribute2 suffix, Attribute2 sizeKb) {
		this(name, fileName, key, suffix, sizeKb, null);
	}

	/**
	 * A file value for the content: the key is the content's MD5, the suffix the file name's
	 * extension and the size the content length in KB.
	 */
	public BinaryValue(String name, String fileName, byte[] content) {
		this(name, fileName, content == null || content.length == 0 ? null : MD5Util.encrypt(content),
				suffixOf(fileName), content == null ? 0 : content.length / 1024.0, content);
	}

	/** A copy of a byte record's parts and content. */
	public BinaryValue(ByteRecord source) {
		this(source.getName(), source.getFirst(), source.getSecond(), source.getThird(), source.getFourth(), source.getBytes());
	}

	private BinaryValue(String name, String fileName, String key, String suffix, Object sizeKb, byte[] content) {
		this(name, new SimpleValue(ColumnNames.fileNameName(name), fileName),
				new SimpleValue(ColumnNames.fileKeyName(name), key),
				new SimpleValue(ColumnNames.fileSuffixName(name), suffix),
				new SimpleValue(ColumnNames.fileSizeKbName(name), sizeKb), content);
	}

	private static String suffixOf(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1);
	}

	private static Object valueOf(Attribute2 part) {
		return part == null ? null : part.getValue();
	}

	@Override
	public AttributeValueType getValueType() {
		return AttributeValueType.BOLBS;
	}

	@Override
	public Object getInherentTypeValue() {
		return bytes;
	}

	@Override
	public Object getValue() {
		return bytes;
	}

	/** The content key's code, as DefaultAttribute's readers take a file's code. */
	@Override
	public String getItemCode() {
		return key == null ? null : key.getItemCode();
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}

	/** The file name part. */
	@Override
	public Attribute2 getFirst() {
		return fileName;
	}

	/** The content key part. */
	@Override
	public Attribute2 getSecond() {
		return key;
	}

	/** The suffix part. */
	@Override
	public Attribute2 getThird() {
		return suffix;
	}

	/** The size part. */
	@Override
	public Attribute2 getFourth() {
		return sizeKb;
	}

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("VS", 1);
		builder.putValue("n", name);
		builder.putValue("b", bytes == null ? null : Base64.getEncoder().encodeToString(bytes));
		builder.putValue("fn", valueOf(fileName));
		builder.putValue("fk", valueOf(key));
		builder.putValue("fs", valueOf(suffix));
		builder.putValue("fz", valueOf(sizeKb));
		return builder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}
		String encoded = serialJson.getString("b");
		BinaryValue read = new BinaryValue(serialJson.getString("n"), serialJson.getString("fn"), serialJson.getString("fk"),
				serialJson.getString("fs"), serialJson.get("fz"), encoded == null ? null : Base64.getDecoder().decode(encoded));
		this.name = read.name;
		this.value = read.bytes;
		this.bytes = read.bytes;
		this.fileName = read.fileName;
		this.key = read.key;
		this.suffix = read.suffix;
		this.sizeKb = read.sizeKb;
	}
}
