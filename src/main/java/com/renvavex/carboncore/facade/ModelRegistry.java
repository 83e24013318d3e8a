/*
 * Stores program configuration in the MetadataCache singleton under a program code. The public
 * register stores a component or parameter wrapper. The deprecated private method stores a
 * metadata list.
 */
package com.renvavex.carboncore.facade;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.core.cache.MetadataCache;

import java.util.List;

/**
 * 模型配置注册
 */
public final class ModelRegistry {

	/**
	 * @param programCode 程序代码
	 * @param ccMetadataList meta数据源
	 * 已过期
	 */
	@Deprecated
	private static void registerMetadata(Long programCode, List<CCMetadata> ccMetadataList) {
		// Replaces or adds the metadata list for the program code through putMetadata.
		MetadataCache.getInstance().putMetadata(programCode, ccMetadataList);
	}

	/**
	 * 注册程序的配置
	 *
	 */
	public static void register(Long programCode, Wrapper componentOrParameter) {
		// Stores the wrapper under the program code through putComponent.
		MetadataCache.getInstance().putComponent(programCode, componentOrParameter);
	}

}
