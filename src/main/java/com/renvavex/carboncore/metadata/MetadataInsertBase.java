/*
 * Shared base for savers of CCMetadata that turns one record into a parameterised insert into
 * t_cc_metadata. The row takes the saver's program code rather than anything stored in the record.
 */
package com.renvavex.carboncore.metadata;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.LongUidManager;

public abstract class MetadataInsertBase extends AbstractMetadataSaver<CCMetadata> {

	private static Logger logger = LoggerFactory.getLogger(MetadataInsertBase.class);

	/**
	 * The values are added in the same order as the column list. The id comes from LongUidManager
	 * on each call, so saving the same record twice gives two distinct rows. The create time is
	 * converted to a timestamp string before binding.
	 */
	protected final OperationRequest buildInsertStatement(CCMetadata metadata) {
		StringBuffer inserts = new StringBuffer(
				"INSERT INTO t_cc_metadata(id,program_code,create_time,type,label,content,c_order,description)VALUES(?,?,?,?,?,?,?,?);");
		List<Object> values = new ArrayList<Object>();
		values.add(LongUidManager.getLongUID16());
		values.add(programCode);
		values.add(BaseTypeTransformUtil.converToTimestampString(metadata
				.getCreateTime()));
		values.add(metadata.getType());
		values.add(metadata.getLabel());
		values.add(metadata.getContent());
		values.add(metadata.getOrder());
		values.add(metadata.getDescription());
		OperationRequest request = new OperationRequest(inserts.toString(),
				values);
		return request;
	}

}
