/*
 * Contract for producing icon and thumbnail attributes from a stored file. In each shown
 * implementation accepts just calls isSupported, and the create methods may return null.
 */
package com.renvavex.core.thumbnail;

import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.attribute.BytesDbAttribute;

import java.util.Collection;

public interface ThumbnailProvider {

	public boolean isSupported(BytesDbAttribute attribute);

	public boolean accepts(BytesDbAttribute attribute);

	public Collection<Attribute2> createIcons(String dataCode, String sizeKey, String fileExtCode, String nameCode, BytesDbAttribute source);

	public Collection<Attribute2> createThumbnails(String dataCode, String sizeCode, String fileExtCode, String nameCode, BytesDbAttribute source);

}
