/*
 * Flattens one FGRecord's attributes into a list of FuseAttribute values, each tagged with the
 * record's code, all inside the constructor; getAttributes returns that list. Each attribute is
 * dispatched by type: an IdRecord yields one entry per related id, a DelegatingAttribute is
 * repacked into a BinaryValue of named parts, a TypedRecordHolder contributes itself plus four
 * parts, and anything else is wrapped directly and, for a cascade column, followed by one entry
 * per cascade level. Entries keep input order, with each attribute's derived entries right after
 * it.
 */
package com.renvavex.core.provide.impl;

import com.renvavex.carbon.fg.FuseAttribute;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.query.result.IdRecord;
import com.renvavex.core.query.result.TypedRecordHolder;
import com.renvavex.core.attribute.BinaryValue;
import com.renvavex.core.attribute.DelegatingAttribute;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.provide.FuseAttributeProvider;
import com.renvavex.core.wrap.AttributeWrapper;
import com.renvavex.core.wrap.me.FuseMEAttributeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordAttributeCollector implements FuseAttributeProvider {

	private FGRecord record;

	/**
	 * Filled only during construction, by the constructor loop and addGroupAttributes;
	 * getAttributes hands out this same list.
	 */
	private List<FuseAttribute> attributes;

	private String recordCode;

	private static Logger logger;

	static {
		LoggerFactory.getLogger(RecordAttributeCollector.class);
	}

	public RecordAttributeCollector(FGRecord record) {
		this.record = record;
		// recordCode and the list must exist before the loop, because every branch and
		// addGroupAttributes read this.recordCode and append to this.attributes.
		this.recordCode = this.record.getRecordCode();
		this.attributes = new ArrayList<>();
		this.record.getAttributes().forEach((attribute) -> {
			if (attribute instanceof IdRecord) {
				// Only the related ids are emitted, each as a FuseMEAttributeAdapter under the
				// attribute's name; the IdRecord itself is not added, and an empty id collection
				// adds nothing.
				final IdRecord idAttribute;
				(idAttribute = (IdRecord) attribute).getRelatedIds().forEach((id) -> {
					FuseAttribute upId = new FuseMEAttributeAdapter(this.recordCode, idAttribute.getName(), id);
					this.attributes.add(upId);
				});
			} else if (attribute instanceof DelegatingAttribute) {
				// Each part gets its own column name, derived from the attribute's name through
				// ColumnNames.
				final String attributeName = attribute.getName();
				final String rawFieldName = ColumnNames.fileNameName(attributeName);
				final String rawFieldKey = ColumnNames.fileKeyName(attributeName);
				final String rawFieldIconKey = ColumnNames.fileIconKeyName(attributeName);
				final String rawFieldThumbnailKey = ColumnNames.fileThnKeyName(attributeName);

				final String rawFieldSuffix = ColumnNames.fileSuffixName(attributeName);
				final String rawFieldSizeKb = ColumnNames.fileSizeKbName(attributeName);

				// Values are paired by position: the first value with the fileNameName column, the
				// fourth with fileKeyName, the second with fileSuffixName and the third with
				// fileSizeKbName.
				final BinaryValue groupAttributes = new BinaryValue(attributeName,
						new SimpleValue(rawFieldName, ((DelegatingAttribute) attribute).getFirstValue()), new SimpleValue(rawFieldKey, ((DelegatingAttribute) attribute).getFourthValue()),
						new SimpleValue(rawFieldSuffix, ((DelegatingAttribute) attribute).getSecondValue()), new SimpleValue(rawFieldSizeKb, ((DelegatingAttribute) attribute).getThirdValue()));
				// BinaryValue is accepted as a TypedRecordHolder here, so this attribute
				// contributes the same five entries as the branch below.
				this.addGroupAttributes(groupAttributes);

			} else if (attribute instanceof TypedRecordHolder) {
				this.addGroupAttributes((TypedRecordHolder) attribute);
			} else {

				final FuseAttribute common;
				// The plain attribute is added before any cascade levels, so a cascade column
				// appears as its full value followed by one entry per level.
				common = new AttributeWrapper(this.recordCode, attribute);
				this.attributes.add(common);
				// Cascades
				final Collection<FGAttribute> cascadeAttributes;
				// expandValues returns null for a non-cascade column or a blank value, and then
				// only the plain entry is kept.
				if ((cascadeAttributes = RecordAttributeCollector.expandValues(attribute)) != null) {
					cascadeAttributes
							.forEach((item) -> this.attributes.add(new AttributeWrapper(this.recordCode, item)));
				}
			}
		});
	}

	private static void checkNames(RecordBase<Attribute2> record) {
		final String modelCode = record.getModelCode();
		final String recordCode = record.getRecordCode();
		record.getItems().forEach((attribute) -> {
			if (attribute instanceof DelegatingAttribute) {
				final String attributeName = attribute.getName();
				final String name = ColumnNames.fileNameName(attributeName);
				final String key = ColumnNames.fileKeyName(attributeName);

				final String suffix = ColumnNames.fileSuffixName(attributeName);
				final String size = ColumnNames.fileSizeKbName(attributeName);
			}

		});
	}

	private void registerAttributes() {
		this.record.getAttributes().forEach((attribute) -> {
			if (attribute instanceof IdRecord) {
				final IdRecord idAttribute;
				(idAttribute = (IdRecord) attribute).getRelatedIds().forEach((id) -> {
					FuseAttribute upId = new FuseMEAttributeAdapter(this.recordCode, idAttribute.getName(), id);
					this.attributes.add(upId);
				});
			} else if (attribute instanceof DelegatingAttribute) {
				final String attributeName = attribute.getName();

				final String rawFieldName = ColumnNames.fileNameName(attributeName);
				final String rawFieldKey = ColumnNames.fileKeyName(attributeName);
				final String rawFieldIconKey = ColumnNames.fileIconKeyName(attributeName);
				final String rawFieldThumbnailKey = ColumnNames.fileThnKeyName(attributeName);

				final String rawFieldSuffix = ColumnNames.fileSuffixName(attributeName);
				final String rawFieldSizeKb = ColumnNames.fileSizeKbName(attributeName);

				final BinaryValue groupAttributes = new BinaryValue(attributeName,
						new SimpleValue(rawFieldName, ((DelegatingAttribute) attribute).getFirstValue()), new SimpleValue(rawFieldKey, ((DelegatingAttribute) attribute).getFourthValue()),
						new SimpleValue(rawFieldSuffix, ((DelegatingAttribute) attribute).getSecondValue()), new SimpleValue(rawFieldSizeKb, ((DelegatingAttribute) attribute).getThirdValue()));
				this.addGroupAttributes(groupAttributes);
			} else if (attribute instanceof TypedRecordHolder) {
				this.addGroupAttributes((TypedRecordHolder) attribute);
			} else {
				final FuseAttribute common;
				common = new AttributeWrapper(this.recordCode, attribute);
				this.attributes.add(common);
				// Cascades
				final Collection<FGAttribute> cascadeAttributes;
				if ((cascadeAttributes = RecordAttributeCollector.expandValues(attribute)) != null) {
					cascadeAttributes.forEach((item) -> this.attributes.add(new AttributeWrapper(this.recordCode, item)));
				}
			}
		});
	}

	/**
	 * Adds five entries: the holder itself, then its second, fourth, first and third parts in that
	 * order, each wrapped with the record code.
	 */
	private void addGroupAttributes(TypedRecordHolder<?> holder) {
		FuseAttribute typedValue;
		typedValue = new AttributeWrapper(this.recordCode, holder);
		this.attributes.add(typedValue);
		final TypedRecordHolder holderTyped;
		FuseAttribute name;
		holderTyped = holder;
		name = new AttributeWrapper(this.recordCode, (holderTyped).getSecond());
		this.attributes.add(name);

		name = new AttributeWrapper(this.recordCode, (holderTyped).getFourth());
		this.attributes.add(name);

		name = new AttributeWrapper(this.recordCode, (holderTyped).getFirst());
		this.attributes.add(name);

		name = new AttributeWrapper(this.recordCode, (holderTyped).getThird());
		this.attributes.add(name);
	}

	/**
	 * Splits a cascade value ("a->b->c") into one attribute per cascade level.
	 */
	private static Collection<FGAttribute> expandValues(FGAttribute attribute) {
		// A new MetadataFacade is obtained on every call and asked whether the column is a cascade
		// item; a non-cascade column returns null at once.
		final MetadataFacade metadata;
		final String columnName;
		if ((metadata = MetadataFacade.newFacade()).isCascadeItem((columnName = attribute.getName()))) {
			final String value;
			// A null, empty or whitespace-only value also gives null, so callers must null-check
			// rather than expect an empty collection.
			if ((value = attribute.getString()) != null && !value.trim().isEmpty()) {
				final Collection<FGAttribute> attributes;
				final List<String> names;
				attributes = new ArrayList<>();
				final String[] values;
				// split takes a regex, but the arrow has no special characters, so it splits on
				// the literal text; trailing empty pieces are dropped, so "a->b->" gives two
				// levels.
				values = value.split("->");
				// Level i takes names.get(i + 1), skipping index 0: for "x->y" with names [c, c1,
				// c2] the result is SimpleValue(c1, "x") then SimpleValue(c2, "y"). names needs at
				// least one more entry than there are levels, or get throws
				// IndexOutOfBoundsException.
				names = metadata.getCascadeNames(columnName);
				for (int i = 0; i < values.length; i++) {
					attributes.add(new SimpleValue(names.get(i + 1), values[i]));
				}
				return attributes;
			}
			return null;
		}
		return null;
	}

	@Override
	public final List<FuseAttribute> getAttributes() {
		return this.attributes;
	}

}
