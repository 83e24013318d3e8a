/*
 * Presents a stored file through the BytesDbAttribute accessors and as a flat list of cells. The
 * name and raw value are copied from the binary cell at construction, and that cell must not be
 * null. Typed values and the content key are read from the cell on each call.
 */
package com.renvavex.core.attribute;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.query.result.ItemsHolder;

import java.util.Arrays;
import java.util.Collection;

/**
 * A file value made of its binary cell and the cells of its name, suffix and size.
 */
public class DelegatingAttribute extends DefaultAttribute implements BytesDbAttribute, ItemsHolder {
	private final BinaryAttribute record;
	private final Attribute2 fileName;
	private final Attribute2 suffix;
	private final Attribute2 size;

	public DelegatingAttribute(BinaryAttribute record, Attribute2 fileName, Attribute2 suffix, Attribute2 size) {
		super(record.getCode(), record.getValue());
		this.record = record;
		this.fileName = fileName;
		this.suffix = suffix;
		this.size = size;
	}

	private static String text(Attribute2 cell) {
		// A missing cell and a cell with a null value both give null.
		return cell == null || cell.getValue() == null ? null : String.valueOf(cell.getValue());
	}

	/** The cells stored side by side: binary, content key, file name, suffix and size. */
	@Override
	public Collection<Attribute2> getItems() {
		// A fixed-size list rebuilt on every call. The key cell is made fresh from the binary
		// cell's MD5 and named by the item's derived key column. The order here differs from the
		// accessor numbering, where the key is fourth.
		return Arrays.asList(record, new AttributeCell(ColumnNames.fileKeyName(record.getCode()), getFourthValue()), fileName, suffix, size);
	}

	@Override
	public BinaryAttribute getRecord() {
		return record;
	}

	@Override
	public String getFirstValue() {
		return text(fileName);
	}

	@Override
	public String getSecondValue() {
		return text(suffix);
	}

	@Override
	public Object getThirdValue() {
		return size == null ? null : size.getValue();
	}

	@Override
	public String getFourthValue() {
		return record.getMd5();
	}

	@Override
	public AttributeValueType getValueType() {
		return AttributeValueType.BOLBS;
	}

	@Override
	public Object getInherentTypeValue() {
		return record.getValueAs(AttributeValueType.BOLBS);
	}

	@Override
	public Object getTypedValue(AttributeValueType attrType) {
		return record.getValueAs(attrType);
	}
}
