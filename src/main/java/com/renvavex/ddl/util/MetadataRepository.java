/*
 * Declares read access to data-dictionary metadata: model relations and relation groups, model
 * items, case-enum items, RDB metadata and unique indexes, and several kinds of model tables, each
 * offered by lookup key or as a map. Implementations decide how the data is loaded and what each
 * map is keyed by.
 */
package com.renvavex.ddl.util;

import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.ddl.vo.DDCasenumItem;
import com.renvavex.ddl.vo.DDMiModel;
import com.renvavex.ddl.vo.DDMiRdbIndex;
import com.renvavex.ddl.vo.DDMiRdbIndexItem;
import com.renvavex.ddl.vo.DDMiRdbMetadata;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.DDModelRelation;
import com.renvavex.ddl.vo.DDModelRelationGroup;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface MetadataRepository {
	List<DDModelRelation> getModelRelations();

	@ApiMarker
	Collection<DDModelItem> getEntityAll();

	/**
	 * NameUtil.getEntityName passes an entity code here and copes with a null result by treating
	 * both name and ename as empty.
	 */
	DDModelItem getModelItem(String itemCode);

	DDModelItem getModelItemByName(String itemName);

	Collection<DDCasenumItem> getCasenumItems();

	DDCasenumItem getCasenumItem(Long id);

	List<DDModelItem> getModelItems(String entityCode);

	/**
	 * Unlike the map accessors, this lookup takes a MetaItemCode alongside the code.
	 */
	DDMiRdbMetadata getRdbMetadata(String code, MetaItemCode ruleTrigger);

	Map<String, DDMiRdbMetadata> getRdbMetadataMap();
	
	Map<String, DDMiRdbMetadata>  getRdbIndexMetadataMap();

	Map<String, DDMiRdbMetadata>  getRdbItemMetadataMap();

	Map<String, DDModelRelationGroup> getRelationGroupMap();

	Map<String, DDModelRelationGroup> getRelationGroupMapByName();
	
	Map<String, DDModelRelationGroup> getRelationGroupMapById();

	Map<String, DDModelRelationGroup> getRelationPrimaryColumnMap();

	Map<String, DDModelRelationGroup> getRelationColumnMap();
	
	/**
	 * This map is keyed by BigInteger, while the relation group maps use String keys.
	 */
	Map<BigInteger, DDModelRelation> getRelationMapById();
	
	DDMiModel getMiModel(String code);

	Map<String, DDMiModel> getFileContentTables();

	Map<String, DDMiModel> getFileLinkTables();
	
	Map<String, DDMiModel> getVersionedFileLinkTables();
	
	Map<String, DDMiModel> getHistoryHeaderTables();
	
	Map<String, DDMiModel> getHistoryDetailTables();
	
	Map<String, DDMiModel> getRunningLogTables();
	
	Map<String, DDMiModel> getRecordCacheTables();
	
	Map<String, DDMiModel> getRelationCacheTables();

	@ApiMarker
	List<DDMiRdbIndex> getMiRdbIndexUniqueList();

	@ApiMarker
	List<DDMiRdbIndexItem> getMiRdbIndexUniqueItem(Long id);

}
