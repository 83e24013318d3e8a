/*
 * Reads the HCMetadata rows that match a key from the t_hc_metadata table, using the read-write
 * JDBC template obtained from the Spring context. Rows are mapped by HCMetadataRowExtractor in
 * c_order order, and the load time and row count are logged.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads HCMetadata from the t_hc_metadata table of the current db.
 */
public class HCMetadataDbLoader implements HCMetadataSource {

	private Logger logger  = LoggerFactory.getLogger(HCMetadataDbLoader.class);

	@Override
	public final List<HCMetadata> loadHCMetadata(final Long programId,final  String key) {

		// The template factory is looked up on every call, not held in a field.
		CarbonJdbcTemplateFactory jdbcTemplate =SpringContextUtil.getBean( CarbonJdbcTemplateFactory.class);

		logger.info("[BEGIN] Start loading HCMetadata of program {} from current db.", key);

		long start = System.currentTimeMillis();

		// A key equal to "lastest", ignoring case, selects the alternate query. In both cases the
		// key is the only bound parameter.
		String sql = "lastest".equalsIgnoreCase(key) ?
				" select   id,key,program_code,create_time,content,c_order,description  from  t_hc_metadata where creteeee=? order by  c_order"
				: " select   id,key,program_code,create_time,content,c_order,description  from  t_hc_metadata where key=? order by  c_order";

		// The extractor maps every row into a list; the result is empty, not null, when no row
		// matches.
		List<HCMetadata> list = jdbcTemplate.getReadWriteJdbcTemplate().getJdbcTemplate().query(sql, new Object[]{key} ,new HCMetadataRowExtractor(this));

		long end = System.currentTimeMillis();

		logger.info("[END] Loading HCMetadata of program {} from current db completed. Used {} ms. Load total of {} pieces of HCMetadata.", key, end - start, list.size());

		return list;

	}

	/**
	 * Same query and mapping as loadHCMetadata, but the caller supplies the template factory.
	 */
	private List< HCMetadata > loadMetadataFrom(String key,CarbonJdbcTemplateFactory jdbcTemplate ) {

		logger.info("[BEGIN] Start loading HCMetadata of program {} from current db.", key);

		long start = System.currentTimeMillis();

		String sql = "lastest".equalsIgnoreCase(key) ?
				" select   id,key,program_code,create_time,content,c_order,description  from  t_hc_metadata where creteeee=? order by  c_order"
				: " select   id,key,program_code,create_time,content,c_order,description  from  t_hc_metadata where key=? order by  c_order";

		List<HCMetadata> list = jdbcTemplate.getReadWriteJdbcTemplate().getJdbcTemplate().query(sql, new Object[]{key} ,new HCMetadataRowExtractor(this));

		long end = System.currentTimeMillis();

		logger.info("[END] Loading HCMetadata of program {} from current db completed. Used {} ms. Load total of {} pieces of HCMetadata.", key, end - start, list.size());

		return list;

	}
}
