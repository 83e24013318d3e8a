/*
 * Builds each program's MetadataContext on first request and keeps it in a static map keyed by
 * program id. Every method is synchronized on the class, so builds run one at a time and the map
 * is never read while another thread writes it. buildMetadata fetches the raw metadata from
 * MetadataService and creates the components in dependency order; any failure yields null, which
 * is stored and retried on the next request.
 */
package com.renvavex.core.metadata;

import com.renvavex.carboncore.metadata.MetadataService;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.core.criteria.mapping.CriteriaBuilder;
import com.renvavex.core.persist.sql.TableSqlBuilder;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按程序ID创建并缓存元数据
 */
public class MetadataRegistry {

	private final static Logger log = LoggerFactory.getLogger(MetadataRegistry.class);
	/**
	 * Key是程序ID
	 */
	private static Map<Long, MetadataContext> registry = new HashMap<Long, MetadataContext>();

	/**
	 * 根据程序ID获取元数据，未注册时先创建
	 */
	public final synchronized static MetadataContext getMetadata(final Long programId) {
		if (programId == null)
			throw new RuntimeException("The specified ProgramCode is incorrect");
		MetadataContext vo = null;
		// 初始化主元数据
		if (registry.get(programId) == null)
			register(programId);
		// A failed build stores null under the id. The build is tried again on the next call;
		// while it keeps failing, each call logs an error and returns null.
		vo = registry.get(programId);
		if (vo == null) {
			log.error("The ccmetadata of {} is not registered or failed to register. ", programId);
		}
		return vo;
	}

	/**
	 * 创建并注册元数据
	 */
	public synchronized static void register(Long programCode) {
		// Always rebuilds and replaces the entry, even when one exists, so a failed rebuild
		// replaces a working context with null; facades already holding the old context keep it.
		registry.put(programCode, buildMetadata(programCode));
	}

	private synchronized static MetadataContext buildMetadata(final Long programId) {
		log.info("[BEGIN] Build MetadataVO.programCode:{}", programId);
		try {
			MetadataContext vo = null;
			vo = new MetadataContext(programId);
			Wrapper params = MetadataService.getInstance().getMetadata(programId);
			if (params == null) {
				log.error("[FAIL END]No CCMetadata found for program {} .", programId);
				return null;
			}
			// Enum and model item metadata come first because the statistics, relation, enum
			// loader, structure index and SQL builder components take them.
			vo.setEnumBasicCode(new EnumMetadata(params.getSource()));
			vo.setModelItemInfo(new ModelMetadata2(params.getSource()));

			vo.setStatModelItemInfo(new StatModelMetadata(params.getSource(), vo.getModelItemInfo()));
			vo.setStrucElementInfo(new StructMetadata(params.getStructures()));

			vo.setModelRelationConstant(new RelationMetadata(params.getSource(), vo.getModelItemInfo()));
			vo.setFilterInfo(new FilterMetadata(params.getContainer()));
			// FilterMetadata must be set before the CriteriaBuilder that reads it.
			vo.setFilterCriterion(new CriteriaBuilder(vo.getFilterInfo()));

			vo.setEnEnumMapper(new com.renvavex.core.metadata.dictionary.EnumMetadataLoader(params.getSource(), vo.getEnumBasicCode()));
			// The structure index needs nearly every earlier component; the criteria builder is
			// read through getFilterCriterionValue, which skips the null log, and the default
			// mapper comes from the enum loader set just above.
			vo.setStrucContainer(new com.renvavex.core.schema.node.StrucFieldIndex(params.getStructures(), vo.getModelItemInfo(), vo.getStatModelItemInfo(), vo.getStrucElementInfo(), vo.getModelRelationConstant(),
					vo.getFilterCriterionValue(),
					vo.getEnEnumMapper().getMapper(com.renvavex.core.metadata.dictionary.DictionaryMapperRegistry.DEFAULT_MAPPER_NAME)));
			vo.setTableSqlBuilder(new TableSqlBuilder(vo.getModelItemInfo()));
			log.info("[END] Build MetadataVO completed.programCode:{}", programId);
			return vo;
		} catch (Exception e) {
			// Any Exception is printed and the method falls through to return null; the partly
			// built context is discarded.
			e.printStackTrace();
		}
		log.info("[FAIL END] Build MetadataVO completed.programCode:{}", programId);
		return null;
	}

}
