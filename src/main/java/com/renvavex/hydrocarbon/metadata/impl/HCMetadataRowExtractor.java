/*
 * Turns each row of a t_hc_metadata query into an HCMetadata, reading columns by position in the
 * select order: id, key, program_code, create_time, content, c_order and description.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

final class HCMetadataRowExtractor implements ResultSetExtractor<List<HCMetadata>> {

	private HCMetadataDbLoader loader;

	HCMetadataRowExtractor(HCMetadataDbLoader loader) {
		this.loader = loader;
	}

	@Override
	public List<HCMetadata> extractData(ResultSet reader) throws SQLException, DataAccessException {
		List<HCMetadata> list = new ArrayList<HCMetadata>();

		while(reader.next()) {
			// JDBC column indexes start at 1
			HCMetadata m = new HCMetadata(Long.valueOf(reader.getLong(1)), reader.getString(2), Long.valueOf(reader.getLong(3)), reader.getTimestamp(4), reader.getBytes(5), reader.getInt(6), reader.getString(7));
			// The order is set again from the c_order column by name, the same column read by
			// position above.
			m.setOrder(reader.getInt("c_order"));
			list.add(m);
		}

		return list;
	}

}
