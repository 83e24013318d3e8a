/*
 * Builds a program's full metadata set from its database as CCMetadata records. After a
 * program-info check, three schema providers are queried, and each of their result lists becomes
 * one record. The program title read in create is kept in a field and passed by the three build
 * helpers as the encoding argument, so it must be set before generateAll runs. The static
 * buildMetadata also serves MetadataSupplier.
 */
package com.renvavex.core.cache;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.util.LongUidManager;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.metadata.MetadataCreator;
import com.renvavex.carboncore.schema.FilterSchema;
import com.renvavex.carboncore.schema.ModelSchema;
import com.renvavex.carboncore.schema.StructureSchema;
import com.renvavex.core.cache.model.HistoryRecord;
import com.renvavex.core.metadata2.FilterLoader;
import com.renvavex.core.metadata2.MetadataCache;
import com.renvavex.core.metadata2.ProgramInfoDao;
import com.renvavex.core.metadata2.StrucLookupCache;
import com.renvavex.core.metadata.types.ItemKind;
import com.renvavex.core.metadata.types.QueryType;
import com.renvavex.core.metadata.types.StructType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************************
 ** Builds the metadata of a program from its database. The
 ** metadata generated is packaged in CCMetadata.
 *************************************************************/
public class MetadataGenerator implements MetadataCreator<CCMetadata> {

	private SqlExecutor dataAccess;
	private static final Logger logger = LoggerFactory.getLogger(MetadataGenerator.class);
	/**
	 * Set by create from the program's title and read by the build helpers, so one generator
	 * cannot run concurrent create calls without them overwriting each other's name.
	 */
	private String programName;

	public MetadataGenerator(SqlExecutor dataAccess) {
		this.dataAccess = dataAccess;
	}

	@Override
	public List<CCMetadata> create(Long programCode) {
		long t1 = System.currentTimeMillis();
		ProgramInfoDao ciDao = new ProgramInfoDao(dataAccess);
		HistoryRecord program = ciDao.findProgramInfo(programCode);
		// An unknown program yields null rather than an empty list.
		if (program == null) {
			return null;
		}
		// The run continues only when createdAt is null or later than now; otherwise an error is
		// logged and null is returned.
		if (program.getCreatedAt() != null && program.getCreatedAt().compareTo(new Date()) <= 0) {
			logger.error("Program {} without authorization.", programCode);
			return null;
		}
		this.programName = program.getTitle();
		List<CCMetadata> meta = generateAll(programCode, dataAccess);
		DbConnections.closeConnection(null);
		long t2 = System.currentTimeMillis();
		if(logger.isDebugEnabled()) {
			logger.debug("Time for build and save metadata: {} ms", (t2-t1));
		}
		return meta;
	}
	
	private List<CCMetadata> generateAll(Long program,SqlExecutor dataAccess){
		
		// Twenty-five records are produced in a fixed order: nineteen from the model schema, two
		// from the filter schema and four from the structure schema. Each helper passes its
		// group's default code as type and the specific code as label.
		List<CCMetadata> meta = new ArrayList<CCMetadata>();
		/** model schema metadata **/
		ModelSchema metadataProvider = new MetadataCache(program,dataAccess);
		meta.add(buildEnumMetadata(program,metadataProvider.getEnumItems(), QueryType.ENUMITEM));
		meta.add(buildEnumMetadata(program,metadataProvider.getEnumItemsXGson(), QueryType.ENUMITEMXGSON));
		meta.add(buildEnumMetadata(program,metadataProvider.getEnumAppedItables(), QueryType.ENUMAPPEDITABLE));
		meta.add(buildEnumMetadata(program,metadataProvider.getBasicItems(), QueryType.BASICITEM));
		meta.add(buildEnumMetadata(program,metadataProvider.getItemValues(), QueryType.ITEMVALUE));
		meta.add(buildEnumMetadata(program,metadataProvider.getModelItems(), QueryType.MODELITEM));
		meta.add(buildEnumMetadata(program,metadataProvider.getStatModelItems(), QueryType.STATMODELITEM));
		meta.add(buildEnumMetadata(program,metadataProvider.getCascades(), QueryType.CASCADE));
		meta.add(buildEnumMetadata(program,metadataProvider.getEnums(), QueryType.ENUN));
		meta.add(buildEnumMetadata(program,metadataProvider.getFiles(), QueryType.FILE));
		meta.add(buildEnumMetadata(program,metadataProvider.getCalculated(), QueryType.CALCULATED));
		meta.add(buildEnumMetadata(program,metadataProvider.getTwoLevels(), QueryType.TWOLEVEL));
		meta.add(buildEnumMetadata(program,metadataProvider.getReferences(), QueryType.REFERENCE));
		meta.add(buildEnumMetadata(program,metadataProvider.getRelationTypes(), QueryType.RELATIONTYPE));
		meta.add(buildEnumMetadata(program,metadataProvider.getEnumMappings(), QueryType.ENUMMAPPING));
		meta.add(buildEnumMetadata(program,metadataProvider.getSqlStats(), QueryType.SQLSTAT));
		meta.add(buildEnumMetadata(program,metadataProvider.getEnAliases(), QueryType.ENENUMALIAS));
		meta.add(buildEnumMetadata(program,metadataProvider.getRelationGroups(), QueryType.RELATIONGROUP));
		meta.add(buildEnumMetadata(program,metadataProvider.getDbIndexes(), QueryType.DBINDEX));
		/** filter schema metadata **/
		FilterSchema filterProvider = new FilterLoader(program,dataAccess);
		meta.add(buildCellMetadata(program,filterProvider.getCells(), ItemKind.CELL));
		meta.add(buildCellMetadata(program,filterProvider.getGroups(), ItemKind.GROUP));
		/** structure schema metadata **/
		StructureSchema detailProvider = new StrucLookupCache(program,dataAccess);
		meta.add(buildStructMetadata(program,detailProvider.getBaseItems(), StructType.BASE));
		meta.add(buildStructMetadata(program,detailProvider.getStrucRefs(), StructType.STRUCREFSTRUC));
		meta.add(buildStructMetadata(program,detailProvider.getStrucRelationTypes(), StructType.RELATIONTYPE));
		meta.add(buildStructMetadata(program,detailProvider.getModules(), StructType.MODULE));
		return meta;
		
	}

	/**
	 * Content is 'V1 ' plus the current time in milliseconds, then CRLF, then each row followed by
	 * CRLF; the result is encoded with programName. Example: rows 'a' and 'b' at time 1000 give
	 * 'V1 1000\r\na\r\nb\r\n' before encoding.
	 */
	public static CCMetadata buildMetadata(Long program, List<String> contents, int type, int label,
			String programName) {
		CCMetadata metadata = new CCMetadata();
		Timestamp t = SystemDateTimeManager.currentSqlTimestamp();
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("V1 ");
		strBuff.append(t.getTime());
		// Null contents are accepted only when the label equals the DBINDEX code, checked on the
		// label alone whatever the type; the content is then just the header. Any other null list
		// throws a RuntimeException naming type and label.
		if (contents == null) {
			if (QueryType.DBINDEX.getCode() != label) {
				throw new RuntimeException("Error querying model metadata. Please check the " + type + "-" + label);
			}
		} else if (contents != null) {
			strBuff.append("\r\n");
			for (String row : contents) {
				strBuff.append(row);
				strBuff.append("\r\n");
			}
		}
		// Each call draws a new id from LongUidManager and reuses the timestamp written into the
		// header, so createTime and content agree.
		metadata.setId(LongUidManager.getLongUID16());
		metadata.setProgramCode(program);
		metadata.setCreateTime(t);
		metadata.setType(type);
		metadata.setLabel(label);
		metadata.setContent(PayloadCodec.encodeString(strBuff.toString(), programName));
		metadata.setOrder(0);
		metadata.setDescription("");
		return metadata;
	}

	/**
	 * For every model-schema record the type is the QueryType default code; only the label differs
	 * between them.
	 */
	private CCMetadata buildEnumMetadata(Long programCode,List<String> contents, QueryType label) {
		return buildMetadata(programCode,contents, QueryType.getDefault().getCode(), label.getCode(), programName);
	}

	private CCMetadata buildCellMetadata(Long programCode,List<String> contents, ItemKind label) {
		return buildMetadata(programCode,contents, ItemKind.getDefault().getCode(), label.getCode(), programName);
	}

	private CCMetadata buildStructMetadata(Long programCode,List<String> contents, StructType label) {
		return buildMetadata(programCode,contents, StructType.getDefault().getCode(), label.getCode(), programName);
	}

}
