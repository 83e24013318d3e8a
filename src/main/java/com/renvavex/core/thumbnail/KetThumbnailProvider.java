/*
 * Recognizes attributes whose extension is KET, ignoring case, but produces neither icons nor
 * thumbnails for them.
 */
package com.renvavex.core.thumbnail;

import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.attribute.BytesDbAttribute;

import java.util.Collection;

import org.springframework.util.StringUtils;

public final class KetThumbnailProvider implements ThumbnailProvider {

	@Override
	public final boolean isSupported(BytesDbAttribute attribute) {
		if (attribute == null) {
			return false;
		}
		// Null or empty extensions are reported as unsupported.
		String format = attribute.getSecondValue();
		if (!StringUtils.isEmpty(format)) {
			return "KET".equals(format.toUpperCase());
		}
		return false;
	}

	@Override
	public final boolean accepts(BytesDbAttribute attribute) {
		return isSupported(attribute);
	}

	@Override
	public final Collection<Attribute2> createIcons(
			String dataCode, String sizeCode, String fileExtCode,
			String nameCode, BytesDbAttribute source) {
		return emptyResult();
	}

	/**
	 * Both create methods return null rather than an empty collection, so callers must check for
	 * null before iterating.
	 */
	private static Collection<Attribute2> emptyResult() {
		return null;
	}

	@Override
	public final Collection<Attribute2> createThumbnails(
			String dataCode, String sizeCode, String fileExtCode,
			String nameCode, BytesDbAttribute source) {
		return emptyResult();
	}

}
