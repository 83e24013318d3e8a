/*
 * Makes reduced images from stored image bytes with Thumbnailator. isSupported matches the
 * attribute's extension, and createIcons and createThumbnails share one routine. That routine
 * scales the bytes and returns the new data together with a derived name, the extension and the
 * size in kilobytes, each under the attribute code the caller passes.
 */
package com.renvavex.core.thumbnail;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.attribute.BytesDbAttribute;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.coobird.thumbnailator.Thumbnails;

import org.springframework.util.StringUtils;

/**
 * 图片的缩略图服务
 * <p>图片的缩略图是调用thumbnailator的工具类生成的</p> 
 *
 */
public final class ImageThumbnailProvider implements ThumbnailProvider {

	@Override
	public final boolean isSupported(BytesDbAttribute attribute) {
		if (attribute == null) {
			return false;
		}
		// The second value is the file extension, which generateThumbnails also uses as the output
		// format.
		String extend = attribute.getSecondValue();
		if (!StringUtils.isEmpty(extend)) {
			return IMAGE_FORMATS.contains(extend.toUpperCase());
		}
		return false;
	}

	@Override
	public final boolean accepts(BytesDbAttribute attribute) {
		return isSupported(attribute);
	}

	/**
	 * Matched against the upper-cased extension, so "png" and "Png" both count.
	 */
	private static Set<String> IMAGE_FORMATS = new HashSet<>(
			Arrays.asList("JPG,JPEG,PNG,GIF,BMP,WBMP".split(","))
	);

	/**
	 * ICON规格为:160*160
	 */
	@Override
	public final Collection<Attribute2> createIcons(String dataCode, String sizeKey, String fileExtCode, String nameCode, BytesDbAttribute source) {
		return generateThumbnails(dataCode, sizeKey, fileExtCode, nameCode, source, "icon");
	}

	/**
	 * Returns null when the source has no bytes or scaling throws IOException; otherwise four
	 * attributes in order: image bytes, name, extension, size.
	 */
	private Collection<Attribute2> generateThumbnails(
			String dataCode, String sizeKey, String fileExtCode,
			String nameCode, BytesDbAttribute source, String format) {
		BinaryAttribute microData = source.getRecord();
		byte[] bytes = microData.getTypeIndexMap(); // 源文件的字节
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		Collection<Attribute2> items = null;
		try {
			String suffix = source.getSecondValue(); // 图片的格式
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// "thn" shrinks each side to 80 percent at quality 0.5; any other format fits the
			// image within 160 by 160, which Thumbnailator does while keeping the aspect ratio.
			if ("thn".equals(format)) { // 生成缩略图
				Thumbnails.of(new ByteArrayInputStream(bytes))
						.scale(0.8).outputQuality(0.5f)
						.outputFormat(source.getSecondValue()).toOutputStream(stream);
			} else { // 生成图标，规格为160*160
				Thumbnails.of(new ByteArrayInputStream(bytes))
						.size(160, 160).outputFormat(source.getSecondValue())
						.toOutputStream(stream);
			}
			byte[] thBytes = stream.toByteArray(); // 此处获取到缩略图的字节数组
			// Decimal kilobytes: a 25,600-byte result gives 25.6.
			Double sizeKb = Double.valueOf(thBytes.length / 1000.0);
			items = new ArrayList<>(); // 声明缩略图的属性
			items.add(new BinaryAttribute(dataCode, thBytes)); // 设置缩略图的详细信息
			String name = source.getFirstValue();
			String[] splits = StringHelper.splitFileName(name);
			// If splitFileName returns {"photo", "png"}, a thumbnail is named "photo_thn.png" and
			// an icon "photo_icon.png". With one part the extension is omitted, and with null the
			// source name is kept unchanged.
			if (splits != null) { // 重新设置缩略图的名称
				if ("thn".equals(format)) { // 缩略图
					name = splits[0] + "_thn";
				} else { // 图标
					name = splits[0] + "_icon";
				}
				if (splits.length == 2) { // 给名称添加文件后缀
					name = name + "." + splits[1];
				}
			}
			items.add(new AttributeCell(nameCode, name));
			items.add(new AttributeCell(fileExtCode, suffix));
			items.add(new AttributeCell(sizeKey, sizeKb));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return items;
	}

	@Override
	public final Collection<Attribute2> createThumbnails(String dataCode, String sizeCode, String fileExtCode, String nameCode, BytesDbAttribute source) {
		return generateThumbnails(dataCode, sizeCode, fileExtCode, nameCode, source, "thn");
	}

	private static void writeThumbnail(BytesDbAttribute source, byte[] bytes,
			ByteArrayOutputStream stream) throws IOException {
		Thumbnails.of(new ByteArrayInputStream(bytes))
				.scale(0.8).outputQuality(0.5f)
				.outputFormat(source.getSecondValue()).toOutputStream(stream);
	}

}
