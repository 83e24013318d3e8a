/*
 * Turns stored metadata records into one DDMetadataVO. Each record's type code selects a target
 * class, and its content is decoded to a JSON string with PayloadCodec. That string is parsed by
 * fastjson as an array of the class and passed to the matching list setter. The method is static,
 * so it needs no instance of the component.
 */
package com.renvavex.ddl.util;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.ddl.metadata.DDMetadataType;
import com.renvavex.ddl.vo.DDCasenumItem;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.ddl.vo.DDMetadataVO;
import com.renvavex.ddl.vo.DDMiModel;
import com.renvavex.ddl.vo.DDMiRdbIndex;
import com.renvavex.ddl.vo.DDMiRdbIndexItem;
import com.renvavex.ddl.vo.DDMiRdbMetadata;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.DDModelRelation;
import com.renvavex.ddl.vo.DDModelRelationGroup;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ServiceComponent
public class MetadataTransfer {
	private static final Logger log = LoggerFactory.getLogger(MetadataTransfer.class);

	@ApiMarker
	public static DDMetadataVO transfer2vo(List<DDMetadata> metaStructList) {
		// Null or empty input only logs a warning and yields null rather than an empty value
		// object, so callers must check for null.
		if (metaStructList == null || metaStructList.isEmpty()) {
			log.warn("Warning, metadata not found to parse.");
			return null;
		}
		DDMetadataVO ddMetadataVO = new DDMetadataVO();
		for (DDMetadata rdbmetadata : metaStructList) {
			DDMetadataType rdbMetadataType = DDMetadataType.fromCode(rdbmetadata.getType());
			// Content is decoded before its type is checked, so a record whose type matches no
			// branch is still decoded and then ignored.
			String rdbJson = PayloadCodec.decodeToString(rdbmetadata.getContent());
			// A second record of the same type calls the same setter again, so the result follows
			// the last such record in the list.
			if (DDMetadataType.MODEL.equals(rdbMetadataType)) {
				ddMetadataVO.setMetaModelList(JSONObject.parseArray(rdbJson, DDMiModel.class));
			} else if (DDMetadataType.MIRDB.equals(rdbMetadataType)) {
				ddMetadataVO.setMiRdbMetadata(JSONObject.parseArray(rdbJson, DDMiRdbMetadata.class));
			} else if (DDMetadataType.RELA.equals(rdbMetadataType)) {
				ddMetadataVO.setModelRelation(JSONObject.parseArray(rdbJson, DDModelRelation.class));
			} else if (DDMetadataType.RELAGROUP.equals(rdbMetadataType)) {
				ddMetadataVO.setModelRelationGroup(JSONObject.parseArray(rdbJson, DDModelRelationGroup.class));
			} else if (DDMetadataType.MODELITEM.equals(rdbMetadataType)) {
				ddMetadataVO.setModelItemList(JSONObject.parseArray(rdbJson, DDModelItem.class));
			} else if (DDMetadataType.CASENUMITEM.equals(rdbMetadataType)) {
				ddMetadataVO.setCasenumItemList(JSONObject.parseArray(rdbJson, DDCasenumItem.class));
			} else if (DDMetadataType.RDBINDEX.equals(rdbMetadataType)) {
				ddMetadataVO.setRdbIndexList(JSONObject.parseArray(rdbJson, DDMiRdbIndex.class));
			} else if (DDMetadataType.RDBINDEXITEM.equals(rdbMetadataType)) {
				ddMetadataVO.setRdbIndexItemList(JSONObject.parseArray(rdbJson, DDMiRdbIndexItem.class));
			}
		}
		return ddMetadataVO;
	}

}
