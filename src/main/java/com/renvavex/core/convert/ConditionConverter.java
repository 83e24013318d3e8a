package com.renvavex.core.convert;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.attribute.BytesDbAttribute;
import com.renvavex.core.thumbnail.ImageThumbnailProvider;
import com.renvavex.core.thumbnail.ThumbnailProvider;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Attribute to Conditions converter.
 * Creates the thumbnail and icon attributes of an attribute
 * through the registered providers.
 */
public final class ConditionConverter {
	
	private List<ThumbnailProvider> converters = new ArrayList<>();

	public static ConditionConverter create(){
		return new ConditionConverter();
	}
	
	/**
	 * Constructor.
	 */
	public ConditionConverter() {
		converters.add(new ImageThumbnailProvider());
	}

	/**
	 * Convert one attribute to multiple condition attributes.
	 * @param attribute The primary attribute.
	 * @return Collection of generated conditions. 
	 */
	public final Collection<Attribute2> convert(BytesDbAttribute attribute) {
		// The result is never null; a missing record, gates that fail or no matching provider all
		// give an empty collection.
		Collection<Attribute2> conditions = new ArrayList<>();
		BinaryAttribute record = attribute.getRecord();
		MetadataFacade facade = MetadataFacade.newFacade();
		if (record == null) {
			return conditions;
		}
		String primaryKeyId = record.getCode();
		// Thumbnails are built only when the thumbnail key has a group name and the item
		// creates thumbnails; icons below are gated the same way by the icon key and the icon flag.
		if (facade.getGroupName(ColumnNames.fileThnKeyName(primaryKeyId)) != null) {
			if(facade.createsThumbnail(primaryKeyId)){
				// The two checks are independent, so one call can return thumbnails, icons, both
				// or neither.
				Collection<Attribute2> primaryConditions = convertPrimary(attribute);
				// A null here means no provider accepted the attribute.
				if (primaryConditions != null) {
					conditions.addAll(primaryConditions);
				}
			}
		}
		if(facade.getGroupName(ColumnNames.fileIconKeyName(primaryKeyId)) != null){
			if(facade.createsIcon(primaryKeyId)){
				Collection<Attribute2> secondaryConditions = convertSecondary(attribute);
				if (secondaryConditions != null) {
					conditions.addAll(secondaryConditions);
				}
			}
		}
		return conditions;
	}
	
	/**
	 * Uses the first provider whose accepts() passes; providers later in the list are not
	 * consulted.
	 */
	private Collection<Attribute2> convertPrimary(BytesDbAttribute attribute){
		BinaryAttribute attr = attribute.getRecord();
		String rawKeyId = attr.getCode();
		String thumbKeyId = ColumnNames.fileThnKeyName(rawKeyId);
		String sizeKeyId = ColumnNames.fileThnSizeKbName(rawKeyId);
		String suffixKeyId = ColumnNames.fileThnSuffixName(rawKeyId);
		String nameKeyId = ColumnNames.fileThnNameName(rawKeyId);
		
		ThumbnailProvider p = null;
		for (ThumbnailProvider provider : converters) {
			if(provider.accepts(attribute)){
				p = provider; break;
			}
		}
		
		if(p != null){
			return p.createThumbnails(thumbKeyId, sizeKeyId, suffixKeyId, nameKeyId, attribute);
		}
		// Null, not empty, when no provider matches; convert() skips it.
		return null;
	}
	
	private Collection<Attribute2> convertSecondary(BytesDbAttribute attribute){
		BinaryAttribute attr = attribute.getRecord();
		String rawKeyId = attr.getCode();
		String thumbKeyId = ColumnNames.fileIconKeyName(rawKeyId);
		String sizeKeyId = ColumnNames.fileIconSizeKbName(rawKeyId);
		String suffixKeyId = ColumnNames.fileIconSuffixName(rawKeyId);
		String nameKeyId = ColumnNames.fileIconNameName(rawKeyId);
		
		// The last supporting provider is used.
		ThumbnailProvider p = null;
		for (ThumbnailProvider provider : converters) {
			if(provider.isSupported(attribute)){
				p = provider;
			}
		}
		
		if(p != null){
			return p.createIcons(thumbKeyId, sizeKeyId, suffixKeyId, nameKeyId, attribute);
		}
		return null;
	}

}
