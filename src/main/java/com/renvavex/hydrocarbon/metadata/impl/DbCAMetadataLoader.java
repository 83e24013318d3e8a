/*
 * Reads the template metadata rows of one program from the database through the read-write
 * JdbcTemplate taken from the Spring context. loadCAMetadata looks up the template factory on each
 * call and passes it to queryCAMetadata. queryCAMetadata runs one parameterized query and turns
 * each row into a CAMetadata. The result is an empty list when no rows match, and null when the
 * query throws, because the exception is logged and swallowed.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrocarbon.metadata.CAMetadataSource;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * 从当前数据库中读模板元数据的类<br>
 * 
 */
public class DbCAMetadataLoader implements CAMetadataSource {
	private Logger LOG = LoggerFactory.getLogger(DbCAMetadataLoader.class);

	@Override
	public final List<CAMetadata> loadCAMetadata(Long programId) {
		// The factory bean is looked up again on every call, and this object keeps no reference to
		// it.
		final CarbonJdbcTemplateFactory jdbcTemplateFactory = SpringContextUtil.getBean(CarbonJdbcTemplateFactory.class);
		return queryCAMetadata(programId,jdbcTemplateFactory);
	}

	private List<CAMetadata> queryCAMetadata(final Long programId,final CarbonJdbcTemplateFactory jdbcTemplateFactory){
		LOG.info("[BEGIN] Start loading CAMetadata of program {} from current db.",programId);
		final long startMillis = System.currentTimeMillis();
		// Stays null if the query throws, and that null is what the caller receives.
		List<CAMetadata> list = null;
		try {
			// Rows are sorted by c_order, so element 0 is the row with the smallest c_order.
			// MetadataManager.reloadCAMetadata takes its version from the first element of the
			// list it is given.
			list = jdbcTemplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate().query(" select   "
					+ "id,program_code,type,label,create_time,version,content,c_order,description " + " from  t_ca_metadata where program_code=? order by  c_order",
					new Object[] { programId }, new ResultSetExtractor<List<CAMetadata>>() {
						private List<CAMetadata> mapRows(ResultSet rs) throws SQLException, DataAccessException {
							List<CAMetadata> list = new ArrayList<CAMetadata>();
							while (rs.next()) {
								CAMetadata caMetadata = new CAMetadata(programId, rs.getInt("type"), rs.getBytes("content"));
								caMetadata.setVersion(rs.getString("version"));
								caMetadata.setC_order(rs.getInt("c_order"));
								list.add(caMetadata);
							}
							return list;
						}
	
						// Only type, content, version and c_order are read from each row. The
						// other selected columns are not copied, and the program id comes from the
						// method argument rather than from the program_code column.
						@Override
						public List<CAMetadata> extractData(ResultSet rs) throws SQLException, DataAccessException {
							List<CAMetadata> list = new ArrayList<CAMetadata>();
							while (rs.next()) {
								CAMetadata caMetadata = new CAMetadata(programId, rs.getInt("type"), rs.getBytes("content"));
								caMetadata.setVersion(rs.getString("version"));
								caMetadata.setC_order(rs.getInt("c_order"));
								list.add(caMetadata);
							}
							return list;
						}
					});
	
			final long endMillis = System.currentTimeMillis();		
				LOG.info("[END] Loading HCMetadata of program {} from current db completed. Used {} ms. Load total of {} pieces of CAMetadata." , programId,endMillis - startMillis,list.size());
		} catch (Exception e) {
			LOG.info("[END] Failed to load  HCMetadata of program {} from current db completed. ", programId);
			LOG.warn(e.getMessage());
		}
		return list;
	}


}
